/*
 * Stores BookMarkBean objects in the BOOK_MARK_BEAN table, keyed by an auto-incremented integer
 * held in the _id column. bindValues writes nine parameters in column order, and readKey and both
 * readEntity methods read the same nine columns from a cursor offset, so the schema text, the
 * Properties indexes and both directions share one ordering. A new bookmark can be inserted with a
 * null id. SQLite then assigns the row id, and updateKeyAfterInsert writes it back onto the
 * object. From then on hasKey reports true, and greenDAO's save updates that row instead of
 * inserting another.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.BookMarkBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_MARK_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class BookMarkBeanDao extends AbstractDao<BookMarkBean, Long> {

    public static final String TABLENAME = "BOOK_MARK_BEAN";

    public BookMarkBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table a second time fails; true makes the call
        // repeatable.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY AUTOINCREMENT column is filled by SQLite when NULL is inserted,
        // and freed ids are not reused. The three NOT NULL integer columns back int fields, while
        // the TEXT columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MARK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT ," + // 1: bookId
                "\"CHAPTER_POS\" INTEGER NOT NULL ," + // 2: chapterPos
                "\"CHAPTER_TITLE\" TEXT ," + // 3: chapterTitle
                "\"CHAPTER_LINK\" TEXT ," + // 4: chapterLink
                "\"CONTENT\" TEXT ," + // 5: content
                "\"START_INDEX\" INTEGER NOT NULL ," + // 6: startIndex
                "\"PAGE_POS\" INTEGER NOT NULL ," + // 7: pagePos
                "\"CREATE_TIME\" TEXT);"); // 8: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MARK_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings leaves every parameter NULL first, so skipping parameter 1 for a null id is
     * what lets SQLite generate the key, and null strings are stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMarkBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        // chapterPos is an int and is always bound, since its column forbids NULL.
        stmt.bindLong(3, entity.getChapterPos());
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(4, chapterTitle);
        }
 
        String chapterLink = entity.getChapterLink();
        if (chapterLink != null) {
            stmt.bindString(5, chapterLink);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        // startIndex and pagePos are ints bound to parameters 7 and 8 unconditionally, matching
        // their NOT NULL columns.
        stmt.bindLong(7, entity.getStartIndex());
        stmt.bindLong(8, entity.getPagePos());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
    }

    /**
     * Same nine bindings against the platform SQLiteStatement; any column change must be repeated
     * in the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMarkBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        stmt.bindLong(3, entity.getChapterPos());
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(4, chapterTitle);
        }
 
        String chapterLink = entity.getChapterLink();
        if (chapterLink != null) {
            stmt.bindString(5, chapterLink);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getStartIndex());
        stmt.bindLong(8, entity.getPagePos());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the entity's first column as a Long, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookMarkBean readEntity(Cursor cursor, int offset) {
        // Passes nine columns starting at offset to the constructor in table order: the id and
        // strings are null-checked, the ints are read with getInt. With offset 3, for instance,
        // chapterPos comes from cursor column 5 and createTime from column 11.
        BookMarkBean entity = new BookMarkBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.getInt(offset + 2), // chapterPos
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterLink
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getInt(offset + 6), // startIndex
            cursor.getInt(offset + 7), // pagePos
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // createTime
        );
        return entity;
    }

    /**
     * Refreshes an existing bookmark field by field through its setters, with the same column
     * positions as the constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, BookMarkBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterPos(cursor.getInt(offset + 2));
        entity.setChapterTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartIndex(cursor.getInt(offset + 6));
        entity.setPagePos(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /**
     * Copies the row id SQLite assigned into the entity and returns it as the key; in a table that
     * has never held a row, the first insert yields id 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(BookMarkBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of dereferencing it.
     */
    @Override
    public Long getKey(BookMarkBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * False only for a bookmark not yet inserted or given an id, which makes save insert it.
     */
    @Override
    public boolean hasKey(BookMarkBean entity) {
        return entity.getId() != null;
    }

    /**
     * Declares BookMarkBean mutable, which the setter-based readEntity and the id assignment after
     * insert rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity BookMarkBean.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 marks the primary key, stored in the _id column rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterPos = new Property(2, int.class, "chapterPos", false, "CHAPTER_POS");
        public final static Property ChapterTitle = new Property(3, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        public final static Property ChapterLink = new Property(4, String.class, "chapterLink", false, "CHAPTER_LINK");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property StartIndex = new Property(6, int.class, "startIndex", false, "START_INDEX");
        public final static Property PagePos = new Property(7, int.class, "pagePos", false, "PAGE_POS");
        /**
         * The constant named Time refers to the createTime field at index 8, column CREATE_TIME.
         */
        public final static Property Time = new Property(8, String.class, "createTime", false, "CREATE_TIME");
    }

}
