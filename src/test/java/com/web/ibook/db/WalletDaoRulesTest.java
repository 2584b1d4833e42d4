/*
 * Stores wallet rows through the repositories: ticket records, coin purchases, consume records and
 * details, and a user. It then detaches the cached entities in each DAO and compares the Gson JSON
 * of each original object with what loads back, so any field lost or altered in the database shows
 * up as a text difference. Finally it checks the repository queries the wallet screens use:
 * gift-record paging, the monthly sum, coin totals and per-book detail order.
 */
package com.web.ibook.db;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.web.ibook.db.entity.BookCoinBean;
import com.web.ibook.db.entity.BookConsumeRecord;
import com.web.ibook.db.entity.ConsumeDetailRecordBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.entity.UserBean;
import com.web.ibook.db.greendao.IbookDaoSession;
import com.web.ibook.db.repository.BookCoinRepository;
import com.web.ibook.db.repository.UserRepository;
import com.web.ibook.db.repository.ConsumeDetailRecordRepository;
import com.web.ibook.db.repository.ConsumeRecordRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.TicketRecordRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Rows the wallet screens read come back from the database as the repositories stored them. */
@RunWith(RobolectricTestRunner.class)
public class WalletDaoRulesTest {

    /**
     * Gson writes every field, so equal JSON means equal field values, including the id set on
     * save.
     */
    private final Gson gson = new Gson();

    @Test
    public void walletRowsRoundTripAndQueriesSelectAndOrder() {
        IbookDaoSession s = GreenDaoManager.getInstance().getDaoSession();
        TicketRecordBean income = new TicketRecordBean(null, 19, 1, 0, 5000, "2024-01-03 10:00:00", 3, 9.99);
        TicketRecordBean old = new TicketRecordBean(null, 4, 1, 0, 20, "2024-01-01 10:00:00", 1, 0);
        TicketRecordBean recent = new TicketRecordBean(null, 20, 1, 0, 550, "2024-01-02 10:00:00", 0, 0);
        TicketRecordBean pending = new TicketRecordBean(null, 5, 0, 0, 30, "2024-01-04 10:00:00", 0, 0);
        TicketRecordBean spent = new TicketRecordBean(null, 6, 1, 1, 40, "2024-01-05 10:00:00", 0, 0);
        // Saving assigns the ids that the loads below use.
        for (TicketRecordBean t : new TicketRecordBean[]{income, old, recent, pending, spent}) {
            TicketRecordRepository.getInstance().saveTicketRecord(t);
        }
        // getAllBookCoins returns only the first row (1 entry), while getTotalCoins adds both
        // rows: 2500 + 100 = 2600.
        BookCoinBean coin = new BookCoinBean(null, 1, 4.99, 2500, 0, "2024-01-02 10:00:00");
        BookCoinBean other = new BookCoinBean(null, 2, 0, 100, 0, "2024-01-03 10:00:00");
        BookCoinRepository.getInstance().saveBookCoin(coin);
        BookCoinRepository.getInstance().saveBookCoin(other);
        BookConsumeRecord book = new BookConsumeRecord(null, "b1", "Book", "c.jpg", 2, 60, "2024-01-02 10:00:00");
        ConsumeRecordRepository.getInstance().saveConsumeRecord(book);
        ConsumeDetailRecordBean ch1 = new ConsumeDetailRecordBean(null, "b1", "Book", "c1", "Ch 1", 1, 30, "2024-01-01 10:00:00");
        ConsumeDetailRecordBean ch2 = new ConsumeDetailRecordBean(null, "b1", "Book", "c2", "Ch 2", 1, 30, "2024-01-02 10:00:00");
        ConsumeDetailRecordBean otherBook = new ConsumeDetailRecordBean(null, "b2", "B2", "c9", "Ch 9", 1, 30, "2024-01-03 10:00:00");
        for (ConsumeDetailRecordBean d : new ConsumeDetailRecordBean[]{ch1, ch2, otherBook}) {
            ConsumeDetailRecordRepository.getInstance().saveConsumeDetail(d);
        }
        UserBean user = new UserBean(0, "google", "tok", "名字", null, "icon", null, null, null, "pid", "key", "10", "2");
        UserRepository.getInstance().saveUser(user);
        // read back from the database, not from the identity scope
        s.getTicketRecordBeanDao().detachAll();
        // Without detaching, load could return the very same instance, and the JSON comparison
        // would prove nothing.
        s.getBookCoinBeanDao().detachAll();
        s.getConsumeRecordBeanDao().detachAll();
        s.getConsumeDetailRecordBeanDao().detachAll();
        s.getUserBeanDao().detachAll();

        assertEquals(gson.toJson(income), gson.toJson(s.getTicketRecordBeanDao().load(income.getId())));
        assertEquals(gson.toJson(coin), gson.toJson(s.getBookCoinBeanDao().load(coin.getId())));
        assertEquals(gson.toJson(book), gson.toJson(ConsumeRecordRepository.getInstance().getConsumeRecord("b1")));
        assertEquals(gson.toJson(user), gson.toJson(UserRepository.getInstance().getCurrentUser()));

        // gift records: obtained, not spent, not recharge income; newest first, by pages
        List<TicketRecordBean> page0 = TicketRecordRepository.getInstance().queryTicketPage(0, 1);
        // With a page size of 1, recent comes before the older record, and page 2 is empty.
        // Pending, spent and income rows are left out of the pages.
        assertEquals(gson.toJson(recent), gson.toJson(page0.get(0)));
        assertEquals(old.getId(), TicketRecordRepository.getInstance().queryTicketPage(1, 1).get(0).getId());
        assertEquals(0, TicketRecordRepository.getInstance().queryTicketPage(2, 1).size());
        // The total is 5000 + 20 + 550 + 40 = 5610. The spent and income rows count; the pending
        // row does not.
        assertEquals(5000 + 20 + 550 + 40, TicketRecordRepository.getInstance().sumOneMonthTickets());
        assertEquals(1, BookCoinRepository.getInstance().getAllBookCoins().size());
        assertEquals(2600, BookCoinRepository.getInstance().getTotalCoins());
        List<ConsumeDetailRecordBean> details = ConsumeDetailRecordRepository.getInstance().getConsumeDetails("b1");
        assertEquals(2, details.size());
        // The two chapters of b1 come back with the newer one first, and b2's chapter is excluded.
        assertEquals(gson.toJson(ch2), gson.toJson(details.get(0)));
    }
}
