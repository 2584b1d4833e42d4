/*
 * Keeps DollarRecord objects in the table DOLLAR_RECORD_BEAN, with an auto-incremented id plus a
 * REAL amount, two integer codes and a text time. greenDAO's AbstractDao drives the class:
 * bindValues fills insert and update statements, readEntity reads cursor rows back into objects,
 * and updateKeyAfterInsert stores the key SQLite assigns. The table must exist, via createTable,
 * before the DAO is used. A column's place is fixed by its position, shared by the SQL, the bind
 * calls and the cursor offsets.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.DollarRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOLLAR_RECORD_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class DollarRecordBeanDao extends AbstractDao<DollarRecord, Long> {

    /**
     * Must match the quoted table name used in the SQL below.
     */
    public static final String TABLENAME = "DOLLAR_RECORD_BEAN";

    public DollarRecordBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets this run on every start without failing once the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DOLLAR is REAL, so the double field keeps its fraction; DOLLAR, STATUS and TYPE are all
        // NOT NULL because their fields are primitives and are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"DOLLAR_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOLLAR\" REAL NOT NULL ," + // 1: dollar
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"TIME\" TEXT);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOLLAR_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DollarRecord entity) {
        // Clears old bindings first, so a null time ends up as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Only a non-null id is bound, so an insert with no id leaves the key for SQLite to
            // assign.
            stmt.bindLong(1, id);
        }
        // The dollar value is bound as a double; 2.5, for example, is stored as 2.5, not
        // truncated.
        stmt.bindDouble(2, entity.getDollar());
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DollarRecord entity) {
        // Must bind exactly as the DatabaseStatement overload does, only on Android's statement
        // type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getDollar());
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DollarRecord readEntity(Cursor cursor, int offset) {
        // Reads columns relative to offset; with offset 0, dollar is column 1 and time column 4.
        DollarRecord entity = new DollarRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // dollar
            cursor.getInt(offset + 2), // status
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DollarRecord entity, int offset) {
        // Same mapping as the constructor form, but writes into an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDollar(cursor.getDouble(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(DollarRecord entity, long rowId) {
        // Stores SQLite's new row id, which is the _id value, in the object.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DollarRecord entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DollarRecord entity) {
        // true when the object already carries an id, so save updates its row instead of inserting
        // another.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The object has setters for every column, so it can be updated in place.
        return true;
    }

    /** Properties of entity DollarRecord.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Positions 0 to 4 follow the table's column order; Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Dollar = new Property(1, double.class, "dollar", false, "DOLLAR");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
    }

}
