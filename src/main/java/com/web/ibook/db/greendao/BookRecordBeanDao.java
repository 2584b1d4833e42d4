/*
 * Persists BookRecordBean objects in BOOK_RECORD_BEAN. The book id is the text primary key, so the
 * table holds at most one row per book id. bindValues and both readEntity methods move eight
 * fields in a fixed column order that createTable and Properties share. Because the key comes from
 * the entity itself, a second insert with the same book id breaks the primary key. A record that
 * has a book id is saved by update, since hasKey reports true for it.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.BookRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_RECORD_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class BookRecordBeanDao extends AbstractDao<BookRecordBean, String> {

    public static final String TABLENAME = "BOOK_RECORD_BEAN";

    public BookRecordBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table again fails; true allows the call on a
        // database that already has it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BOOK_ID is both the book reference and the primary key; CHAPTER and PAGE_POS are NOT
        // NULL integers backing int fields, and the remaining TEXT columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_RECORD_BEAN\" (" + //
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"BOOK_NAME\" TEXT ," + // 1: bookName
                "\"AUTHOR\" TEXT ," + // 2: author
                "\"COVER\" TEXT ," + // 3: cover
                "\"CHAPTER_TITLE\" TEXT ," + // 4: chapterTitle
                "\"CHAPTER\" INTEGER NOT NULL ," + // 5: chapter
                "\"PAGE_POS\" INTEGER NOT NULL ," + // 6: pagePos
                "\"TIME\" TEXT);"); // 7: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Parameters 1 to 8 follow the column order; clearBindings leaves a null string's parameter
     * NULL, which the BOOK_ID column rejects, so bookId must be set before insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookRecordBean entity) {
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(2, bookName);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(5, chapterTitle);
        }
        // chapter and pagePos are ints and are bound unconditionally, as their columns forbid
        // NULL.
        stmt.bindLong(6, entity.getChapter());
        stmt.bindLong(7, entity.getPagePos());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    /**
     * Same eight bindings for the platform SQLiteStatement; keep it in step with the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookRecordBean entity) {
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(2, bookName);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(5, chapterTitle);
        }
        stmt.bindLong(6, entity.getChapter());
        stmt.bindLong(7, entity.getPagePos());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the entity's first column, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Passes eight columns starting at offset to the constructor in table order. With offset 0,
     * chapter is read from column 5 and pagePos from column 6, both with getInt, while the six
     * text columns become null when NULL.
     */
    @Override
    public BookRecordBean readEntity(Cursor cursor, int offset) {
        BookRecordBean entity = new BookRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterTitle
            cursor.getInt(offset + 5), // chapter
            cursor.getInt(offset + 6), // pagePos
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // time
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing record through setters, reading the same column
     * positions as the constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, BookRecordBean entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapter(cursor.getInt(offset + 5));
        entity.setPagePos(cursor.getInt(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /**
     * The row id is discarded; the key remains the book id the entity already carries.
     */
    @Override
    protected final String updateKeyAfterInsert(BookRecordBean entity, long rowId) {
        return entity.getBookId();
    }

    /**
     * Null-safe: a null entity gives a null key.
     */
    @Override
    public String getKey(BookRecordBean entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    /**
     * True whenever bookId is set, so save updates rather than inserts such a record.
     */
    @Override
    public boolean hasKey(BookRecordBean entity) {
        return entity.getBookId() != null;
    }

    /**
     * Declares BookRecordBean mutable, matching the setter-based readEntity overload.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity BookRecordBean.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property index must equal the cursor position and, plus one, the statement
         * parameter for its column; BookId at index 0 is the primary key.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property BookName = new Property(1, String.class, "bookName", false, "BOOK_NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property ChapterTitle = new Property(4, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        public final static Property Chapter = new Property(5, int.class, "chapter", false, "CHAPTER");
        public final static Property PagePos = new Property(6, int.class, "pagePos", false, "PAGE_POS");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
    }

}
