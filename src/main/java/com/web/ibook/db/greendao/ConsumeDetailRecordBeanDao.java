/*
 * Maps ConsumeDetailRecordBean objects to rows of an eight-column SQLite table through greenDAO's
 * AbstractDao. The base class calls bindValues to fill insert and update statements and readEntity
 * to turn cursor rows back into objects. The _id column is the key. A null id lets SQLite pick one
 * on insert, and updateKeyAfterInsert copies that row id back into the object. createTable must
 * have run before any read or write, and dropTable deletes the table with all its rows. A
 * Properties position, a bind index minus one and a cursor offset all name the same column, so a
 * column change must be made in every one of them.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.ConsumeDetailRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONSUME_DETAIL_RECORD_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class ConsumeDetailRecordBeanDao extends AbstractDao<ConsumeDetailRecordBean, Long> {

    /**
     * The same table name is written out again inside the SQL of createTable and dropTable, so a
     * rename must touch all three places.
     */
    public static final String TABLENAME = "CONSUME_DETAIL_RECORD_BEAN";

    /**
     * The config supplies the table layout and statements the base class works with; the session
     * is passed straight through.
     */
    public ConsumeDetailRecordBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TYPE and COST are NOT NULL, matching the two primitive fields that bindValues
        // always binds; every TEXT column may hold NULL, and AUTOINCREMENT keeps SQLite from
        // handing out a key that was used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"CONSUME_DETAIL_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AID\" TEXT ," + // 1: aid
                "\"BOOK_NAME\" TEXT ," + // 2: bookName
                "\"CHAPTER_ID\" TEXT ," + // 3: chapterId
                "\"CHAPTER_TITLE\" TEXT ," + // 4: chapterTitle
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"COST\" INTEGER NOT NULL ," + // 6: cost
                "\"TIME\" TEXT);"); // 7: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSUME_DETAIL_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConsumeDetailRecordBean entity) {
        // The statement is reused across entities, so clearing first makes every null field
        // skipped below end up as NULL rather than a value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices start at 1, so _id, column 0, is index 1; an unbound null id is NULL,
            // which makes SQLite assign the key on insert.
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
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(4, chapterId);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(5, chapterTitle);
        }
        // type and cost are primitives and always bound; type is bind index 6 here but cursor
        // offset + 5 in readEntity.
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getCost());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConsumeDetailRecordBean entity) {
        // Binds the same indices as the DatabaseStatement overload, for a plain Android statement;
        // the two must stay in step.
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
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(4, chapterId);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(5, chapterTitle);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getCost());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and checks isNull first, so a NULL key comes back as null
        // instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ConsumeDetailRecordBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row; with offset 3, for
        // example, aid is read from column 4 and time from column 10.
        ConsumeDetailRecordBean entity = new ConsumeDetailRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterTitle
            cursor.getInt(offset + 5), // type
            cursor.getLong(offset + 6), // cost
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConsumeDetailRecordBean entity, int offset) {
        // Refills an existing object in place with the same mapping as the constructor form,
        // overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The NOT NULL columns are read with no null check.
        entity.setType(cursor.getInt(offset + 5));
        entity.setCost(cursor.getLong(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(ConsumeDetailRecordBean entity, long rowId) {
        // Runs after an insert with SQLite's new row id; as _id is the INTEGER PRIMARY KEY, that
        // row id is the key itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConsumeDetailRecordBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConsumeDetailRecordBean entity) {
        // A null id means the object has no row yet; greenDAO's save relies on this to choose
        // insert over update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every column has a setter used in readEntity, so the object can take back its key and
        // reloaded values.
        return true;
    }

    /** Properties of entity ConsumeDetailRecordBean.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity adds to offset; true marks _id
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aid = new Property(1, String.class, "aid", false, "AID");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property ChapterId = new Property(3, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterTitle = new Property(4, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Cost = new Property(6, long.class, "cost", false, "COST");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
    }

}
