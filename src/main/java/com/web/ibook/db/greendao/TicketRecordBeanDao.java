/*
 * Maps TicketRecordBean objects to the eight-column TICKET_RECORD_BEAN table for greenDAO's
 * AbstractDao. bindValues copies the getters into statement parameters 1 to 8. The readEntity
 * overloads copy cursor columns offset+0 to offset+7 back through the constructor or setters.
 * Column order in createTable, both binders, both readers and Properties must stay in step. Apart
 * from id and recordTime every column is NOT NULL, matching the primitive fields that are always
 * bound.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.TicketRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TICKET_RECORD_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class TicketRecordBeanDao extends AbstractDao<TicketRecordBean, Long> {

    public static final String TABLENAME = "TICKET_RECORD_BEAN";

    public TicketRecordBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each numeric field is a primitive and so its column is NOT NULL; fromType is the one
        // REAL column, holding a double, while the rest are INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"TICKET_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"OBTAIN_TYPE\" INTEGER NOT NULL ," + // 2: obtainType
                "\"ACQ_CONSUME\" INTEGER NOT NULL ," + // 3: acqConsume
                "\"NUM\" INTEGER NOT NULL ," + // 4: num
                "\"RECORD_TIME\" TEXT ," + // 5: recordTime
                "\"SOURCE_TYPE\" INTEGER NOT NULL ," + // 6: sourceType
                "\"FROM_TYPE\" REAL NOT NULL);"); // 7: fromType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TICKET_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TicketRecordBean entity) {
        // Clearing resets all eight parameters to NULL, so a null id or recordTime is stored as
        // NULL instead of a leftover value.
        stmt.clearBindings();
 
        // With id null, parameter 1 stays NULL and SQLite allocates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int fields are widened to long for bindLong; num is already a long and is bound
        // unchanged.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getObtainType());
        stmt.bindLong(4, entity.getAcqConsume());
        stmt.bindLong(5, entity.getNum());
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(6, recordTime);
        }
        stmt.bindLong(7, entity.getSourceType());
        // fromType is a double and goes through bindDouble into the REAL column.
        stmt.bindDouble(8, entity.getFromType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TicketRecordBean entity) {
        // Same order and types as the DatabaseStatement overload; a change to one must be copied
        // to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getObtainType());
        stmt.bindLong(4, entity.getAcqConsume());
        stmt.bindLong(5, entity.getNum());
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(6, recordTime);
        }
        stmt.bindLong(7, entity.getSourceType());
        stmt.bindDouble(8, entity.getFromType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TicketRecordBean readEntity(Cursor cursor, int offset) {
        // The getter for each column matches the field type: getInt for the int fields, getLong
        // for num, getDouble for fromType; with offset 0, num comes from column 4 and fromType
        // from column 7.
        TicketRecordBean entity = new TicketRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // obtainType
            cursor.getInt(offset + 3), // acqConsume
            cursor.getLong(offset + 4), // num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recordTime
            cursor.getInt(offset + 6), // sourceType
            cursor.getDouble(offset + 7) // fromType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TicketRecordBean entity, int offset) {
        // Only id and recordTime are null-checked; the other columns are NOT NULL and are read
        // straight into primitives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setObtainType(cursor.getInt(offset + 2));
        entity.setAcqConsume(cursor.getInt(offset + 3));
        entity.setNum(cursor.getLong(offset + 4));
        entity.setRecordTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSourceType(cursor.getInt(offset + 6));
        entity.setFromType(cursor.getDouble(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(TicketRecordBean entity, long rowId) {
        // Writes the assigned rowid back into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TicketRecordBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TicketRecordBean entity) {
        // Expects a non-null entity; only a null id makes this false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity TicketRecordBean.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * id is the primary key (pk true), stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property ObtainType = new Property(2, int.class, "obtainType", false, "OBTAIN_TYPE");
        public final static Property AcqConsume = new Property(3, int.class, "acqConsume", false, "ACQ_CONSUME");
        /**
         * num is declared long.class, the one long field besides id, matching getLong in the
         * readers.
         */
        public final static Property Num = new Property(4, long.class, "num", false, "NUM");
        public final static Property RecordTime = new Property(5, String.class, "recordTime", false, "RECORD_TIME");
        public final static Property SourceType = new Property(6, int.class, "sourceType", false, "SOURCE_TYPE");
        /**
         * fromType is declared double.class, matching bindDouble and getDouble.
         */
        public final static Property FromType = new Property(7, double.class, "fromType", false, "FROM_TYPE");
    }

}
