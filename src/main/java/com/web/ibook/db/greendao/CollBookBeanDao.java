/*
 * Maps CollBook objects to COLL_BOOK_BEAN, keyed by the text book id the entity carries. Each of
 * the fifteen columns has one fixed position, shared by the schema, bindValues, readEntity and
 * Properties. Six are strings, five are booleans stored as integers 0 or 1, and four are ints.
 * bindValues writes parameter n for column n-1, and readEntity reads column offset+n. Inserting or
 * reordering a column therefore means changing all four places together. Because the key is text,
 * the row id returned on insert is not used, and a second insert with the same book id breaks the
 * primary key.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.CollBook;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLL_BOOK_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class CollBookBeanDao extends AbstractDao<CollBook, String> {

    public static final String TABLENAME = "COLL_BOOK_BEAN";

    public CollBookBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table a second time fails; true makes the call safe
        // to repeat on an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is double-quoted, which lets the SQL keyword UPDATE serve as a column
        // name. The five flag columns and four counters are NOT NULL integers, so readEntity reads
        // them without a null check. The six TEXT columns may hold NULL, except BOOK_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" + //
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"TITLE\" TEXT ," + // 1: title
                "\"AUTHOR\" TEXT ," + // 2: author
                "\"COVER\" TEXT ," + // 3: cover
                "\"LOCAL\" INTEGER NOT NULL ," + // 4: local
                "\"UPDATE\" INTEGER NOT NULL ," + // 5: update
                "\"UPDATE_TIP\" INTEGER NOT NULL ," + // 6: updateTip
                "\"RECOMMEND\" INTEGER NOT NULL ," + // 7: recommend
                "\"FINISHED\" INTEGER NOT NULL ," + // 8: finished
                "\"CHAPTER_COUNT\" INTEGER NOT NULL ," + // 9: chapterCount
                "\"LAST_CHAPTER\" TEXT ," + // 10: lastChapter
                "\"LAST_READ_CHAPTER\" INTEGER NOT NULL ," + // 11: lastReadChapter
                "\"FREE_CHAPTER_COUNT\" INTEGER NOT NULL ," + // 12: freeChapterCount
                "\"PROBATION_CHAPTER_COUNT\" INTEGER NOT NULL ," + // 13: probationChapterCount
                "\"TIME\" TEXT);"); // 14: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings leaves every parameter NULL first, so null strings are stored as NULL by not
     * binding them; a null bookId reaches the NOT NULL key and the insert fails, so bookId must be
     * set beforehand.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CollBook entity) {
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        // Parameters 5 to 9 hold the five flags as 1 for true and 0 for false; readEntity maps any
        // nonzero value back to true.
        stmt.bindLong(5, entity.isLocal() ? 1L: 0L);
        stmt.bindLong(6, entity.isUpdate() ? 1L: 0L);
        stmt.bindLong(7, entity.isUpdateTip() ? 1L: 0L);
        stmt.bindLong(8, entity.isRecommend() ? 1L: 0L);
        stmt.bindLong(9, entity.isFinished() ? 1L: 0L);
        // chapterCount is an int, always bound to parameter 10.
        stmt.bindLong(10, entity.getChapterCount());
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(11, lastChapter);
        }
        // Parameters 12 to 14 are the int counters, each bound unconditionally because their
        // columns forbid NULL.
        stmt.bindLong(12, entity.getLastReadChapter());
        stmt.bindLong(13, entity.getFreeChapterCount());
        stmt.bindLong(14, entity.getProbationChapterCount());
 
        // time is the last column, so it takes parameter 15.
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
    }

    /**
     * Same fifteen bindings for the platform SQLiteStatement; any column change must be repeated
     * in the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollBook entity) {
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        stmt.bindLong(5, entity.isLocal() ? 1L: 0L);
        stmt.bindLong(6, entity.isUpdate() ? 1L: 0L);
        stmt.bindLong(7, entity.isUpdateTip() ? 1L: 0L);
        stmt.bindLong(8, entity.isRecommend() ? 1L: 0L);
        stmt.bindLong(9, entity.isFinished() ? 1L: 0L);
        stmt.bindLong(10, entity.getChapterCount());
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(11, lastChapter);
        }
        stmt.bindLong(12, entity.getLastReadChapter());
        stmt.bindLong(13, entity.getFreeChapterCount());
        stmt.bindLong(14, entity.getProbationChapterCount());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text at the entity's first column, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Passes fifteen columns starting at offset to the constructor in table order. With offset 0,
     * columns 4 to 8 hold the flags, each read with getShort and compared against 0. lastChapter
     * comes from column 10, and the counters come from columns 9 and 11 to 13 through getInt.
     */
    @Override
    public CollBook readEntity(Cursor cursor, int offset) {
        CollBook entity = new CollBook( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.getShort(offset + 4) != 0, // local
            cursor.getShort(offset + 5) != 0, // update
            cursor.getShort(offset + 6) != 0, // updateTip
            cursor.getShort(offset + 7) != 0, // recommend
            cursor.getShort(offset + 8) != 0, // finished
            cursor.getInt(offset + 9), // chapterCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastChapter
            cursor.getInt(offset + 11), // lastReadChapter
            cursor.getInt(offset + 12), // freeChapterCount
            cursor.getInt(offset + 13), // probationChapterCount
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // time
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing CollBook through its setters, using the same column
     * positions and boolean conversion as the constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, CollBook entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocal(cursor.getShort(offset + 4) != 0);
        entity.setUpdate(cursor.getShort(offset + 5) != 0);
        entity.setUpdateTip(cursor.getShort(offset + 6) != 0);
        entity.setRecommend(cursor.getShort(offset + 7) != 0);
        entity.setFinished(cursor.getShort(offset + 8) != 0);
        entity.setChapterCount(cursor.getInt(offset + 9));
        entity.setLastChapter(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastReadChapter(cursor.getInt(offset + 11));
        entity.setFreeChapterCount(cursor.getInt(offset + 12));
        entity.setProbationChapterCount(cursor.getInt(offset + 13));
        entity.setTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    /**
     * The row id is discarded; the key stays the book id already set on the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(CollBook entity, long rowId) {
        return entity.getBookId();
    }

    /**
     * Returns null for a null entity rather than calling getBookId on it.
     */
    @Override
    public String getKey(CollBook entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    /**
     * True whenever bookId is set, so save updates rather than inserts such a book.
     */
    @Override
    public boolean hasKey(CollBook entity) {
        return entity.getBookId() != null;
    }

    /**
     * Declares CollBook mutable, matching the setter-based readEntity overload.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity CollBook.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property index equals the cursor position readEntity uses and is one less than the
         * statement parameter bindValues uses; BookId at index 0 is the primary key.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Local = new Property(4, boolean.class, "local", false, "LOCAL");
        /**
         * The column name UPDATE is an SQL keyword and works only because createTable quotes it.
         */
        public final static Property Update = new Property(5, boolean.class, "update", false, "UPDATE");
        public final static Property UpdateTip = new Property(6, boolean.class, "updateTip", false, "UPDATE_TIP");
        public final static Property Recommend = new Property(7, boolean.class, "recommend", false, "RECOMMEND");
        public final static Property Finished = new Property(8, boolean.class, "finished", false, "FINISHED");
        public final static Property ChapterCount = new Property(9, int.class, "chapterCount", false, "CHAPTER_COUNT");
        public final static Property LastChapter = new Property(10, String.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property LastReadChapter = new Property(11, int.class, "lastReadChapter", false, "LAST_READ_CHAPTER");
        public final static Property FreeChapterCount = new Property(12, int.class, "freeChapterCount", false, "FREE_CHAPTER_COUNT");
        public final static Property ProbationChapterCount = new Property(13, int.class, "probationChapterCount", false, "PROBATION_CHAPTER_COUNT");
        public final static Property Time = new Property(14, String.class, "time", false, "TIME");
    }

}
