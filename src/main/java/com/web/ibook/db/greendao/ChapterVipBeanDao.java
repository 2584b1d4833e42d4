/*
 * Stores ChapterVipBean objects in CHAPTER_VIP_BEAN, keyed by an auto-incremented integer in the
 * _id column. bindValues writes five parameters and the readers take five cursor columns from an
 * offset, both in the column order the schema and Properties use. A new entity can be inserted
 * with a null id. updateKeyAfterInsert then copies the row id SQLite chose into it, and greenDAO's
 * save afterwards updates that row.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.ChapterVipBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER_VIP_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class ChapterVipBeanDao extends AbstractDao<ChapterVipBean, Long> {

    public static final String TABLENAME = "CHAPTER_VIP_BEAN";

    public ChapterVipBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table again fails; true makes the call repeatable.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NULL inserted into _id lets SQLite assign the key; UNLOCK_TYPE is a NOT NULL integer
        // backing an int field, and the TEXT columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_VIP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT ," + // 1: bookId
                "\"CHAPTER_ID\" TEXT ," + // 2: chapterId
                "\"UNLOCK_TYPE\" INTEGER NOT NULL ," + // 3: unlockType
                "\"UNLOCK_TIME\" TEXT);"); // 4: unlockTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_VIP_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings leaves all parameters NULL first, so an unset id stays NULL and SQLite
     * generates it, while null strings are stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterVipBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
        // unlockType is an int and is always bound to parameter 4.
        stmt.bindLong(4, entity.getUnlockType());
 
        String unlockTime = entity.getUnlockTime();
        if (unlockTime != null) {
            stmt.bindString(5, unlockTime);
        }
    }

    /**
     * Same five bindings for the platform SQLiteStatement; keep it in step with the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterVipBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
        stmt.bindLong(4, entity.getUnlockType());
 
        String unlockTime = entity.getUnlockTime();
        if (unlockTime != null) {
            stmt.bindString(5, unlockTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset as a Long, null when NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Passes five columns starting at offset to the constructor in table order. With offset 0,
     * unlockType is read from column 3 with getInt, and the other four values become null when
     * their column is NULL.
     */
    @Override
    public ChapterVipBean readEntity(Cursor cursor, int offset) {
        ChapterVipBean entity = new ChapterVipBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterId
            cursor.getInt(offset + 3), // unlockType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // unlockTime
        );
        return entity;
    }

    /**
     * Refreshes an existing entity through setters from the same five column positions.
     */
    @Override
    public void readEntity(Cursor cursor, ChapterVipBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnlockType(cursor.getInt(offset + 3));
        entity.setUnlockTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /**
     * Writes the row id SQLite assigned into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChapterVipBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(ChapterVipBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * False while id is null, so save inserts such an entity and updates one that has an id.
     */
    @Override
    public boolean hasKey(ChapterVipBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares ChapterVipBean mutable, which the setter-based readEntity and the key
        // assignment after insert rely on.
        return true;
    }

    /** Properties of entity ChapterVipBean.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 is the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property UnlockType = new Property(3, int.class, "unlockType", false, "UNLOCK_TYPE");
        public final static Property UnlockTime = new Property(4, String.class, "unlockTime", false, "UNLOCK_TIME");
    }

}
