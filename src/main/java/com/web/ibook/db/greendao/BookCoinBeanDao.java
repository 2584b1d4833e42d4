/*
 * Maps BookCoinBean objects to rows of the BOOK_COIN_BEAN SQLite table for greenDAO. Table
 * creation lays out six columns, and bindValues, readEntity and the Properties ordinals all
 * address them by the same position, id at 0 through recordTime at 5, so a new field must go in at
 * the same index in each of them. Inserts leave a null id unbound so SQLite assigns one, and
 * updateKeyAfterInsert then copies that row id back into the entity.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.BookCoinBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookCoinBeanDao extends AbstractDao<BookCoinBean, Long> {

    public static final String TABLENAME = "BOOK_COIN_BEAN";

    public BookCoinBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, schema setup can run again on an existing database without failing
        // on the table that is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_COIN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FROM_TYPE\" INTEGER NOT NULL ," + // 1: fromType
                "\"MONEY\" REAL NOT NULL ," + // 2: money
                "\"COIN\" INTEGER NOT NULL ," + // 3: coin
                "\"ACQ_CONSUME\" INTEGER NOT NULL ," + // 4: acq_consume
                "\"RECORD_TIME\" TEXT);"); // 5: recordTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_COIN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookCoinBean entity) {
        // Bindings stay on a statement between executions, so without clearing, an id or
        // recordTime bound for an earlier entity would be reused when the current one is null.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets the AUTOINCREMENT key pick the next id;
        // a set id makes an insert-or-replace overwrite that row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters 2 to 5 come from primitive fields, so they are always bound, and this matches
        // their NOT NULL columns.
        stmt.bindLong(2, entity.getFromType());
        stmt.bindDouble(3, entity.getMoney());
        stmt.bindLong(4, entity.getCoin());
        stmt.bindLong(5, entity.getAcqConsume());
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(6, recordTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookCoinBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFromType());
        stmt.bindDouble(3, entity.getMoney());
        stmt.bindLong(4, entity.getCoin());
        stmt.bindLong(5, entity.getAcqConsume());
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(6, recordTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is the _id key, read back as null when the row has none.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookCoinBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the table's column order; money comes from a REAL column as
        // double, and a NULL recordTime stays null instead of becoming an empty string.
        BookCoinBean entity = new BookCoinBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // fromType
            cursor.getDouble(offset + 2), // money
            cursor.getLong(offset + 3), // coin
            cursor.getInt(offset + 4), // acq_consume
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // recordTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookCoinBean entity, int offset) {
        // Refills an existing instance in place, using the same column positions as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromType(cursor.getInt(offset + 1));
        entity.setMoney(cursor.getDouble(offset + 2));
        entity.setCoin(cursor.getLong(offset + 3));
        entity.setAcqConsume(cursor.getInt(offset + 4));
        entity.setRecordTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookCoinBean entity, long rowId) {
        // After an insert, the row id SQLite assigned is stored on the entity so later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookCoinBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(BookCoinBean entity) {
        // A missing id means the entity was never inserted or loaded.
        return entity.getId() != null;
    }

    /** Properties of entity BookCoinBean.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the column position used by readEntity, and true marks
         * _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FromType = new Property(1, int.class, "fromType", false, "FROM_TYPE");
        public final static Property Money = new Property(2, double.class, "money", false, "MONEY");
        public final static Property Coin = new Property(3, long.class, "coin", false, "COIN");
        public final static Property AcqConsume = new Property(4, int.class, "acq_consume", false, "ACQ_CONSUME");
        public final static Property RecordTime = new Property(5, String.class, "recordTime", false, "RECORD_TIME");
    }

}
