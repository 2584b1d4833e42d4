/*
 * Holds schema version 8 of the greenDAO database and knows the seventeen DAO classes behind it.
 * The static helpers create or drop every table through each DAO's own createTable or dropTable.
 * The nested OpenHelper runs the create step when Android makes a fresh database file. The
 * constructor records a DaoConfig for each DAO class, and each newSession call hands the shared
 * database and that config map to an IbookDaoSession, which builds the DAO objects that callers
 * use.
 */
package com.web.ibook.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
*/
public class IbookDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the SQLite user version; raising it makes Android run the
     * upgrade path on devices holding an older file instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement gains IF NOT EXISTS, so calling this on a database
        // that already has some of the tables only adds the absent ones; with false an existing
        // table makes execSQL fail.
        DownloadTaskBeanDao.createTable(db, ifNotExists);
        TicketRecordBeanDao.createTable(db, ifNotExists);
        ConsumeRecordBeanDao.createTable(db, ifNotExists);
        GoldRecordBeanDao.createTable(db, ifNotExists);
        ConsumeDetailRecordBeanDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
        UserActionDao.createTable(db, ifNotExists);
        ChapterVipBeanDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
        BookMarkBeanDao.createTable(db, ifNotExists);
        DollarRecordBeanDao.createTable(db, ifNotExists);
        BookCoinBeanDao.createTable(db, ifNotExists);
        BookSubscribeBeanDao.createTable(db, ifNotExists);
        BookRecordBeanDao.createTable(db, ifNotExists);
        SignBeanDao.createTable(db, ifNotExists);
        BookChapterBeanDao.createTable(db, ifNotExists);
        ParadigmSceneBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail, so pass true
        // when the set of tables present is unknown.
        DownloadTaskBeanDao.dropTable(db, ifExists);
        TicketRecordBeanDao.dropTable(db, ifExists);
        ConsumeRecordBeanDao.dropTable(db, ifExists);
        GoldRecordBeanDao.dropTable(db, ifExists);
        ConsumeDetailRecordBeanDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
        UserActionDao.dropTable(db, ifExists);
        ChapterVipBeanDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
        BookMarkBeanDao.dropTable(db, ifExists);
        DollarRecordBeanDao.dropTable(db, ifExists);
        BookCoinBeanDao.dropTable(db, ifExists);
        BookSubscribeBeanDao.dropTable(db, ifExists);
        BookRecordBeanDao.dropTable(db, ifExists);
        SignBeanDao.dropTable(db, ifExists);
        BookChapterBeanDao.dropTable(db, ifExists);
        ParadigmSceneBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract, so code must subclass it to open the file; the schema version given to the
     * superclass decides whether onCreate or the upgrade path runs.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false fits here because onCreate runs on an empty database, where no table can
            // already exist.
            createAllTables(db, false);
        }
    }

    public IbookDaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors share
        // one setup.
        this(new StandardDatabase(db));
    }

    public IbookDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each call builds the DaoConfig for one DAO class into daoConfigMap; IbookDaoSession
        // looks every config up by class, so a DAO missing here would leave its lookup null there.
        registerDaoClass(DownloadTaskBeanDao.class);
        registerDaoClass(TicketRecordBeanDao.class);
        registerDaoClass(ConsumeRecordBeanDao.class);
        registerDaoClass(GoldRecordBeanDao.class);
        registerDaoClass(ConsumeDetailRecordBeanDao.class);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(UserActionDao.class);
        registerDaoClass(ChapterVipBeanDao.class);
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(BookMarkBeanDao.class);
        registerDaoClass(DollarRecordBeanDao.class);
        registerDaoClass(BookCoinBeanDao.class);
        registerDaoClass(BookSubscribeBeanDao.class);
        registerDaoClass(BookRecordBeanDao.class);
        registerDaoClass(SignBeanDao.class);
        registerDaoClass(BookChapterBeanDao.class);
        registerDaoClass(ParadigmSceneBeanDao.class);
    }
    
    public IbookDaoSession newSession() {
        // Session scope means loading the same row twice within one session returns the same
        // cached object.
        return new IbookDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public IbookDaoSession newSession(IdentityScopeType type) {
        // Lets callers choose another identity scope, such as None to skip the cache.
        return new IbookDaoSession(db, type, daoConfigMap);
    }
    
}
