/*
 * Maps LikeSale objects to the LIKE_SALE SQLite table for greenDAO's AbstractDao, which drives
 * insert, load and update through the overrides here. Properties gives each column an ordinal,
 * entity field name and column name. That ordinal is the column's position in createTable and its
 * cursor offset in readEntity, and it is one less than its bind index in bindValues, so all three
 * must change together. Rows are keyed by the nullable _id, which SQLite fills on insert when the
 * entity has none.
 */
package com.minetix.jpy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LIKE_SALE".
*/
public class LikeSaleDao extends AbstractDao<LikeSale, Long> {

    public static final String TABLENAME = "LIKE_SALE";

    /**
     * Properties of entity LikeSale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LikeSaleId = new Property(1, long.class, "likeSaleId", false, "LIKE_SALE_ID");
        public final static Property LikeSaleTitle = new Property(2, String.class, "likeSaleTitle", false, "LIKE_SALE_TITLE");
        public final static Property LikeSaleImageUrl = new Property(3, String.class, "likeSaleImageUrl", false, "LIKE_SALE_IMAGE_URL");
        public final static Property LikeSalePrice = new Property(4, String.class, "likeSalePrice", false, "LIKE_SALE_PRICE");
        public final static Property LikeSaleDiscountPrice = new Property(5, String.class, "likeSaleDiscountPrice", false, "LIKE_SALE_DISCOUNT_PRICE");
        public final static Property LikeSaleLikeNum = new Property(6, Long.class, "likeSaleLikeNum", false, "LIKE_SALE_LIKE_NUM");
        public final static Property LikeSaleUrl = new Property(7, String.class, "likeSaleUrl", false, "LIKE_SALE_URL");
        public final static Property LikeSaleIsPostage = new Property(8, Boolean.class, "likeSaleIsPostage", false, "LIKE_SALE_IS_POSTAGE");
        public final static Property LikeSaleType = new Property(9, String.class, "likeSaleType", false, "LIKE_SALE_TYPE");
        public final static Property LikeSaleAddTime = new Property(10, Long.class, "likeSaleAddTime", false, "LIKE_SALE_ADD_TIME");
    };


    /**
     * Builds a DAO with no DaoSession; DaoSession itself uses the two-argument form.
     */
    public LikeSaleDao(DaoConfig config) {
        super(config);
    }
    
    public LikeSaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting NULL there yields a fresh
        // id. Only LIKE_SALE_ID is NOT NULL, and booleans are kept as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'LIKE_SALE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LIKE_SALE_ID' INTEGER NOT NULL ," + // 1: likeSaleId
                "'LIKE_SALE_TITLE' TEXT," + // 2: likeSaleTitle
                "'LIKE_SALE_IMAGE_URL' TEXT," + // 3: likeSaleImageUrl
                "'LIKE_SALE_PRICE' TEXT," + // 4: likeSalePrice
                "'LIKE_SALE_DISCOUNT_PRICE' TEXT," + // 5: likeSaleDiscountPrice
                "'LIKE_SALE_LIKE_NUM' INTEGER," + // 6: likeSaleLikeNum
                "'LIKE_SALE_URL' TEXT," + // 7: likeSaleUrl
                "'LIKE_SALE_IS_POSTAGE' INTEGER," + // 8: likeSaleIsPostage
                "'LIKE_SALE_TYPE' TEXT," + // 9: likeSaleType
                "'LIKE_SALE_ADD_TIME' INTEGER);"); // 10: likeSaleAddTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIKE_SALE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LikeSale entity) {
        // The statement is reused across entities and null fields are skipped below, so clearing
        // first makes every skipped parameter NULL instead of a value left from the previous
        // entity.
        stmt.clearBindings();
 
        // The bind index is the ordinal plus one. For example, id null, likeSaleId 42, title "a"
        // and isPostage true bind 2=42, 3="a" and 9=1 and leave the other eight as NULL, so SQLite
        // picks the _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLikeSaleId());
 
        String likeSaleTitle = entity.getLikeSaleTitle();
        if (likeSaleTitle != null) {
            stmt.bindString(3, likeSaleTitle);
        }
 
        String likeSaleImageUrl = entity.getLikeSaleImageUrl();
        if (likeSaleImageUrl != null) {
            stmt.bindString(4, likeSaleImageUrl);
        }
 
        String likeSalePrice = entity.getLikeSalePrice();
        if (likeSalePrice != null) {
            stmt.bindString(5, likeSalePrice);
        }
 
        String likeSaleDiscountPrice = entity.getLikeSaleDiscountPrice();
        if (likeSaleDiscountPrice != null) {
            stmt.bindString(6, likeSaleDiscountPrice);
        }
 
        Long likeSaleLikeNum = entity.getLikeSaleLikeNum();
        if (likeSaleLikeNum != null) {
            stmt.bindLong(7, likeSaleLikeNum);
        }
 
        String likeSaleUrl = entity.getLikeSaleUrl();
        if (likeSaleUrl != null) {
            stmt.bindString(8, likeSaleUrl);
        }
 
        Boolean likeSaleIsPostage = entity.getLikeSaleIsPostage();
        if (likeSaleIsPostage != null) {
            // Booleans are written as 1 or 0 and decoded by the getShort != 0 checks in both
            // readEntity methods.
            stmt.bindLong(9, likeSaleIsPostage ? 1L: 0L);
        }
 
        String likeSaleType = entity.getLikeSaleType();
        if (likeSaleType != null) {
            stmt.bindString(10, likeSaleType);
        }
 
        Long likeSaleAddTime = entity.getLikeSaleAddTime();
        if (likeSaleAddTime != null) {
            stmt.bindLong(11, likeSaleAddTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, starting at offset, so a cursor that
        // selects other columns first can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LikeSale readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i. Each nullable column is checked with
        // isNull first, since primitive cursor getters cannot return null; likeSaleId is read
        // directly because its column is NOT NULL.
        LikeSale entity = new LikeSale( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // likeSaleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // likeSaleTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // likeSaleImageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // likeSalePrice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // likeSaleDiscountPrice
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // likeSaleLikeNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // likeSaleUrl
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // likeSaleIsPostage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // likeSaleType
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // likeSaleAddTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LikeSale entity, int offset) {
        // Overwrites every field of an existing instance, including those the cursor holds as
        // NULL, so no earlier value survives the reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLikeSaleId(cursor.getLong(offset + 1));
        entity.setLikeSaleTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLikeSaleImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLikeSalePrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLikeSaleDiscountPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLikeSaleLikeNum(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLikeSaleUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLikeSaleIsPostage(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLikeSaleType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLikeSaleAddTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected Long updateKeyAfterInsert(LikeSale entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes address
        // the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LikeSale entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
     }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows for this entity.
        return true;
    }
    
}
