/*
 * Maps UserBean objects to rows of the USER_BEAN table, made of one long id column followed by
 * twelve nullable text columns. The Properties ordinals fix each column's position. CREATE TABLE,
 * both bindValues methods (at ordinal plus one, as SQLite parameters start at 1) and both
 * readEntity methods (at cursor offset plus ordinal) all use that same order, so a column added or
 * moved must change all of them together. After an insert the database row id is written back into
 * the entity as its key.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BEAN".
*/
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    /**
     * Table name greenDAO uses when building queries for this DAO; it must match the quoted name
     * in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property, stored in column _id; its type is the primitive long, so
         * an entity can never hold a null id.
         */
        public final static Property Id = new Property(0, long.class, "ID", true, "_id");
        /**
         * The remaining properties are all String and map to TEXT columns; these constants serve
         * QueryBuilder conditions in place of raw column names.
         */
        public final static Property LoginType = new Property(1, String.class, "loginType", false, "LOGIN_TYPE");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Brief = new Property(6, String.class, "brief", false, "BRIEF");
        public final static Property Nickname = new Property(7, String.class, "nickname", false, "NICKNAME");
        public final static Property FireBaseToken = new Property(8, String.class, "fireBaseToken", false, "FIRE_BASE_TOKEN");
        public final static Property PersonId = new Property(9, String.class, "personId", false, "PERSON_ID");
        public final static Property Key = new Property(10, String.class, "key", false, "KEY");
        public final static Property Gold = new Property(11, String.class, "gold", false, "GOLD");
        public final static Property Bean = new Property(12, String.class, "bean", false, "BEAN");
    }


    /**
     * Normally created by IbookDaoSession, which supplies a config carrying that session's
     * identity cache.
     */
    public UserBeanDao(DaoConfig config, IbookDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER_BEAN",
        // which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out ids larger than any used before, even after
        // deletes; every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"LOGIN_TYPE\" TEXT," + // 1: loginType
                "\"TOKEN\" TEXT," + // 2: token
                "\"NAME\" TEXT," + // 3: name
                "\"PASSWORD\" TEXT," + // 4: password
                "\"ICON\" TEXT," + // 5: icon
                "\"BRIEF\" TEXT," + // 6: brief
                "\"NICKNAME\" TEXT," + // 7: nickname
                "\"FIRE_BASE_TOKEN\" TEXT," + // 8: fireBaseToken
                "\"PERSON_ID\" TEXT," + // 9: personId
                "\"KEY\" TEXT," + // 10: key
                "\"GOLD\" TEXT," + // 11: gold
                "\"BEAN\" TEXT);"); // 12: bean
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the text is DROP TABLE IF EXISTS "USER_BEAN"; with false a missing
        // table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Statements are reused across rows, so old bindings must be cleared; a null field skipped
        // below then stays NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        // The id is always bound at index 1 because the primitive getter has no null case.
        stmt.bindLong(1, entity.getId());
 
        // Each string field is bound at its ordinal plus one only when non-null; for example name,
        // ordinal 3, goes to parameter 4.
        String loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindString(2, loginType);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(7, brief);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }
 
        String fireBaseToken = entity.getFireBaseToken();
        if (fireBaseToken != null) {
            stmt.bindString(9, fireBaseToken);
        }
 
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(10, personId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(11, key);
        }
 
        String gold = entity.getGold();
        if (gold != null) {
            stmt.bindString(12, gold);
        }
 
        // bean, ordinal 12, is the last parameter, at index 13.
        String bean = entity.getBean();
        if (bean != null) {
            stmt.bindString(13, bean);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        // Same binding as the DatabaseStatement version above but for a raw Android
        // SQLiteStatement; the two must stay identical in order and indexes.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindString(2, loginType);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(7, brief);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }
 
        String fireBaseToken = entity.getFireBaseToken();
        if (fireBaseToken != null) {
            stmt.bindString(9, fireBaseToken);
        }
 
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(10, personId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(11, key);
        }
 
        String gold = entity.getGold();
        if (gold != null) {
            stmt.bindString(12, gold);
        }
 
        String bean = entity.getBean();
        if (bean != null) {
            stmt.bindString(13, bean);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor, so offset alone
        // locates it.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal and checks isNull first so SQL NULL becomes
        // a Java null; with offset 5, for instance, name comes from column 8 and bean from column
        // 17.
        UserBean entity = new UserBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // brief
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fireBaseToken
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // personId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // key
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gold
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // bean
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Refills an existing entity from the same column positions, so its field values are
        // replaced by the row while the object itself stays the same.
        entity.setId(cursor.getLong(offset + 0));
        entity.setLoginType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrief(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFireBaseToken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPersonId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGold(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBean(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        // Stores the SQLite row id assigned by the insert as the entity's id and returns it,
        // boxed, as this entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBean entity) {
        // A null entity yields a null key; any other entity yields its id, boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // Always throws, so code must not ask this DAO whether an entity has a key; with a
        // primitive id every entity holds some value anyway.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update calls on this DAO write changed fields back to the existing row.
        return true;
    }
    
}
