/*
 * Exercises BookDetailActivity against TestServer for a known book id, an unknown one, and a
 * cached detail fetched while offline. start builds the activity with the book_id and book_from
 * extras, runs it through setup and waits for responses before returning its controller. open is
 * the same but returns only the activity. The tests then click through the related-books grid and
 * its refresh, the chapter popup, add-to-shelf, the reader launch, sharing and error retry. They
 * also check that closing the page removes it from ApiConstants.activityStack.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.api.BookService;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.network.HttpManager;
import com.web.ibook.db.repository.BookRecordRepository;
import com.web.ibook.db.repository.CollBookRepository;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.login.BookManager;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The book detail page for book_id/book_from. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailJobsTest {

    @After
    public void resetWorkManager() {
        // the app initialises WorkManager once per process; each test here starts a new app
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * For tests that only need the activity; start keeps the controller for tests that drive the
     * lifecycle further.
     */
    private static BookDetailActivity open(String id) throws Exception {
        return start(id).get();
    }

    private static ActivityController<BookDetailActivity> start(String id) throws Exception {
        // The server is started again for each page opened, before the activity's first requests
        // go out.
        TestServer.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("book_id", id).putExtra("book_from", "test");
        ActivityController<BookDetailActivity> c = Robolectric.buildActivity(BookDetailActivity.class, i).setup();
        // Gives the activity's asynchronous loads 1500 ms to reach the views before any assertion
        // reads them.
        TestServer.settle(1500);
        return c;
    }

    private static String text(BookDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The related grid's adapter can hold either BookBatchDetailList.Detail or recommendation
     * beans, so each item's id is read by type. Any other item type would fail the cast.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            out.add(o instanceof BookBatchDetailList.Detail ? ((BookBatchDetailList.Detail) o).id
                    : ((BookDetailEntity.DataBean.RecommendationBean) o).getId());
        }
        return out;
    }

    @Test
    public void detailShelfChaptersRelatedShare() throws Exception {
        // Book 1002 is one the test server knows, so every detail field, the tag layout and the
        // related grid get filled, and the loading layer is gone.
        BookDetailActivity a = open("1002");
        assertEquals("长安月下", text(a, R.id.BookDetail_bookName_textView));
        assertTrue(text(a, R.id.BookDetail_author_textView).length() > 0);
        assertTrue(text(a, R.id.BookDetail_bookCount_textView).length() > 0);
        assertTrue(text(a, R.id.BookDetail_about_textView).length() > 0);
        assertTrue(text(a, R.id.book_detail_last_chapter_textView).length() > 0);
        assertTrue(((LinearLayout) a.findViewById(R.id.BookDetail_tag_layout)).getChildCount() >= 2);
        assertEquals(View.GONE, a.findViewById(R.id.loading_root_layout).getVisibility());

        // related grid of 8; refresh brings other books
        RecyclerView rv = a.findViewById(R.id.BookDetail_RecyclerView);
        assertEquals(8, rv.getAdapter().getItemCount());
        List<String> before = names(rv);
        a.findViewById(R.id.book_detail_refresh_recommend_text).performClick();
        TestServer.settle(1000);
        assertEquals(8, rv.getAdapter().getItemCount());
        // After a refresh the grid still has 8 books, but their ids or their order must differ
        // from the first set.
        assertTrue(!before.equals(names(rv)));

        // chapter list popup; a chapter opens the reader with the book handed over
        a.findViewById(R.id.BookDetail_memories_chapter_layout).performClick();
        TestServer.settle(300);
        // The chapter list opens as a PopupWindow, not a dialog, so it is found through the
        // application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("chapter popup", pop);
        RecyclerView chapters = pop.getContentView().findViewById(R.id.chapter_dialog_recyclerView);
        assertEquals(3, chapters.getAdapter().getItemCount());

        // add to shelf -> "已添加", stored
        a.findViewById(R.id.BookDetail_join_bookShelf_layout).performClick();
        TestServer.settle(1000);
        assertEquals("已添加", text(a, R.id.BookDetail_join_bookShelf_textView));
        assertNotNull(CollBookRepository.getInstance().getCollBook("1002"));

        // a chapter picked in the popup: record saved, the reader opened on the book
        BaseQuickAdapter<?, ?> ca = (BaseQuickAdapter<?, ?>) chapters.getAdapter();
        // Calls the adapter's click listener directly with position 1 and no view. The saved
        // record must then hold chapter 1, which shows the position is stored as the chapter
        // index.
        ca.getOnItemClickListener().onItemClick(ca, null, 1);
        assertEquals(1, BookRecordRepository.getInstance().getBookRecord("1002").getChapter());
        // getNextStartedActivity removes the intent from the queue, so this reads the reader
        // launch caused by the chapter click.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_is_collected", false));
        assertEquals("1002", BookManager.getInstance().getCollBook().getBookId());

        // share sheet
        a.findViewById(R.id.share).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingIdShowsErrorThenRetry() throws Exception {
        // 9999 is an id the server has no detail for, so the page shows its error view instead of
        // content.
        BookDetailActivity a = open("9999");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_net_error_view).getVisibility());
        a.findViewById(R.id.share).performClick(); // the app is shared even without a detail
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The empty-shelf text inside the error view acts as the retry button. Since the id is
        // still unknown, the retry ends on the error view again.
        a.findViewById(R.id.book_shelf_tv_empty).performClick();
        TestServer.settle(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_net_error_view).getVisibility());
    }

    @Test
    public void chapterListFailedOfflineIsAskedAgainOnTap() throws Exception {
        TestServer.start();
        // Fetching the detail once through the same HTTP client puts it in the response cache that
        // the offline open below relies on.
        HttpManager.getInstance().createService(BookService.class).bookInfo("1002").blockingFirst(); // seen before: cached
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so the test can restore it after the offline open.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        BookDetailActivity a = open("1002"); // the detail from the cache, the chapter list fails
        assertEquals("长安月下", text(a, R.id.BookDetail_bookName_textView));
        shadowOf(cm).setActiveNetworkInfo(online);
        View chaptersRow = a.findViewById(R.id.BookDetail_memories_chapter_layout);
        // The first tap, now back online, only asks for the chapter list again. The second tap,
        // after the answer has arrived, is the one expected to show the popup with 3 chapters.
        chaptersRow.performClick();
        TestServer.settle(1000);
        chaptersRow.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("chapter popup", pop);
        assertEquals(3, ((RecyclerView) pop.getContentView().findViewById(R.id.chapter_dialog_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void relatedBooksOpenedTwiceLeaveNoPageInTheStack() throws Exception {
        ActivityController<BookDetailActivity> c = start("1002");
        RecyclerView rv = c.get().findViewById(R.id.BookDetail_RecyclerView);
        for (int i = 0; i < 2; i++) {
            // Clicks the cover of each of the first two related books, and each click must start
            // another BookDetailActivity.
            rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_book_detail_imageView).performClick();
            assertEquals(BookDetailActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // Drives this page through pause, stop and destroy, after which it must no longer be held
        // in the app's activity stack.
        c.pause().stop().destroy();
        assertFalse(ApiConstants.activityStack.contains(c.get()));
    }
}
