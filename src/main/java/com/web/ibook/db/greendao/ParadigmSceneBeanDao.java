/*
 * Maps ParadigmSceneBean objects to rows of the PARADIGM_SCENE_BEAN table through the hooks
 * greenDAO's AbstractDao calls when it inserts, loads and keys entities. createTable lays out six
 * columns. bindValues writes the entity's fields into statement parameters 1 to 6 in that order,
 * and both readEntity overloads read them back from cursor columns offset+0 to offset+5. Those
 * methods and the indices in Properties must therefore change together. Fields are read and
 * written directly on the entity, not through accessors.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.ParadigmSceneBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PARADIGM_SCENE_BEAN". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class ParadigmSceneBeanDao extends AbstractDao<ParadigmSceneBean, Long> {

    /**
     * Table name as a constant for other code; createTable and dropTable spell the same name
     * inline, so a rename must touch all three.
     */
    public static final String TABLENAME = "PARADIGM_SCENE_BEAN";

    /**
     * Takes the table configuration and the owning session and passes both straight to
     * AbstractDao.
     */
    public ParadigmSceneBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a new
        // rowid from SQLite; only POSITION is NOT NULL, matching the primitive int field, while
        // the four TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PARADIGM_SCENE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCENE_ID\" TEXT ," + // 1: sceneId
                "\"UPDATE_TIME\" TEXT ," + // 2: updateTime
                "\"PARAM\" TEXT ," + // 3: param
                "\"PARAM_TIME\" TEXT ," + // 4: paramTime
                "\"POSITION\" INTEGER NOT NULL);"); // 5: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARADIGM_SCENE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParadigmSceneBean entity) {
        // Clearing first matters because the statement is reused: a field skipped below as null
        // would otherwise keep the previous entity's value instead of binding SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which lets AUTOINCREMENT choose the key on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Statement parameters are 1-based while cursor columns are 0-based: sceneId goes to
        // parameter 2 but is read back from column offset+1.
        String sceneId = entity.sceneId;
        if (sceneId != null) {
            stmt.bindString(2, sceneId);
        }
 
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(3, updateTime);
        }
 
        String param = entity.param;
        if (param != null) {
            stmt.bindString(4, param);
        }
 
        String paramTime = entity.paramTime;
        if (paramTime != null) {
            stmt.bindString(5, paramTime);
        }
        // position is a primitive int, so it is always bound (widened to long), which keeps the
        // NOT NULL POSITION column satisfied.
        stmt.bindLong(6, entity.position);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParadigmSceneBean entity) {
        // Same binding as the DatabaseStatement overload above, but for the raw Android
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sceneId = entity.sceneId;
        if (sceneId != null) {
            stmt.bindString(2, sceneId);
        }
 
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(3, updateTime);
        }
 
        String param = entity.param;
        if (param != null) {
            stmt.bindString(4, param);
        }
 
        String paramTime = entity.paramTime;
        if (paramTime != null) {
            stmt.bindString(5, paramTime);
        }
        stmt.bindLong(6, entity.position);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key from column offset+0; a NULL column yields null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ParadigmSceneBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and offset lets the row start at any column:
        // with offset 3, id comes from column 3 and position from column 8.
        ParadigmSceneBean entity = new ParadigmSceneBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sceneId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // updateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // param
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // paramTime
            cursor.getInt(offset + 5) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ParadigmSceneBean entity, int offset) {
        // Refills an existing entity in place instead of allocating one; each nullable column maps
        // NULL to null, but position has no null check because its column is NOT NULL.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.sceneId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.updateTime = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.param = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.paramTime = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.position = cursor.getInt(offset + 5);
     }

    @Override
    protected final Long updateKeyAfterInsert(ParadigmSceneBean entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity so a later update or delete can
        // find the row by key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ParadigmSceneBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ParadigmSceneBean entity) {
        // Dereferences entity without a check, so a null argument throws NullPointerException; an
        // entity whose id is still null reports false.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity ParadigmSceneBean.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 with pk true marks id as the primary key; its column is _id, not ID, so queries
         * should go through this Property rather than a hand-written name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SceneId = new Property(1, String.class, "sceneId", false, "SCENE_ID");
        public final static Property UpdateTime = new Property(2, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Param = new Property(3, String.class, "param", false, "PARAM");
        public final static Property ParamTime = new Property(4, String.class, "paramTime", false, "PARAM_TIME");
        /**
         * The index in each Property is the cursor offset the readers use: Position is 5, read as
         * offset+5.
         */
        public final static Property Position = new Property(5, int.class, "position", false, "POSITION");
    }

}
