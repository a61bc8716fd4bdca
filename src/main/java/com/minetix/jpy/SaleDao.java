/*
 * Maps Sale objects to and from the SALE SQLite table for greenDAO's AbstractDao, which drives
 * these hooks on insert, load, refresh and key lookup. It follows the same pattern as the LOW_SALE
 * mapping but has thirteen columns, 0 to 12, adding SALE_SUMMARY and SALE_CATEGORY. Properties,
 * the CREATE TABLE text, bindValues, both readEntity forms and the Sale constructor must keep one
 * shared column order. Nullable Java fields become SQL NULL when written and become null again
 * when read. The primitive key is always written and read directly.
 */
package com.minetix.jpy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SALE".
*/
public class SaleDao extends AbstractDao<Sale, Long> {

    /**
     * The SQL in createTable and dropTable repeats 'SALE' literally instead of using this
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "SALE";

    /**
     * Properties of entity Sale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag mark this as the key. Ordinals 0 to 12 are the cursor
         * offsets readEntity adds to its starting offset.
         */
        public final static Property SaleId = new Property(0, long.class, "saleId", true, "SALE_ID");
        public final static Property SaleTitle = new Property(1, String.class, "saleTitle", false, "SALE_TITLE");
        public final static Property SaleSummary = new Property(2, String.class, "saleSummary", false, "SALE_SUMMARY");
        public final static Property SaleImageUrl = new Property(3, String.class, "saleImageUrl", false, "SALE_IMAGE_URL");
        public final static Property SalePrice = new Property(4, String.class, "salePrice", false, "SALE_PRICE");
        public final static Property SaleDiscountPrice = new Property(5, String.class, "saleDiscountPrice", false, "SALE_DISCOUNT_PRICE");
        public final static Property SaleLikeId = new Property(6, Long.class, "saleLikeId", false, "SALE_LIKE_ID");
        public final static Property SaleLikeNum = new Property(7, Long.class, "saleLikeNum", false, "SALE_LIKE_NUM");
        public final static Property SaleUrl = new Property(8, String.class, "saleUrl", false, "SALE_URL");
        /**
         * Integer in Java, stored as INTEGER and bound through bindLong, which widens the int to a
         * long.
         */
        public final static Property SaleCategory = new Property(9, Integer.class, "saleCategory", false, "SALE_CATEGORY");
        /**
         * Boolean in Java, held as 0 or 1 in an INTEGER column.
         */
        public final static Property SaleIsPostage = new Property(10, Boolean.class, "saleIsPostage", false, "SALE_IS_POSTAGE");
        public final static Property SaleOrder = new Property(11, Integer.class, "saleOrder", false, "SALE_ORDER");
        public final static Property SaleAddTime = new Property(12, Long.class, "saleAddTime", false, "SALE_ADD_TIME");
    };


    public SaleDao(DaoConfig config) {
        super(config);
    }
    
    public SaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing database does nothing. With false,
        // SQLite rejects the duplicate table and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SALE' (" + //
                "'SALE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: saleId
                "'SALE_TITLE' TEXT," + // 1: saleTitle
                "'SALE_SUMMARY' TEXT," + // 2: saleSummary
                "'SALE_IMAGE_URL' TEXT," + // 3: saleImageUrl
                "'SALE_PRICE' TEXT," + // 4: salePrice
                "'SALE_DISCOUNT_PRICE' TEXT," + // 5: saleDiscountPrice
                "'SALE_LIKE_ID' INTEGER," + // 6: saleLikeId
                "'SALE_LIKE_NUM' INTEGER," + // 7: saleLikeNum
                "'SALE_URL' TEXT," + // 8: saleUrl
                "'SALE_CATEGORY' INTEGER," + // 9: saleCategory
                "'SALE_IS_POSTAGE' INTEGER," + // 10: saleIsPostage
                "'SALE_ORDER' INTEGER," + // 11: saleOrder
                "'SALE_ADD_TIME' INTEGER);"); // 12: saleAddTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SALE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Sale entity) {
        // A null field below is skipped rather than bound, and SQLite reads an unbound parameter
        // as NULL. Clearing first stops a value from an earlier use of the statement from filling
        // that slot.
        stmt.clearBindings();
        // Parameter numbers are the Property ordinal plus one: saleId, ordinal 0, is parameter 1,
        // and saleAddTime, ordinal 12, is parameter 13.
        stmt.bindLong(1, entity.getSaleId());
 
        String saleTitle = entity.getSaleTitle();
        if (saleTitle != null) {
            stmt.bindString(2, saleTitle);
        }
 
        String saleSummary = entity.getSaleSummary();
        if (saleSummary != null) {
            stmt.bindString(3, saleSummary);
        }
 
        String saleImageUrl = entity.getSaleImageUrl();
        if (saleImageUrl != null) {
            stmt.bindString(4, saleImageUrl);
        }
 
        String salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindString(5, salePrice);
        }
 
        String saleDiscountPrice = entity.getSaleDiscountPrice();
        if (saleDiscountPrice != null) {
            stmt.bindString(6, saleDiscountPrice);
        }
 
        Long saleLikeId = entity.getSaleLikeId();
        if (saleLikeId != null) {
            stmt.bindLong(7, saleLikeId);
        }
 
        Long saleLikeNum = entity.getSaleLikeNum();
        if (saleLikeNum != null) {
            stmt.bindLong(8, saleLikeNum);
        }
 
        String saleUrl = entity.getSaleUrl();
        if (saleUrl != null) {
            stmt.bindString(9, saleUrl);
        }
 
        Integer saleCategory = entity.getSaleCategory();
        if (saleCategory != null) {
            // Category 5 binds as the long 5 in parameter 10. A null category leaves parameter 10
            // unbound, so the column is NULL.
            stmt.bindLong(10, saleCategory);
        }
 
        Boolean saleIsPostage = entity.getSaleIsPostage();
        if (saleIsPostage != null) {
            // Writes 1 for true and 0 for false to parameter 11. A null value leaves the parameter
            // unbound.
            stmt.bindLong(11, saleIsPostage ? 1L: 0L);
        }
 
        Integer saleOrder = entity.getSaleOrder();
        if (saleOrder != null) {
            stmt.bindLong(12, saleOrder);
        }
 
        Long saleAddTime = entity.getSaleAddTime();
        if (saleAddTime != null) {
            stmt.bindLong(13, saleAddTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where the SALE columns begin in the cursor row, so a query that puts other
        // columns first still finds the key at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Sale readEntity(Cursor cursor, int offset) {
        // Columns are read in ordinal order and passed by position to the thirteen-argument Sale
        // constructor. Each nullable column is checked with isNull because the primitive getters
        // cannot return null. The key column is NOT NULL and needs no check.
        Sale entity = new Sale( //
            cursor.getLong(offset + 0), // saleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // saleTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // saleSummary
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // saleImageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // salePrice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // saleDiscountPrice
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // saleLikeId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // saleLikeNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // saleUrl
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // saleCategory
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // saleIsPostage
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // saleOrder
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // saleAddTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sale entity, int offset) {
        // Overwrites every field of an existing Sale, including its key, using the same column
        // order as the constructor form. NULL columns set the matching fields to null.
        entity.setSaleId(cursor.getLong(offset + 0));
        entity.setSaleTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSaleSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSaleImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSalePrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSaleDiscountPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSaleLikeId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSaleLikeNum(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSaleUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSaleCategory(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSaleIsPostage(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSaleOrder(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSaleAddTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Sale entity, long rowId) {
        // SALE_ID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and rowId equals the
        // stored key. Writing it back makes the object carry its row's key.
        entity.setSaleId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Sale entity) {
        // Returns null only for a null entity. Any real entity gives its boxed long id, never
        // null.
        if(entity != null) {
            return entity.getSaleId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
