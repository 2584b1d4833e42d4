/*
 * Stores BookSubscribeBean objects in BOOK_SUBSCRIBE_BEAN, keyed by an auto-incremented integer in
 * the _id column. bindValues writes five parameters and the readers take five cursor columns from
 * an offset, in the same order as the schema and Properties. An entity inserted with a null id
 * receives the row id SQLite assigns through updateKeyAfterInsert. hasKey then turns true, so
 * later saves update that row.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.BookSubscribeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_SUBSCRIBE_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class BookSubscribeBeanDao extends AbstractDao<BookSubscribeBean, Long> {

    public static final String TABLENAME = "BOOK_SUBSCRIBE_BEAN";

    public BookSubscribeBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, a repeated call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NULL inserted into _id makes SQLite choose the key; AUTO_SUBSCRIBE is a NOT NULL integer
        // backing an int field, the other columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SUBSCRIBE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT ," + // 1: bookId
                "\"BOOK_NAME\" TEXT ," + // 2: bookName
                "\"AUTO_SUBSCRIBE\" INTEGER NOT NULL ," + // 3: autoSubscribe
                "\"UPDATE_TIME\" TEXT);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SUBSCRIBE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings first leaves every parameter NULL, so a null id stays unbound and SQLite
     * generates the key, and null strings are stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookSubscribeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
        // autoSubscribe is an int and is always bound to parameter 4.
        stmt.bindLong(4, entity.getAutoSubscribe());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
    }

    /**
     * Same five bindings for the platform SQLiteStatement; a column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookSubscribeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
        stmt.bindLong(4, entity.getAutoSubscribe());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset as a Long, null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Passes five columns starting at offset to the constructor in table order. With offset 2, for
     * example, autoSubscribe comes from cursor column 5 and updateTime from column 6.
     */
    @Override
    public BookSubscribeBean readEntity(Cursor cursor, int offset) {
        BookSubscribeBean entity = new BookSubscribeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookName
            cursor.getInt(offset + 3), // autoSubscribe
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // updateTime
        );
        return entity;
    }

    /**
     * Refreshes an existing entity through its setters from the same five column positions.
     */
    @Override
    public void readEntity(Cursor cursor, BookSubscribeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAutoSubscribe(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /**
     * Stores the assigned row id on the entity and returns it, so the object carries its key from
     * insert onward.
     */
    @Override
    protected final Long updateKeyAfterInsert(BookSubscribeBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Gives null for a null entity rather than throwing.
     */
    @Override
    public Long getKey(BookSubscribeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * False only while id is null, which makes save insert the entity.
     */
    @Override
    public boolean hasKey(BookSubscribeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity mutable, which the setter-based readEntity and the id assignment
        // after insert depend on.
        return true;
    }

    /** Properties of entity BookSubscribeBean.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 is the primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property AutoSubscribe = new Property(3, int.class, "autoSubscribe", false, "AUTO_SUBSCRIBE");
        /**
         * The constant named Time refers to the updateTime field, column UPDATE_TIME at index 4.
         */
        public final static Property Time = new Property(4, String.class, "updateTime", false, "UPDATE_TIME");
    }

}
