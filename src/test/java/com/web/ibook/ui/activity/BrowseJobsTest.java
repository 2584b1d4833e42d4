/*
 * Opens the book-city screens (categories, rankings, best sellers, finished books, comics, search
 * and special topics) against TestServer, then reads their lists and follows their clicks. The
 * screen is fixed at 360dp by 640dp at xhdpi, so measurements in pixels are known. start builds an
 * activity and waits for its requests. tall lays out a RecyclerView large enough for every row to
 * exist as a child. pullUp feeds SmartRefreshLayout a drag that triggers load-more. next and
 * assertOpensDetail read the activities that clicks start. Failure paths point HttpManager at an
 * unreachable base URL and put the saved server URL back before retrying.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.web.ibook.TestServer;
import com.web.ibook.network.HttpManager;
import com.web.ibook.ui.fragment.ClassifyDetailFragment;
import com.web.ibook.ui.fragment.RankPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The book-city screens opened from the shortcut header, the rows and the search icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseJobsTest {

    /**
     * The test server's base URL, kept so a test can switch HttpManager back after pointing it at
     * a failing address.
     */
    private String server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start().url();
        // HttpManager is set per test because some tests change the base URL, and the next test
        // must start from the live server.
        HttpManager.getInstance().setBaseUrl(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null); // the next test's app initialises WorkManager again
    }

    /**
     * A null intent means a plain launch of cls with no extras. The 2000 ms settle lets the first
     * page of data arrive before the caller looks at the views.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup().get();
        TestServer.settle(2000);
        return a;
    }

    /**
     * Only fragments already added to the activity's support FragmentManager are returned, in the
     * manager's order and filtered by class.
     */
    private static List<Fragment> pages(android.support.v4.app.FragmentActivity a, Class<?> cls) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) out.add(f);
        return out;
    }

    /**
     * At xhdpi (2x), the 360dp screen width is 720 px. A fixed 20000 px height lays out far more
     * rows than any list here holds, so getChildAt(n) reaches every item rather than only the ones
     * that fit the screen.
     */
    private static RecyclerView tall(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        return rv;
    }

    private static RecyclerView list(Activity a, int id) {
        return tall(a.findViewById(id));
    }

    /**
     * Collects text depth-first, in child order. Only the TextView's own visibility is checked, so
     * text inside a hidden parent group is still collected, while an invisible or gone TextView is
     * left out.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The user drags the list up past its end: load more. */
    private static void pullUp(SmartRefreshLayout l) {
        // Down at y=1000, then moves to 900 and 400 at x=100, so the finger travels 600 px up. The
        // up event at 400 ends the gesture.
        float[] ys = {1000, 900, 400};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0);
            l.onTouchEvent(e);
        }
        l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /**
     * Takes and removes the oldest started-activity intent, and fails if there is none.
     */
    private Intent next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return i;
    }

    /**
     * A null from skips the book_from check, for callers that do not care about the source label.
     */
    private void assertOpensDetail(View row, String from) {
        row.performClick();
        Intent detail = next();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("book_id").length() > 0);
        if (from != null) assertEquals(from, detail.getStringExtra("book_from"));
    }

    @Test
    public void classifyTagsOpenCategoryWithThreeListTabs() throws Exception {
        ClassifyActivity classify = start(ClassifyActivity.class, null);
        ViewGroup female = classify.findViewById(R.id.female_flowlayout);
        ViewGroup male = classify.findViewById(R.id.male_flowlayout);
        List<String> femaleTags = texts(female);
        // The female and male tag rows must list the server's three categories each, in server
        // order.
        assertEquals("[现代言情, 古代言情, 幻想言情]", femaleTags.toString());
        assertEquals("[玄幻武侠, 都市热血, 科幻末世]", texts(male).toString());
        female.getChildAt(0).performClick();
        Intent open = next();
        assertEquals(ClassifyDetailActivity.class.getName(), open.getComponent().getClassName());

        // Starting the detail screen with the captured intent carries over the extras the tag
        // click put on it.
        ClassifyDetailActivity detail = start(ClassifyDetailActivity.class, open);
        assertEquals("现代言情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.bookClassify);
        assertEquals(3, pager.getAdapter().getCount());
        List<Fragment> pages = pages(detail, ClassifyDetailFragment.class);
        assertEquals(3, pages.size());
        RecyclerView rv = tall(pages.get(0).getView().findViewById(R.id.rank_page_recyclerView));
        assertEquals(2, rv.getAdapter().getItemCount()); // the category's two books
        // Thanks to tall, both books are laid out as children, so row 1 can be clicked below.
        assertEquals(2, rv.getChildCount());
        assertTrue(pages.get(0) instanceof ClassifyDetailFragment);
        // The source label passed to the book page is the category name itself.
        assertOpensDetail(rv.getChildAt(1), "现代言情");
    }

    @Test
    public void classifyDetailWithoutCategoryShowsErrorView() throws Exception {
        // With no category in the intent, the title stays empty and the first tab shows the error
        // view rather than a spinner.
        ClassifyDetailActivity detail = start(ClassifyDetailActivity.class, null);
        assertEquals("", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        View page = pages(detail, ClassifyDetailFragment.class).get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_net_error_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loading_root_layout).getVisibility());
    }

    @Test
    public void rankingsHaveFourTabsThatPageAndOpenDetail() throws Exception {
        BookRankActivity rank = start(BookRankActivity.class, null);
        ViewPager pager = rank.findViewById(R.id.rank_list_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        List<Fragment> pages = pages(rank, RankPageFragment.class);
        assertEquals(4, pages.size());
        RankPageFragment first = (RankPageFragment) pages.get(0);
        RecyclerView rv = tall(first.getView().findViewById(R.id.rank_page_recyclerView));
        int n = rv.getAdapter().getItemCount();
        // The first ranking tab starts with one page of 8 books.
        assertEquals(8, n); // one recommender page
        pullUp(first.getView().findViewById(R.id.rank_page_SmartRefreshLayout));
        TestServer.settle(1500);
        assertEquals(10, rv.getAdapter().getItemCount()); // the next page adds the two books not yet shown
        // Every one of the four tabs loaded its own list, not just the visible first one.
        for (Fragment f : pages) assertTrue(((RecyclerView) f.getView().findViewById(R.id.rank_page_recyclerView)).getAdapter().getItemCount() > 1);
        // The list is laid out again after the load-more so that row 0 is a current child.
        assertOpensDetail(tall(rv).getChildAt(0), "排行榜-总榜");
    }

    @Test
    public void rankingsShowErrorWhenServerDownAndRetry() throws Exception {
        // A base URL the test expects no response from, so the first tab's load fails.
        HttpManager.getInstance().setBaseUrl("http://127.0.0.1:9/");
        BookRankActivity rank = start(BookRankActivity.class, null);
        View page = pages(rank, RankPageFragment.class).get(0).getView();
        View error = page.findViewById(R.id.rl_net_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The live server is restored before tapping retry, so the retry succeeds and shows the
        // full first page of 8.
        HttpManager.getInstance().setBaseUrl(server);
        error.findViewById(R.id.book_shelf_tv_empty).performClick();
        TestServer.settle(1500);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(8, ((RecyclerView) page.findViewById(R.id.rank_page_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void bestSellersRefreshLoadMoreBackToTopAndDetail() throws Exception {
        BookNewActivity best = start(BookNewActivity.class, null);
        RecyclerView rv = list(best, R.id.book_recyclerView);
        // The same 8-then-10 paging as the rankings: one page, then the two books not yet shown.
        assertEquals(8, rv.getAdapter().getItemCount());
        SmartRefreshLayout refresh = best.findViewById(R.id.book_SmartRefreshLayout);
        pullUp(refresh);
        TestServer.settle(1500);
        assertEquals(10, rv.getAdapter().getItemCount());
        // autoRefresh triggers a pull-to-refresh in code, which replaces the 10 loaded books with
        // page one again.
        refresh.autoRefresh();
        TestServer.settle(1500);
        assertEquals(8, rv.getAdapter().getItemCount()); // a refresh starts over
        best.findViewById(R.id.back_top).performClick();
        // list() lays the list out again after the back-to-top click, so row 2 exists before it is
        // clicked.
        assertOpensDetail(list(best, R.id.book_recyclerView).getChildAt(2), "畅销");
    }

    @Test
    public void finishedBooksPagedAndOpenDetail() throws Exception {
        BookFinishActivity fin = start(BookFinishActivity.class, null);
        RecyclerView rv = list(fin, R.id.book_recyclerView);
        assertEquals(4, rv.getAdapter().getItemCount()); // the four finished books
        assertEquals(View.GONE, fin.findViewById(R.id.rl_net_error_view).getVisibility());
        // A load-more that returns nothing must leave the 4 books in place.
        pullUp(fin.findViewById(R.id.book_SmartRefreshLayout));
        TestServer.settle(1500);
        assertEquals(4, list(fin, R.id.book_recyclerView).getAdapter().getItemCount()); // page 2 is empty
        // a load-more that fails shows the error view, whose retry starts over
        HttpManager.getInstance().setBaseUrl("http://127.0.0.1:9/");
        // This load-more goes to the failing address set just above.
        pullUp(fin.findViewById(R.id.book_SmartRefreshLayout));
        TestServer.settle(1500);
        View error = fin.findViewById(R.id.rl_net_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        HttpManager.getInstance().setBaseUrl(server);
        // The retry runs with the live server back, so the error view hides and the list loads
        // again.
        error.findViewById(R.id.book_shelf_tv_empty).performClick();
        TestServer.settle(1500);
        assertEquals(View.GONE, error.getVisibility());
        assertOpensDetail(list(fin, R.id.book_recyclerView).getChildAt(3), "完结");
    }

    @Test
    public void comicPageBackWalksHistoryThenCloses() throws Exception {
        // Any URL served by the test server does; the page only has to load in the WebView.
        String url = server + "images/banner_female.png";
        Intent intent = new Intent(app, ComicActivity.class).putExtra(ComicActivity.URL_KEY, url);
        ComicActivity comic = start(ComicActivity.class, intent);
        WebView web = comic.findViewById(R.id.comic_webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The comic page must not allow mixed http/https content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        shadowOf(web).pushEntryToHistory(url); // Robolectric's WebView keeps history only as told
        String link = server + "images/banner_male.png";
        // Calling the WebViewClient directly stands in for the user tapping a link, which must
        // load in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(link);
        assertTrue(web.canGoBack());
        // The first back press steps the WebView back one entry and leaves the activity open. The
        // second, with no history left, finishes it.
        back(comic);
        assertFalse(comic.isFinishing());
        assertFalse(web.canGoBack());
        back(comic);
        assertTrue(comic.isFinishing());
    }

    /**
     * Sends a full key press, down then up, through the activity's normal key dispatch.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void searchHotWordHistoryAndResults() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup(); // its warm-up fetches the hot words
        TestServer.settle(1500);
        SearchActivity search = start(SearchActivity.class, null);
        RecyclerView hot = list(search, R.id.search_hot_recycler);
        // The six hot words appear in the order the splash warm-up loaded them, and with no past
        // searches the history section stays hidden.
        assertEquals("[春山有信, 剑出青云, 长安月下, 兵王, 星际, 医女]", texts(hot).toString());
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());
        // Tapping the second hot word searches for it, and the results must include that title.
        hot.getChildAt(1).performClick();
        TestServer.settle(1500);
        RecyclerView results = list(search, R.id.search_result_recycler);
        assertTrue(texts(results).contains("剑出青云"));
        assertOpensDetail(results.getChildAt(0), "搜索");

        // the keyword is remembered on the next visit; a keyword nothing matches says so
        shadowOf(app).clearNextStartedActivities();
        SearchActivity again = start(SearchActivity.class, null);
        // The keyword searched above now shows as the only history entry.
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_layout).getVisibility());
        assertEquals("[剑出青云]", texts(list(again, R.id.search_history_recycler)).toString());
        ((TextView) again.findViewById(R.id.search_edit)).setText("没有这本书");
        again.findViewById(R.id.search_action).performClick();
        TestServer.settle(1500);
        assertEquals(0, list(again, R.id.search_result_recycler).getAdapter().getItemCount());
        assertEquals(app.getString(R.string.search_no_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialDetailListsItsBooks() throws Exception {
        // The extra keys are spelled as the activity reads them.
        Intent intent = new Intent(app, SpecialDetailActivity.class).putExtra("specail_id", "s1").putExtra("specail_title", "温柔时光");
        SpecialDetailActivity special = start(SpecialDetailActivity.class, intent);
        assertEquals("温柔时光", ((TextView) special.findViewById(R.id.special_title)).getText().toString());
        RecyclerView rv = list(special, R.id.special_recycler);
        assertEquals(3, rv.getAdapter().getItemCount());
        List<String> shown = texts(rv);
        // The first two rows must show different book names, so the adapter is not repeating one
        // book.
        assertNotEquals(((TextView) rv.getChildAt(0).findViewById(R.id.book_tv_name)).getText(), ((TextView) rv.getChildAt(1).findViewById(R.id.book_tv_name)).getText());
        // Three rows together show more than three texts, so each row has more than its title.
        assertTrue(shown.toString(), shown.size() > 3);
        assertOpensDetail(rv.getChildAt(2), "专题");
    }

    @Test
    public void specialDetailWithoutIdSaysLoadFailed() throws Exception {
        // Without a topic id the list stays empty and the load-error toast shows.
        SpecialDetailActivity special = start(SpecialDetailActivity.class, null);
        assertEquals(0, list(special, R.id.special_recycler).getAdapter().getItemCount());
        assertEquals(app.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }
}
