/*
 * Robolectric tests for the shelf grid and the recent-reads lists, driven through a local
 * TestServer and the GreenDao tables. shelve and record seed the tables; shelfPage opens
 * MainActivity on the shelf tab with the inner pager on a given page. cell and row scroll a
 * RecyclerView and idle the main looper, so the returned item view is laid out and clickable.
 * Clicks are checked through the next started intent, BookManager's current book and the rows left
 * in the repositories, and confirm accepts the delete dialog that a long click raises.
 */
package com.web.ibook.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.web.ibook.TestServer;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.BookRecordRepository;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.login.BookManager;
import com.web.ibook.network.HttpManager;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.ui.activity.ReadingRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Shelf grid (LibraryFragment) and recent reads (RecentReadFragment, ReadingRecordActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The database outlives one test, so the shelf and read-record tables are emptied before
        // each one seeds its own books.
        GreenDaoManager.getInstance().getDaoSession().getCollBookBeanDao().deleteAll();
        GreenDaoManager.getInstance().getDaoSession().getBookRecordBeanDao().deleteAll();
    }

    /**
     * Clearing the delegate lets the next test's new application set up WorkManager again.
     */
    @After
    public void tearDown() {
        // the app initialises WorkManager once per app; each test here starts a new app
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Saves a shelf book with the given chapter count and a last read chapter of 1. The tests
     * compare this count with the server's to decide whether the book is marked updated.
     */
    private static void shelve(String id, String title, int chapters) {
        CollBook b = new CollBook();
        b.setBookId(id);
        b.setTitle(title);
        b.setCover("c.jpg");
        b.setChapterCount(chapters);
        b.setLastChapter("chapter " + chapters);
        b.setLastReadChapter(1);
        CollBookRepository.getInstance().saveCollBook(b);
    }

    /**
     * Saves a recent-read entry; the author is derived from the id, so each entry differs.
     */
    private static void record(String id, String name, String chapter) {
        BookRecordBean r = new BookRecordBean();
        r.setBookId(id);
        r.setBookName(name);
        r.setChapterTitle(chapter);
        r.setAuthor("author " + id);
        BookRecordRepository.getInstance().saveBookRecord(r);
    }

    /** The home screen on the shelf tab, its inner pager on the given page. */
    private static MainActivity shelfPage(int page) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each setCurrentItem is followed by a settle, so the tab and then the inner page have
        // loaded before the caller reads their views.
        TestServer.settle(500);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        TestServer.settle(300);
        ((ViewPager) main.findViewById(R.id.bookClassify)).setCurrentItem(page, false);
        TestServer.settle(1500);
        return main;
    }

    /** The grid cell of a book (header row first), laid out. */
    private static View cell(RecyclerView grid, String bookId) {
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        int i = 0;
        while (i < a.getData().size() && !bookId.equals(((CollBook) a.getData().get(i)).getBookId())) i++;
        // i is the book's index in the adapter data. Adding the header count turns it into a
        // RecyclerView position; with one header, the second book is at position 2.
        int pos = i + a.getHeaderLayoutCount();
        grid.scrollToPosition(pos);
        // Idling the main looper runs the scroll's layout pass. Without it, findViewByPosition
        // could return null for a cell that has not been bound yet.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getLayoutManager().findViewByPosition(pos);
    }

    private static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(pos);
    }

    /**
     * Takes the latest dialog as the AlertDialog that a long click opened, presses its positive
     * button and settles so the delete takes effect.
     */
    private static void confirm() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle(500);
    }

    /**
     * Reads the most recent launch recorded by the application's shadow, or null when nothing was
     * started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shelfGridSyncsMarksUpdatesOpensAndDeletes() throws Exception {
        shelve("2001", "Sword", 1);
        shelve("2002", "City", 3);
        MainActivity main = shelfPage(1);
        RecyclerView grid = main.findViewById(R.id.rv_book_shelf);
        // two saved books + three recommended from the server shelf + the "add" placeholder
        List<?> data = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        // Worked count: 2 saved books, plus 3 server recommendations, plus 1 placeholder, gives 6
        // in the adapter. Only the 5 books reach the database.
        assertEquals(6, data.size());
        assertEquals(5, CollBookRepository.getInstance().getAllCollBooks().size());
        // The placeholder is the last entry and is the only one without a book id.
        assertNull(((CollBook) data.get(5)).getBookId());
        // 2001 has 3 chapters on the server: marked updated; 2002 is up to date
        assertTrue(CollBookRepository.getInstance().getCollBook("2001").isUpdate());
        // Sword was saved with 1 chapter, and the server reports 3 for it, so its update badge
        // must be visible. City, saved with 3, shows no badge.
        View sword = cell(grid, "2001");
        assertEquals("Sword", ((TextView) sword.findViewById(R.id.book_title)).getText().toString());
        assertEquals(View.VISIBLE, sword.findViewById(R.id.img_book_update).getVisibility());
        assertEquals(View.GONE, cell(grid, "2002").findViewById(R.id.img_book_update).getVisibility());

        // pull to refresh: the recommendations are replaced, not added again
        ((SmartRefreshLayout) main.findViewById(R.id.refresh)).autoRefresh();
        TestServer.settle(1500);
        // After a pull to refresh, the database still holds 5 books, so the recommendations were
        // not inserted a second time.
        assertEquals(5, CollBookRepository.getInstance().getAllCollBooks().size());

        cell(grid, "2001").performClick();
        Intent read = next();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // A book opened from the shelf is passed to ReadActivity as collected, and BookManager
        // must hold that same book.
        assertTrue(read.getBooleanExtra("extra_is_collected", false));
        assertEquals("2001", BookManager.getInstance().getCollBook().getBookId());

        cell(grid, "2002").performLongClick();
        confirm();
        assertNull(CollBookRepository.getInstance().getCollBook("2002"));
        // Deleting City takes the adapter data from 6 to 5.
        assertEquals(5, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
    }

    @Test
    public void refreshEndsWithoutNetworkAndChecksBooksAddedMeanwhile() throws Exception {
        shelve("2001", "Sword", 3);
        MainActivity main = shelfPage(1);
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh);
        // Port 9 on the loopback address points requests at a port expected to refuse them, so the
        // refresh runs with no reachable server.
        HttpManager.getInstance().setBaseUrl("http://127.0.0.1:9/");
        try {
            refresh.autoRefresh();
            TestServer.settle(1500);
        } finally {
            // The base URL is restored in finally, so later requests in this test and in other
            // tests reach the test server even if the refresh throws.
            HttpManager.getInstance().setBaseUrl(ApiConstants.BASE_URL);
        }
        // The refresh must leave the Refreshing state even though its requests failed.
        assertNotEquals(RefreshState.Refreshing, refresh.getState());

        shelve("2003", "Stars", 1); // added elsewhere while the shelf is open; the server has 3 chapters
        // The second refresh must also check a book saved after the shelf opened. Stars has 1
        // chapter locally and 3 on the server, so it gets marked updated.
        refresh.autoRefresh();
        TestServer.settle(1500);
        assertTrue(CollBookRepository.getInstance().getCollBook("2003").isUpdate());
    }

    @Test
    public void placeholderLeadsToBookCity() throws Exception {
        MainActivity main = shelfPage(1);
        RecyclerView grid = main.findViewById(R.id.rv_book_shelf);
        List<?> data = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        // data.size() - 1 is the placeholder's index in the data; the + 1 counts the one header
        // row that comes before it.
        View add = row(grid, data.size() - 1 + 1);
        add.performClick();
        TestServer.settle(300);
        // Clicking the placeholder moves the outer pager to item 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void recentReadsListOpenAndDelete() throws Exception {
        // male books: not among the recommendations the shelf puts on a female reader's shelf
        record("2003", "星际拓荒者", "第一章");
        record("2004", "book 2004", "第二章");
        MainActivity main = shelfPage(0);
        RecyclerView list = main.findViewById(R.id.ReadingRecord_RecyclerView);
        // Both seeded records must appear in the recent-reads list.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        String name = ((TextView) first.findViewById(R.id.item_reading_record_bookName_TextView)).getText().toString();
        first.performClick();
        TestServer.settle(1500);
        Intent read = next();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // A book opened from recent reads is passed to ReadActivity as not collected. BookManager
        // must then hold a book whose title matches the clicked row's name.
        assertFalse(read.getBooleanExtra("extra_is_collected", true));
        assertEquals(name, BookManager.getInstance().getCollBook().getTitle());

        row(list, 0).performLongClick();
        confirm();
        // After the confirmed delete, one record is left in the database and one row in the list.
        assertEquals(1, BookRecordRepository.getInstance().getAllBookRecords().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void readingRecordScreenListsAndEmptyLeadsToBookCity() throws Exception {
        record("1001", "春山有信", "第一章");
        record("2003", "星际拓荒者", "第三章");
        // The standalone record screen, built directly, must list both seeded records, and its
        // second row must open ReadActivity.
        Activity screen = Robolectric.buildActivity(ReadingRecordActivity.class).setup().get();
        TestServer.settle(300);
        RecyclerView list = screen.findViewById(R.id.ReadingRecord_RecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        TestServer.settle(1500);
        assertEquals(ReadActivity.class.getName(), next().getComponent().getClassName());

        // Records are cleared before a new screen is built, so that screen starts out empty.
        GreenDaoManager.getInstance().getDaoSession().getBookRecordBeanDao().deleteAll();
        Activity empty = Robolectric.buildActivity(ReadingRecordActivity.class).setup().get();
        TestServer.settle(300);
        // With no records, the empty view is visible. Clicking its text must start MainActivity
        // with showTab set to 1.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty_data_view).getVisibility());
        empty.findViewById(R.id.tv_empty_data).performClick();
        Intent city = next();
        assertNotNull(city);
        assertEquals(MainActivity.class.getName(), city.getComponent().getClassName());
        assertEquals(1, city.getIntExtra("showTab", -1));
    }
}
