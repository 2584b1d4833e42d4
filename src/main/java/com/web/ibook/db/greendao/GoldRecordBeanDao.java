/*
 * Saves CoinRecord objects in the table GOLD_RECORD_BEAN through greenDAO's AbstractDao: an
 * auto-incremented id, five NOT NULL integer columns and a text record time. bindValues copies an
 * object into statement parameters for insert and update, readEntity builds or refills an object
 * from a cursor row, and updateKeyAfterInsert gives the object the key SQLite assigned.
 * createTable has to run before the DAO is used. Positions agree across the CREATE column order,
 * the bind indices minus one, the cursor offsets and Properties, and must be changed together.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.CoinRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOLD_RECORD_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class GoldRecordBeanDao extends AbstractDao<CoinRecord, Long> {

    /**
     * The table name differs from the CoinRecord class name; the SQL below quotes this same name.
     */
    public static final String TABLENAME = "GOLD_RECORD_BEAN";

    /**
     * Hands the config and session to the base class, which does all statement handling.
     */
    public GoldRecordBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call meets the existing table and does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All five middle columns are NOT NULL, matching primitive fields that bindValues always
        // binds; only RECORD_TIME may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GOLD_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OBTAIN_TYPE\" INTEGER NOT NULL ," + // 1: obtainType
                "\"GOLD\" INTEGER NOT NULL ," + // 2: gold
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"ACQ_CONSUME\" INTEGER NOT NULL ," + // 4: acqConsume
                "\"SYNC_STATE\" INTEGER NOT NULL ," + // 5: syncState
                "\"RECORD_TIME\" TEXT);"); // 6: recordTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table and all its records; ifExists true avoids an error when it is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOLD_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoinRecord entity) {
        // Clearing first keeps a null recordTime from inheriting the last entity's value on the
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite generates the key on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getObtainType());
        // gold is bound as a long at index 3 and read back with getLong from offset + 2, so large
        // amounts are not cut down to int.
        stmt.bindLong(3, entity.getGold());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getAcqConsume());
        stmt.bindLong(6, entity.getSyncState());
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(7, recordTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoinRecord entity) {
        // Binds exactly as the DatabaseStatement overload, for Android's own statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getObtainType());
        stmt.bindLong(3, entity.getGold());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getAcqConsume());
        stmt.bindLong(6, entity.getSyncState());
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(7, recordTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CoinRecord readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their position; with offset 0, syncState is column 5 and
        // recordTime column 6.
        CoinRecord entity = new CoinRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // obtainType
            cursor.getLong(offset + 2), // gold
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // acqConsume
            cursor.getInt(offset + 5), // syncState
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // recordTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CoinRecord entity, int offset) {
        // Overwrites every field of an existing object using the same offsets as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObtainType(cursor.getInt(offset + 1));
        entity.setGold(cursor.getLong(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setAcqConsume(cursor.getInt(offset + 4));
        entity.setSyncState(cursor.getInt(offset + 5));
        entity.setRecordTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(CoinRecord entity, long rowId) {
        // The row id SQLite returned is the _id value, so the object now matches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CoinRecord entity) {
        // A null entity returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoinRecord entity) {
        // An id marks a stored record; save updates it instead of inserting a copy.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every column has a setter, so the record can be changed in place.
        return true;
    }

    /** Properties of entity CoinRecord.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Positions 0 to 6 follow the table's column order; Id alone is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObtainType = new Property(1, int.class, "obtainType", false, "OBTAIN_TYPE");
        public final static Property Gold = new Property(2, long.class, "gold", false, "GOLD");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property AcqConsume = new Property(4, int.class, "acqConsume", false, "ACQ_CONSUME");
        public final static Property SyncState = new Property(5, int.class, "syncState", false, "SYNC_STATE");
        public final static Property RecordTime = new Property(6, String.class, "recordTime", false, "RECORD_TIME");
    }

}
