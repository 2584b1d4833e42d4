/*
 * Maps UserAction objects, one per row, to the eight-column USER_ACTION table for greenDAO's
 * AbstractDao. bindValues writes the getters into statement parameters 1 to 8. The readEntity
 * overloads read cursor columns offset+0 to offset+7 back through the constructor or setters. The
 * order in createTable, both binders, both readers and Properties must therefore stay the same.
 * Every column but _id is NOT NULL, because every field except id is a primitive.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.UserAction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ACTION". Column order is shared by createTable, Properties, bindValues and readEntity.
*/
public class UserActionDao extends AbstractDao<UserAction, Long> {

    public static final String TABLENAME = "USER_ACTION";

    public UserActionDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE holds a long and LOGIN holds a boolean as 0 or 1; the five counters are INTEGER and
        // are read back as int.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"LOGIN\" INTEGER NOT NULL ," + // 2: login
                "\"JOIN_TASK_COUNT\" INTEGER NOT NULL ," + // 3: joinTaskCount
                "\"OPEN_APP_COUNT\" INTEGER NOT NULL ," + // 4: openAppCount
                "\"PAGE_VIEW_COUNT\" INTEGER NOT NULL ," + // 5: pageViewCount
                "\"USE_TIME\" INTEGER NOT NULL ," + // 6: useTime
                "\"RECHARGE_COUNT\" INTEGER NOT NULL);"); // 7: rechargeCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAction entity) {
        // Only id can be null here; clearing ensures a null id binds NULL so the insert gets a
        // fresh rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // date is bound as a long with no conversion, so it round-trips exactly through getLong.
        stmt.bindLong(2, entity.getDate());
        // login is stored as 1 for true and 0 for false.
        stmt.bindLong(3, entity.isLogin() ? 1L: 0L);
        // The int counters are widened to long for binding.
        stmt.bindLong(4, entity.getJoinTaskCount());
        stmt.bindLong(5, entity.getOpenAppCount());
        stmt.bindLong(6, entity.getPageViewCount());
        stmt.bindLong(7, entity.getUseTime());
        stmt.bindLong(8, entity.getRechargeCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAction entity) {
        // Mirrors the DatabaseStatement overload; both must keep the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.isLogin() ? 1L: 0L);
        stmt.bindLong(4, entity.getJoinTaskCount());
        stmt.bindLong(5, entity.getOpenAppCount());
        stmt.bindLong(6, entity.getPageViewCount());
        stmt.bindLong(7, entity.getUseTime());
        stmt.bindLong(8, entity.getRechargeCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserAction readEntity(Cursor cursor, int offset) {
        // date uses getLong while the counters use getInt; login is decoded as getShort(...) != 0,
        // so a stored 1 reads as true and 0 as false.
        UserAction entity = new UserAction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getShort(offset + 2) != 0, // login
            cursor.getInt(offset + 3), // joinTaskCount
            cursor.getInt(offset + 4), // openAppCount
            cursor.getInt(offset + 5), // pageViewCount
            cursor.getInt(offset + 6), // useTime
            cursor.getInt(offset + 7) // rechargeCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserAction entity, int offset) {
        // Refills in place; only id is null-checked, since the other columns are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setLogin(cursor.getShort(offset + 2) != 0);
        entity.setJoinTaskCount(cursor.getInt(offset + 3));
        entity.setOpenAppCount(cursor.getInt(offset + 4));
        entity.setPageViewCount(cursor.getInt(offset + 5));
        entity.setUseTime(cursor.getInt(offset + 6));
        entity.setRechargeCount(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserAction entity, long rowId) {
        // Puts the rowid SQLite chose into the entity so it can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserAction entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAction entity) {
        // Expects a non-null entity; a null argument throws NullPointerException, while getKey
        // returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity UserAction.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This constant is named date in lower case; use that spelling in queries.
         */
        public final static Property date = new Property(1, long.class, "date", false, "DATE");
        /**
         * Declared boolean.class, while the LOGIN column stores INTEGER 0 or 1.
         */
        public final static Property Login = new Property(2, boolean.class, "login", false, "LOGIN");
        public final static Property JoinTaskCount = new Property(3, int.class, "joinTaskCount", false, "JOIN_TASK_COUNT");
        public final static Property OpenAppCount = new Property(4, int.class, "openAppCount", false, "OPEN_APP_COUNT");
        public final static Property PageViewCount = new Property(5, int.class, "pageViewCount", false, "PAGE_VIEW_COUNT");
        public final static Property UseTime = new Property(6, int.class, "useTime", false, "USE_TIME");
        public final static Property RechargeCount = new Property(7, int.class, "rechargeCount", false, "RECHARGE_COUNT");
    }

}
