/*
 * Maps SignBean objects to the three-column SIGN_BEAN table for greenDAO's AbstractDao. bindValues
 * fills statement parameters 1 to 3 from the getters, and the readEntity overloads rebuild or
 * refill an entity from cursor columns offset+0 to offset+2 through the constructor or setters.
 * The boolean signed is stored as INTEGER 1 or 0, so column order and that encoding must agree
 * across createTable, the binders, the readers and Properties.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.SignBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SIGN_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class SignBeanDao extends AbstractDao<SignBean, Long> {

    public static final String TABLENAME = "SIGN_BEAN";

    public SignBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SIGNED is NOT NULL because the primitive boolean always binds a value; DATETIME is plain
        // TEXT and may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATETIME\" TEXT ," + // 1: datetime
                "\"SIGNED\" INTEGER NOT NULL);"); // 2: signed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignBean entity) {
        // Cleared so that a null datetime leaves parameter 2 as SQL NULL rather than a value from
        // an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(2, datetime);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(3, entity.isSigned() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SignBean entity) {
        // Must mirror the DatabaseStatement overload parameter for parameter.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(2, datetime);
        }
        stmt.bindLong(3, entity.isSigned() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SignBean readEntity(Cursor cursor, int offset) {
        // signed is decoded with getShort(...) != 0, so any nonzero stored value, such as 1 or 2,
        // reads as true and only 0 reads as false.
        SignBean entity = new SignBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // datetime
            cursor.getShort(offset + 2) != 0 // signed
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SignBean entity, int offset) {
        // Refills through the setters, with a NULL id or datetime becoming null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDatetime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSigned(cursor.getShort(offset + 2) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(SignBean entity, long rowId) {
        // Stores the new rowid in the entity, so afterwards getKey returns it and hasKey reports
        // true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SignBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SignBean entity) {
        // Expects a non-null entity; a null argument throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity SignBean.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This constant is named datetime in lower case, unlike its neighbours, and callers must
         * use that spelling.
         */
        public final static Property datetime = new Property(1, String.class, "datetime", false, "DATETIME");
        /**
         * Declared as boolean, while the SIGNED column itself holds INTEGER 0 or 1.
         */
        public final static Property Signed = new Property(2, boolean.class, "signed", false, "SIGNED");
    }

}
