/*
 * Round-trips rows through the app's singleton repositories into the database GreenDaoManager
 * opens, and checks the selection and order each repository applies. The cases cover ticket paging
 * and the monthly sum, sign lookup by date, reading records keyed by book, bookmarks and consume
 * details filtered by book, and a schema upgrade that must keep rows. time(minute) builds
 * timestamps within one hour, so record order depends only on the minute.
 */
package com.web.ibook.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.web.ibook.AppTestSupport;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.entity.BookConsumeRecord;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.ConsumeDetailRecordBean;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.BookMarkRepository;
import com.web.ibook.db.repository.BookRecordRepository;
import com.web.ibook.db.repository.ConsumeDetailRecordRepository;
import com.web.ibook.db.repository.ConsumeRecordRepository;
import com.web.ibook.db.repository.MigrationOpenHelper;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.SignBeanRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.db.greendao.IbookDaoMaster;
import com.web.ibook.db.greendao.IbookDaoSession;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The repositories write and read back through the app's DAOs in the database GreenDaoManager opens. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest extends AppTestSupport {

    /**
     * The minute is zero-padded to two digits so text order equals time order; for example, 5
     * gives "05".
     */
    private static String time(int minute) {
        return String.format("2026-01-01 10:%02d:00", minute);
    }

    @Test
    public void ticketPagesAndSum() {
        TicketRecordRepository repo = TicketRecordRepository.getInstance();
        long sum = 0;
        // Saves 55 records with amounts 1 to 55 at minutes 0 to 54; their sum is 1540.
        for (int i = 0; i < 55; i++) {
            repo.saveTicketRecord(new TicketRecordBean(null, 1, 1, 0, i + 1, time(i), 0, 0));
            sum += i + 1;
        }
        repo.saveTicketRecord(new TicketRecordBean(null, 0, 0, 0, 1000, time(59), 0, 0)); // not obtained
        repo.addIncomeRecord(0.99, 7); // type 19: counted, never paged

        // Pages hold 50 records, newest first. Page 0 runs from minute 54 down to minute 5, and
        // page 1 holds the last five. Neither page includes the not-obtained or income records.
        List<TicketRecordBean> page0 = repo.queryTicketPage(0, 50);
        assertEquals(50, page0.size());
        assertEquals(time(54), page0.get(0).getRecordTime());
        assertEquals(time(5), page0.get(49).getRecordTime());
        assertEquals(5, repo.queryTicketPage(1, 50).size());
        // The total is 1540 + 7 = 1547: the income record counts, and the not-obtained 1000 does
        // not.
        assertEquals(sum + 7, repo.sumOneMonthTickets());
        // Exactly one of the stored rows counts as an exchange record.
        assertEquals(1, repo.listExchangeRecords().size());
    }

    @Test
    public void signRecordsFoundByDate() {
        SignBeanRepository repo = SignBeanRepository.getInstance();
        repo.saveSignBean(new SignBean(null, "20260101", true));
        repo.saveSignBean(new SignBean(null, "20260102", false));
        assertTrue(repo.findSignBean("20260101").isSigned());
        assertFalse(repo.findSignBean("20260102").isSigned());
        // A date with no row gives null, not a default bean.
        assertNull(repo.findSignBean("20260103"));
    }

    @Test
    public void readingRecordsNewestFirstAndDeletable() {
        BookRecordRepository repo = BookRecordRepository.getInstance();
        repo.saveBookRecord(new BookRecordBean("1001", "a", "x", "c", "t1", 1, 0, time(1)));
        repo.saveBookRecord(new BookRecordBean("2002", "b", "y", "c", "t2", 2, 3, time(2)));
        repo.saveBookRecord(new BookRecordBean("1001", "a", "x", "c", "t5", 5, 1, time(3))); // same book: replaced
        List<BookRecordBean> all = repo.getAllBookRecords();
        // Two books remain, and 1001 comes first because its replacement row has the newest time.
        assertEquals(2, all.size());
        assertEquals("1001", all.get(0).getBookId());
        // The replacement row's chapter (5) is the one stored.
        assertEquals(5, repo.getBookRecord("1001").getChapter());
        repo.deleteBookRecord("1001");
        assertNull(repo.getBookRecord("1001"));
        assertEquals(1, repo.getAllBookRecords().size());
    }

    @Test
    public void bookMarksOfOneBookNewestFirst() {
        BookMarkRepository repo = BookMarkRepository.getInstance();
        repo.saveBookMark(new BookMarkBean(null, "1001", 0, "c0", "l0", "x", 0, 0, time(1)));
        repo.saveBookMark(new BookMarkBean(null, "1001", 2, "c2", "l2", "y", 0, 1, time(2)));
        repo.saveBookMark(new BookMarkBean(null, "2001", 1, "c1", "l1", "z", 0, 0, time(3)));
        // loadBookMarks returns an Observable, and blockingFirst waits for its first list. Only
        // book 1001's marks come back, newest (c2) first.
        List<BookMarkBean> marks = repo.loadBookMarks("1001").blockingFirst();
        assertEquals(2, marks.size());
        assertEquals("c2", marks.get(0).getChapterTitle());
        repo.deleteBookMark(marks.get(0));
        assertEquals(1, repo.loadBookMarks("1001").blockingFirst().size());
    }

    @Test
    public void consumeRecordsAndDetailsByBook() {
        ConsumeRecordRepository records = ConsumeRecordRepository.getInstance();
        records.saveConsumeRecord(new BookConsumeRecord(null, "1001", "a", "c", 2, 20, time(1)));
        records.saveConsumeRecord(new BookConsumeRecord(null, "2001", "b", "c", 1, 10, time(2)));
        // The newest consume record comes first: 2001 at minute 2.
        assertEquals("2001", records.getAllConsumeRecords().get(0).getAid());
        assertEquals(20, records.getConsumeRecord("1001").getTotalCost());

        ConsumeDetailRecordRepository details = ConsumeDetailRecordRepository.getInstance();
        details.saveConsumeDetail(new ConsumeDetailRecordBean(null, "1001", "a", "1001001", "c1", 0, 10, time(1)));
        details.saveConsumeDetail(new ConsumeDetailRecordBean(null, "1001", "a", "1001002", "c2", 0, 10, time(2)));
        details.saveConsumeDetail(new ConsumeDetailRecordBean(null, "2001", "b", "2001001", "c1", 0, 10, time(3)));
        List<ConsumeDetailRecordBean> list = details.getConsumeDetails("1001");
        // Only book 1001's details come back, newest chapter first.
        assertEquals(Arrays.asList("1001002", "1001001"), Arrays.asList(list.get(0).getChapterId(), list.get(1).getChapterId()));
    }

    @Test
    public void upgradeKeepsRows() {
        SignBeanRepository.getInstance().saveSignBean(new SignBean(null, "20260101", true));
        BookRecordRepository.getInstance().saveBookRecord(new BookRecordBean("1001", "a", "x", "c", "t", 1, 0, time(1)));
        BookRecordRepository.getInstance().saveBookRecord(new BookRecordBean("2001", "b", "y", "c", "t", 2, 0, time(2)));

        // A second helper opens the same file. Running onUpgrade from the previous schema version
        // must keep every existing row, which is counted through a fresh session on that database.
        MigrationOpenHelper helper = new MigrationOpenHelper(BaseApplication.getContext(), "ibook.db", null);
        Database db = helper.getWritableDb();
        helper.onUpgrade(db, IbookDaoMaster.SCHEMA_VERSION - 1, IbookDaoMaster.SCHEMA_VERSION);
        IbookDaoSession session = new IbookDaoMaster(db).newSession();
        assertEquals(2, session.getBookRecordBeanDao().count());
        assertEquals(1, session.getSignBeanDao().count());
    }
}
