/*
 * Builds, for one database, a working set of the seventeen generated DAOs and maps each entity
 * class to its DAO. The constructor takes the per-DAO configs that IbookDaoMaster registered and
 * gives this session its own copy of each, with a fresh identity cache of the requested type. It
 * then creates every DAO bound to that copy and to this session. After construction nothing is
 * reassigned, so each getter returns the same DAO for the session's whole life. The generic
 * insert, load and query methods inherited from the greenDAO session find the right DAO through
 * the entity-class registrations.
 */
package com.web.ibook.db.greendao;

import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.db.entity.BookCoinBean;
import com.web.ibook.db.entity.BookConsumeRecord;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.BookSubscribeBean;
import com.web.ibook.db.entity.ChapterVipBean;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.entity.ConsumeDetailRecordBean;
import com.web.ibook.db.entity.DollarRecord;
import com.web.ibook.db.entity.DownloadTaskBean;
import com.web.ibook.db.entity.ParadigmSceneBean;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.entity.UserAction;
import com.web.ibook.db.entity.UserBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class IbookDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds the identity cache created for this
     * session.
     */
    private final DaoConfig downloadTaskBeanConfig;
    private final DaoConfig ticketRecordBeanConfig;
    private final DaoConfig consumeRecordBeanConfig;
    private final DaoConfig goldRecordBeanConfig;
    private final DaoConfig consumeDetailRecordBeanConfig;
    private final DaoConfig userBeanConfig;
    private final DaoConfig userActionConfig;
    private final DaoConfig chapterVipBeanConfig;
    private final DaoConfig collBookBeanConfig;
    private final DaoConfig bookMarkBeanConfig;
    private final DaoConfig dollarRecordBeanConfig;
    private final DaoConfig bookCoinBeanConfig;
    private final DaoConfig bookSubscribeBeanConfig;
    private final DaoConfig bookRecordBeanConfig;
    private final DaoConfig signBeanConfig;
    private final DaoConfig bookChapterBeanConfig;
    private final DaoConfig paradigmSceneBeanConfig;

    /**
     * One DAO per table, created once in the constructor and shared by every caller of this
     * session.
     */
    private final DownloadTaskBeanDao downloadTaskBeanDao;
    private final TicketRecordBeanDao ticketRecordBeanDao;
    private final ConsumeRecordBeanDao consumeRecordBeanDao;
    private final GoldRecordBeanDao goldRecordBeanDao;
    private final ConsumeDetailRecordBeanDao consumeDetailRecordBeanDao;
    private final UserBeanDao userBeanDao;
    private final UserActionDao userActionDao;
    private final ChapterVipBeanDao chapterVipBeanDao;
    private final CollBookBeanDao collBookBeanDao;
    private final BookMarkBeanDao bookMarkBeanDao;
    private final DollarRecordBeanDao dollarRecordBeanDao;
    private final BookCoinBeanDao bookCoinBeanDao;
    private final BookSubscribeBeanDao bookSubscribeBeanDao;
    private final BookRecordBeanDao bookRecordBeanDao;
    private final SignBeanDao signBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;
    private final ParadigmSceneBeanDao paradigmSceneBeanDao;

    /**
     * daoConfigMap must hold an entry for each of the seventeen DAO classes, as IbookDaoMaster's
     * constructor provides; a missing class makes get return null and the following clone call
     * throw.
     */
    public IbookDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in the base session, whose transaction helpers such as runInTx use
        // it.
        super(db);

        // Cloning leaves the master's shared config untouched, so several sessions opened from one
        // master each work on their own copy instead of one shared object.
        downloadTaskBeanConfig = daoConfigMap.get(DownloadTaskBeanDao.class).clone();
        // Runs on the copy, so the cache created here belongs to this session alone; the chosen
        // type, such as Session or None, applies to every table alike.
        downloadTaskBeanConfig.initIdentityScope(type);

        ticketRecordBeanConfig = daoConfigMap.get(TicketRecordBeanDao.class).clone();
        ticketRecordBeanConfig.initIdentityScope(type);

        consumeRecordBeanConfig = daoConfigMap.get(ConsumeRecordBeanDao.class).clone();
        consumeRecordBeanConfig.initIdentityScope(type);

        goldRecordBeanConfig = daoConfigMap.get(GoldRecordBeanDao.class).clone();
        goldRecordBeanConfig.initIdentityScope(type);

        consumeDetailRecordBeanConfig = daoConfigMap.get(ConsumeDetailRecordBeanDao.class).clone();
        consumeDetailRecordBeanConfig.initIdentityScope(type);

        userBeanConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanConfig.initIdentityScope(type);

        userActionConfig = daoConfigMap.get(UserActionDao.class).clone();
        userActionConfig.initIdentityScope(type);

        chapterVipBeanConfig = daoConfigMap.get(ChapterVipBeanDao.class).clone();
        chapterVipBeanConfig.initIdentityScope(type);

        collBookBeanConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookBeanConfig.initIdentityScope(type);

        bookMarkBeanConfig = daoConfigMap.get(BookMarkBeanDao.class).clone();
        bookMarkBeanConfig.initIdentityScope(type);

        dollarRecordBeanConfig = daoConfigMap.get(DollarRecordBeanDao.class).clone();
        dollarRecordBeanConfig.initIdentityScope(type);

        bookCoinBeanConfig = daoConfigMap.get(BookCoinBeanDao.class).clone();
        bookCoinBeanConfig.initIdentityScope(type);

        bookSubscribeBeanConfig = daoConfigMap.get(BookSubscribeBeanDao.class).clone();
        bookSubscribeBeanConfig.initIdentityScope(type);

        bookRecordBeanConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanConfig.initIdentityScope(type);

        signBeanConfig = daoConfigMap.get(SignBeanDao.class).clone();
        signBeanConfig.initIdentityScope(type);

        bookChapterBeanConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanConfig.initIdentityScope(type);

        // All seventeen configs follow the same clone-then-init pattern; adding a table needs both
        // lines here, a field above, a DAO construction below and a registration.
        paradigmSceneBeanConfig = daoConfigMap.get(ParadigmSceneBeanDao.class).clone();
        paradigmSceneBeanConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready, since each constructor takes its
        // config; passing this ties each DAO to the session that created it.
        downloadTaskBeanDao = new DownloadTaskBeanDao(downloadTaskBeanConfig, this);
        ticketRecordBeanDao = new TicketRecordBeanDao(ticketRecordBeanConfig, this);
        consumeRecordBeanDao = new ConsumeRecordBeanDao(consumeRecordBeanConfig, this);
        goldRecordBeanDao = new GoldRecordBeanDao(goldRecordBeanConfig, this);
        consumeDetailRecordBeanDao = new ConsumeDetailRecordBeanDao(consumeDetailRecordBeanConfig, this);
        userBeanDao = new UserBeanDao(userBeanConfig, this);
        userActionDao = new UserActionDao(userActionConfig, this);
        chapterVipBeanDao = new ChapterVipBeanDao(chapterVipBeanConfig, this);
        collBookBeanDao = new CollBookBeanDao(collBookBeanConfig, this);
        bookMarkBeanDao = new BookMarkBeanDao(bookMarkBeanConfig, this);
        dollarRecordBeanDao = new DollarRecordBeanDao(dollarRecordBeanConfig, this);
        bookCoinBeanDao = new BookCoinBeanDao(bookCoinBeanConfig, this);
        bookSubscribeBeanDao = new BookSubscribeBeanDao(bookSubscribeBeanConfig, this);
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanConfig, this);
        signBeanDao = new SignBeanDao(signBeanConfig, this);
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanConfig, this);
        paradigmSceneBeanDao = new ParadigmSceneBeanDao(paradigmSceneBeanConfig, this);

        // Registration keys each DAO by its entity class, so the inherited generic methods, given
        // an entity object or class, pick the DAO from that map; an entity class left out here
        // makes those calls fail for it.
        registerDao(DownloadTaskBean.class, downloadTaskBeanDao);
        registerDao(TicketRecordBean.class, ticketRecordBeanDao);
        // The entity and DAO names differ here: BookConsumeRecord rows go through
        // ConsumeRecordBeanDao.
        registerDao(BookConsumeRecord.class, consumeRecordBeanDao);
        // Likewise CoinRecord is handled by GoldRecordBeanDao, so trace this table by entity class
        // rather than by DAO name.
        registerDao(CoinRecord.class, goldRecordBeanDao);
        registerDao(ConsumeDetailRecordBean.class, consumeDetailRecordBeanDao);
        registerDao(UserBean.class, userBeanDao);
        // UserAction is the only entity here whose DAO name also lacks Bean.
        registerDao(UserAction.class, userActionDao);
        registerDao(ChapterVipBean.class, chapterVipBeanDao);
        // CollBook maps to CollBookBeanDao, without the Bean suffix on the entity.
        registerDao(CollBook.class, collBookBeanDao);
        registerDao(BookMarkBean.class, bookMarkBeanDao);
        registerDao(DollarRecord.class, dollarRecordBeanDao);
        registerDao(BookCoinBean.class, bookCoinBeanDao);
        registerDao(BookSubscribeBean.class, bookSubscribeBeanDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(SignBean.class, signBeanDao);
        // BookChapter maps to BookChapterBeanDao, again with differing names.
        registerDao(BookChapter.class, bookChapterBeanDao);
        registerDao(ParadigmSceneBean.class, paradigmSceneBeanDao);
    }
    
    /**
     * Each getter returns the DAO fixed in the constructor; two calls on one session give the same
     * object, while calls on different sessions give DAOs with separate caches.
     */
    public DownloadTaskBeanDao getDownloadTaskBeanDao() {
        return downloadTaskBeanDao;
    }

    public TicketRecordBeanDao getTicketRecordBeanDao() {
        return ticketRecordBeanDao;
    }

    public ConsumeRecordBeanDao getConsumeRecordBeanDao() {
        return consumeRecordBeanDao;
    }

    public GoldRecordBeanDao getGoldRecordBeanDao() {
        return goldRecordBeanDao;
    }

    public ConsumeDetailRecordBeanDao getConsumeDetailRecordBeanDao() {
        return consumeDetailRecordBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public UserActionDao getUserActionDao() {
        return userActionDao;
    }

    public ChapterVipBeanDao getChapterVipBeanDao() {
        return chapterVipBeanDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public BookMarkBeanDao getBookMarkBeanDao() {
        return bookMarkBeanDao;
    }

    public DollarRecordBeanDao getDollarRecordBeanDao() {
        return dollarRecordBeanDao;
    }

    public BookCoinBeanDao getBookCoinBeanDao() {
        return bookCoinBeanDao;
    }

    public BookSubscribeBeanDao getBookSubscribeBeanDao() {
        return bookSubscribeBeanDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public SignBeanDao getSignBeanDao() {
        return signBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    /**
     * Like the getters above, this never returns null once construction has finished, because
     * every DAO field is final and assigned a new object.
     */
    public ParadigmSceneBeanDao getParadigmSceneBeanDao() {
        return paradigmSceneBeanDao;
    }

}
