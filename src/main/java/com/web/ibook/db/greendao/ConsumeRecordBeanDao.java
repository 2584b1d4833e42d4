/*
 * Stores BookConsumeRecord objects in the table CONSUME_RECORD_BEAN, seven columns keyed by an
 * auto-incremented _id, through greenDAO's AbstractDao. Writes pass through bindValues, which
 * fills statement parameters from the getters, and reads pass through readEntity, which rebuilds
 * an object from a cursor row. After an insert, updateKeyAfterInsert puts the new row id into the
 * object, and hasKey later tells apart saved and unsaved objects. createTable has to run before
 * use. Column positions must agree across the CREATE statement, the bind indices, the cursor
 * offsets and Properties.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.BookConsumeRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONSUME_RECORD_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class ConsumeRecordBeanDao extends AbstractDao<BookConsumeRecord, Long> {

    /**
     * The table name differs from the entity class name; queries and the SQL below must use this
     * one.
     */
    public static final String TABLENAME = "CONSUME_RECORD_BEAN";

    /**
     * Hands the table configuration and the session to the base class.
     */
    public ConsumeRecordBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes a repeated call harmless instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CHAPTER_COUNT and TOTAL_COST are NOT NULL INTEGER columns backed by long fields that are
        // always bound, so no insert leaves them empty.
        db.execSQL("CREATE TABLE " + constraint + "\"CONSUME_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AID\" TEXT ," + // 1: aid
                "\"BOOK_NAME\" TEXT ," + // 2: bookName
                "\"COVER\" TEXT ," + // 3: cover
                "\"CHAPTER_COUNT\" INTEGER NOT NULL ," + // 4: chapterCount
                "\"TOTAL_COST\" INTEGER NOT NULL ," + // 5: totalCost
                "\"TIME\" TEXT);"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every row in it; with ifExists false a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSUME_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookConsumeRecord entity) {
        // The cached statement keeps old bindings, so they are cleared before binding; any null
        // string below then stays NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound and so inserted as NULL, and SQLite then generates the
            // key.
            stmt.bindLong(1, id);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(2, aid);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        // chapterCount goes to index 5 and is read back from offset + 4, because bind indices
        // count from 1 and cursor columns from 0.
        stmt.bindLong(5, entity.getChapterCount());
        stmt.bindLong(6, entity.getTotalCost());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookConsumeRecord entity) {
        // Mirrors the DatabaseStatement overload for Android's own statement type; both must bind
        // identical indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(2, aid);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        stmt.bindLong(5, entity.getChapterCount());
        stmt.bindLong(6, entity.getTotalCost());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key so the caller can tell a missing key from a real one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookConsumeRecord readEntity(Cursor cursor, int offset) {
        // Every index is shifted by offset, the position of this entity's first column in the row;
        // at offset 0, totalCost is column 5.
        BookConsumeRecord entity = new BookConsumeRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.getLong(offset + 4), // chapterCount
            cursor.getLong(offset + 5), // totalCost
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookConsumeRecord entity, int offset) {
        // Overwrites all fields of an existing object from the row, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterCount(cursor.getLong(offset + 4));
        entity.setTotalCost(cursor.getLong(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookConsumeRecord entity, long rowId) {
        // The id set here is the row id SQLite just assigned, which is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookConsumeRecord entity) {
        // Null-safe: a null entity yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookConsumeRecord entity) {
        // A set id marks an object that already has a row, which is what greenDAO's save uses to
        // pick update over insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The entity can be changed after creation, as the setters used in readEntity show.
        return true;
    }

    /** Properties of entity BookConsumeRecord.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Positions 0 to 6 match the CREATE column order; only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aid = new Property(1, String.class, "aid", false, "AID");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property ChapterCount = new Property(4, long.class, "chapterCount", false, "CHAPTER_COUNT");
        public final static Property TotalCost = new Property(5, long.class, "totalCost", false, "TOTAL_COST");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
    }

}
