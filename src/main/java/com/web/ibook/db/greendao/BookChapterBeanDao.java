/*
 * Maps BookChapter objects to rows of the BOOK_CHAPTER_BEAN SQLite table through greenDAO, keyed
 * by a text id that the caller sets on the entity. Writes go through bindValues, which fills
 * statement parameters 1 to 6 in column order. Reads go through readKey and the two readEntity
 * methods, which take cursor columns offset+0 to offset+5 in that same order. The CREATE TABLE
 * text, the Properties indexes and both directions therefore have to stay aligned. Because the key
 * is text rather than a row id, the row id SQLite returns on insert plays no part.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.BookChapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_CHAPTER_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class BookChapterBeanDao extends AbstractDao<BookChapter, String> {

    public static final String TABLENAME = "BOOK_CHAPTER_BEAN";

    public BookChapterBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, a second call on the same database fails because the table
        // already exists; true makes repeated calls harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL columns back primitive fields, so readEntity reads them without a null check;
        // PAID holds the boolean as an INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"BOOK_ID\" TEXT ," + // 1: bookId
                "\"TITLE\" TEXT ," + // 2: title
                "\"WORD_COUNT\" INTEGER NOT NULL ," + // 3: wordCount
                "\"LOCK_STATE\" INTEGER NOT NULL ," + // 4: lockState
                "\"PAID\" INTEGER NOT NULL);"); // 5: paid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets every parameter to NULL, so a null string field is simply left unbound
     * and stored as SQL NULL. A null id would reach the NOT NULL primary key and make the insert
     * fail, so id must be set before the entity is inserted.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapter entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getWordCount());
        stmt.bindLong(5, entity.getLockState());
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(6, entity.isPaid() ? 1L: 0L);
    }

    /**
     * Binds the same six parameters to the platform SQLiteStatement; a column change has to be
     * made here and in the DatabaseStatement overload alike.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapter entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getWordCount());
        stmt.bindLong(5, entity.getLockState());
        stmt.bindLong(6, entity.isPaid() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read from the
        // first of its six columns and is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Passes the six columns starting at offset to the constructor in table order; text columns
     * may be NULL and become null. For example, with offset 0 a row whose PAID is 1 yields paid
     * true, and WORD_COUNT is read from column 3 as a long.
     */
    @Override
    public BookChapter readEntity(Cursor cursor, int offset) {
        BookChapter entity = new BookChapter( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3), // wordCount
            cursor.getInt(offset + 4), // lockState
            cursor.getShort(offset + 5) != 0 // paid
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing BookChapter through its setters, using the same column
     * positions as the constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, BookChapter entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWordCount(cursor.getLong(offset + 3));
        entity.setLockState(cursor.getInt(offset + 4));
        entity.setPaid(cursor.getShort(offset + 5) != 0);
     }

    /**
     * The row id is ignored; the key stays the text id the entity already carries.
     */
    @Override
    protected final String updateKeyAfterInsert(BookChapter entity, long rowId) {
        return entity.getId();
    }

    /**
     * Returns null for a null entity, whereas hasKey calls getId on its argument directly.
     */
    @Override
    public String getKey(BookChapter entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * greenDAO's save calls update when this is true and insert otherwise; it is false only while
     * id is null.
     */
    @Override
    public boolean hasKey(BookChapter entity) {
        return entity.getId() != null;
    }

    /**
     * Declares BookChapter mutable, matching the setter-based readEntity overload.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity BookChapter.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the column index, Java type, field name, primary-key flag and column
         * name; the index must equal the cursor position readEntity uses for that field.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property WordCount = new Property(3, long.class, "wordCount", false, "WORD_COUNT");
        public final static Property LockState = new Property(4, int.class, "lockState", false, "LOCK_STATE");
        public final static Property Paid = new Property(5, boolean.class, "paid", false, "PAID");
    }

}
