/*
 * Maps LowSale objects to and from the LOW_SALE SQLite table as hooks for the greenDAO AbstractDao
 * base class, which calls them when it inserts, loads, refreshes and keys entities. Properties,
 * the CREATE TABLE column list, bindValues and both readEntity forms share one column order,
 * numbered 0 to 10, so adding or moving a column means changing all of them together. Writes go
 * from entity through bindValues into an SQLiteStatement. Reads go from a cursor through
 * readEntity, which turns SQL NULL back into Java null for every column but the key.
 */
package com.minetix.jpy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LOW_SALE".
*/
public class LowSaleDao extends AbstractDao<LowSale, Long> {

    /**
     * createTable and dropTable spell 'LOW_SALE' out in their SQL instead of reading this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "LOW_SALE";

    /**
     * Properties of entity LowSale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position that readEntity reads at offset + ordinal.
         * Only this column is flagged as primary and typed as primitive long, so it is never null.
         */
        public final static Property LowSaleId = new Property(0, long.class, "lowSaleId", true, "LOW_SALE_ID");
        public final static Property LowSaleTitle = new Property(1, String.class, "lowSaleTitle", false, "LOW_SALE_TITLE");
        public final static Property LowSaleImageUrl = new Property(2, String.class, "lowSaleImageUrl", false, "LOW_SALE_IMAGE_URL");
        public final static Property LowSalePrice = new Property(3, String.class, "lowSalePrice", false, "LOW_SALE_PRICE");
        public final static Property LowSaleDiscountPrice = new Property(4, String.class, "lowSaleDiscountPrice", false, "LOW_SALE_DISCOUNT_PRICE");
        public final static Property LowSaleLikeId = new Property(5, Long.class, "lowSaleLikeId", false, "LOW_SALE_LIKE_ID");
        public final static Property LowSaleLikeNum = new Property(6, Long.class, "lowSaleLikeNum", false, "LOW_SALE_LIKE_NUM");
        public final static Property LowSaleUrl = new Property(7, String.class, "lowSaleUrl", false, "LOW_SALE_URL");
        /**
         * Typed Boolean here but declared INTEGER in the table, where bindValues writes 1 for true
         * and 0 for false.
         */
        public final static Property LowSaleIsPostage = new Property(8, Boolean.class, "lowSaleIsPostage", false, "LOW_SALE_IS_POSTAGE");
        public final static Property LowSaleOrder = new Property(9, Integer.class, "lowSaleOrder", false, "LOW_SALE_ORDER");
        public final static Property LowSaleAddTime = new Property(10, Long.class, "lowSaleAddTime", false, "LOW_SALE_ADD_TIME");
    };


    public LowSaleDao(DaoConfig config) {
        super(config);
    }
    
    public LowSaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call finds the table and does nothing. With false,
        // SQLite fails on an existing table and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LOW_SALE' (" + //
                "'LOW_SALE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: lowSaleId
                "'LOW_SALE_TITLE' TEXT," + // 1: lowSaleTitle
                "'LOW_SALE_IMAGE_URL' TEXT," + // 2: lowSaleImageUrl
                "'LOW_SALE_PRICE' TEXT," + // 3: lowSalePrice
                "'LOW_SALE_DISCOUNT_PRICE' TEXT," + // 4: lowSaleDiscountPrice
                "'LOW_SALE_LIKE_ID' INTEGER," + // 5: lowSaleLikeId
                "'LOW_SALE_LIKE_NUM' INTEGER," + // 6: lowSaleLikeNum
                "'LOW_SALE_URL' TEXT," + // 7: lowSaleUrl
                "'LOW_SALE_IS_POSTAGE' INTEGER," + // 8: lowSaleIsPostage
                "'LOW_SALE_ORDER' INTEGER," + // 9: lowSaleOrder
                "'LOW_SALE_ADD_TIME' INTEGER);"); // 10: lowSaleAddTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw. With true,
        // that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOW_SALE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LowSale entity) {
        // A null field below is skipped rather than bound, and SQLite treats an unbound parameter
        // as NULL. Clearing first stops a value left over from an earlier use of the statement
        // from being written in that place.
        stmt.clearBindings();
        // Bind indices are 1-based, one above the Property ordinal: ordinal 0 goes to parameter 1
        // and ordinal 10 to parameter 11. The key is bound unconditionally because a primitive
        // long cannot be null.
        stmt.bindLong(1, entity.getLowSaleId());
 
        String lowSaleTitle = entity.getLowSaleTitle();
        if (lowSaleTitle != null) {
            stmt.bindString(2, lowSaleTitle);
        }
 
        String lowSaleImageUrl = entity.getLowSaleImageUrl();
        if (lowSaleImageUrl != null) {
            stmt.bindString(3, lowSaleImageUrl);
        }
 
        String lowSalePrice = entity.getLowSalePrice();
        if (lowSalePrice != null) {
            stmt.bindString(4, lowSalePrice);
        }
 
        String lowSaleDiscountPrice = entity.getLowSaleDiscountPrice();
        if (lowSaleDiscountPrice != null) {
            stmt.bindString(5, lowSaleDiscountPrice);
        }
 
        Long lowSaleLikeId = entity.getLowSaleLikeId();
        if (lowSaleLikeId != null) {
            stmt.bindLong(6, lowSaleLikeId);
        }
 
        Long lowSaleLikeNum = entity.getLowSaleLikeNum();
        if (lowSaleLikeNum != null) {
            stmt.bindLong(7, lowSaleLikeNum);
        }
 
        String lowSaleUrl = entity.getLowSaleUrl();
        if (lowSaleUrl != null) {
            stmt.bindString(8, lowSaleUrl);
        }
 
        Boolean lowSaleIsPostage = entity.getLowSaleIsPostage();
        if (lowSaleIsPostage != null) {
            // true binds 1, false binds 0, and null leaves parameter 9 unbound, so the column
            // becomes NULL.
            stmt.bindLong(9, lowSaleIsPostage ? 1L: 0L);
        }
 
        Integer lowSaleOrder = entity.getLowSaleOrder();
        if (lowSaleOrder != null) {
            stmt.bindLong(10, lowSaleOrder);
        }
 
        Long lowSaleAddTime = entity.getLowSaleAddTime();
        if (lowSaleAddTime != null) {
            stmt.bindLong(11, lowSaleAddTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is nonzero when
        // other columns come before them. The key is the first of those columns.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LowSale readEntity(Cursor cursor, int offset) {
        // Values are passed by position, so their order must match the LowSale constructor's
        // parameters. Each nullable column is tested with isNull first because the primitive
        // cursor getters cannot return null. The key skips that test because its column is NOT
        // NULL.
        LowSale entity = new LowSale( //
            cursor.getLong(offset + 0), // lowSaleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lowSaleTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lowSaleImageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lowSalePrice
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lowSaleDiscountPrice
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lowSaleLikeId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lowSaleLikeNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lowSaleUrl
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // lowSaleIsPostage
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // lowSaleOrder
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // lowSaleAddTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LowSale entity, int offset) {
        // Refills an existing object in place in the same column order. Every field is
        // overwritten, including the key, and NULL columns become null.
        entity.setLowSaleId(cursor.getLong(offset + 0));
        entity.setLowSaleTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLowSaleImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLowSalePrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLowSaleDiscountPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLowSaleLikeId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLowSaleLikeNum(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLowSaleUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLowSaleIsPostage(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLowSaleOrder(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLowSaleAddTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LowSale entity, long rowId) {
        // The key column is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so
        // rowId is the stored key. Copying it back keeps the object in step with its row.
        entity.setLowSaleId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LowSale entity) {
        // A null entity gives null. Otherwise the primitive id is boxed, so a non-null entity
        // never gives a null key.
        if(entity != null) {
            return entity.getLowSaleId();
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
