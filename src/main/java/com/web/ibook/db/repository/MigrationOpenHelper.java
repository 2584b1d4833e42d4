/*
 * Opens the app's greenDAO database and, on a schema upgrade, hands the listed DAO classes to
 * MigrationHelper in place of a plain drop-and-create. MigrationHelper copies those tables' data
 * aside and calls the listener to drop and recreate every table through IbookDaoMaster. It then
 * restores the copied rows into the columns that still exist.
 */
package com.web.ibook.db.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.web.ibook.db.greendao.BookChapterBeanDao;
import com.web.ibook.db.greendao.BookCoinBeanDao;
import com.web.ibook.db.greendao.BookMarkBeanDao;
import com.web.ibook.db.greendao.BookRecordBeanDao;
import com.web.ibook.db.greendao.BookSubscribeBeanDao;
import com.web.ibook.db.greendao.ChapterVipBeanDao;
import com.web.ibook.db.greendao.CollBookBeanDao;
import com.web.ibook.db.greendao.ConsumeDetailRecordBeanDao;
import com.web.ibook.db.greendao.ConsumeRecordBeanDao;
import com.web.ibook.db.greendao.DollarRecordBeanDao;
import com.web.ibook.db.greendao.DownloadTaskBeanDao;
import com.web.ibook.db.greendao.GoldRecordBeanDao;
import com.web.ibook.db.greendao.IbookDaoMaster;
import com.web.ibook.db.greendao.ParadigmSceneBeanDao;
import com.web.ibook.db.greendao.SignBeanDao;
import com.web.ibook.db.greendao.TicketRecordBeanDao;
import com.web.ibook.db.greendao.UserActionDao;
import com.web.ibook.db.greendao.UserBeanDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MigrationOpenHelper extends IbookDaoMaster.OpenHelper {
    /**
     * Creates an SQLite database with all the tables defined using OpenHelper
     *
     * @param context    The context to use to open or create the database
     * @param name       The name of the database file, or null for an in-memory database
     */
    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // The factory goes straight to the superclass, where null selects SQLite's default cursor.
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(final Database db, boolean ifNotExists) {
                // Recreates every table the generated master defines, not only the listed ones.
                IbookDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(final Database db, boolean ifExists) {
                // Drops every table of the master, so a table whose DAO is absent from the list
                // below comes back empty.
                IbookDaoMaster.dropAllTables(db, ifExists);
            }
        }, BookChapterBeanDao.class, BookRecordBeanDao.class, CollBookBeanDao.class, BookMarkBeanDao.class,
                GoldRecordBeanDao.class, DollarRecordBeanDao.class, UserBeanDao.class,
                BookSubscribeBeanDao.class, BookCoinBeanDao.class, ConsumeDetailRecordBeanDao.class,
                ConsumeRecordBeanDao.class, TicketRecordBeanDao.class, ChapterVipBeanDao.class,
                UserActionDao.class, ParadigmSceneBeanDao.class, SignBeanDao.class, DownloadTaskBeanDao.class);
    }
}
