/*
 * Robolectric tests that open MainActivity, find the book-city child fragments, and check the rows
 * their multi-type adapters build from the test server's feed. They also cover banners, shortcut
 * links, error and retry, the limit-free row and the guess-you-like refresh. setUp points
 * HttpManager at the test server; main() builds the activity, waits, and drains the intents
 * started at launch, so later checks see only intents the test caused. Helpers lay a list out so
 * all rows are bound, list adapter item types, collect texts, and find a bound row by view type.
 */
package com.web.ibook.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.config.LimitFreeManager;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.network.HttpManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.BookRankActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.ui.adapter.BookCityMultiAdapter;
import com.web.ibook.utils.common.SpUtils;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The book-city tab of MainActivity (page 1) and the rows of its two feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookCityJobsTest {

    /**
     * Kept so the error test can point HttpManager back at the server after simulating a dead
     * host.
     */
    private String server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start().url();
        HttpManager.getInstance().setBaseUrl(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null); // the next test's app initialises WorkManager again
    }

    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Allows 3 seconds for the feeds to load before any fragment is inspected.
        TestServer.settle(3000);
        while (shadowOf(app).getNextStartedActivity() != null) { } // launch-time screens are not ours
        return main;
    }

    /**
     * Searches only the child fragments of BookCityFragment, and fails with AssertionError when
     * none matches.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof BookCityFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return cls.cast(c);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in the book city");
    }

    /** Lays the list out tall enough for every row and returns it. */
    private static RecyclerView rows(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        // On the fixed xhdpi screen, 720 px is the 360dp width. The 40000 px height lets
        // RecyclerView bind every row instead of only those on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 40000);
        return rv;
    }

    private static List<Integer> types(RecyclerView rv) {
        List<Integer> out = new ArrayList<>();
        // Leaves out type 8, the limit-free row, so feed checks do not depend on whether the
        // limit-free list has arrived.
        for (BookCityEntity.DataBean d : ((BookCityMultiAdapter) rv.getAdapter()).getData()) if (d.getType() != 8) out.add(d.getType());
        return out;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Depth-first, so texts come out in child order, including nested groups.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * Looks only at attached children, so the list must be laid out by rows() first.
     */
    private static View rowOfType(RecyclerView rv, int type) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
            if (h.getItemViewType() == type) return h.itemView;
        }
        throw new AssertionError("no row of type " + type);
    }

    @Test
    public void pickedFeedShowsRowsBannerShortcutsAndRefreshes() throws Exception {
        MainActivity main = main();
        // Index 1 of the pager is the book-city page, selected at launch.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        SelectFragment select = page(main, SelectFragment.class);
        RecyclerView rv = rows(select, R.id.ChoicenessFragment_RecyclerView);
        // server layout 1,2,3,9,5,6,21,4(10 books): ad at 1, guess-you-like at 2, the big type 4 split into ten 7s
        List<Integer> want = new ArrayList<>(Arrays.asList(1, 22, 20, 2, 3, 9, 5, 6, 21));
        // One type 7 row for each of the big list's ten books.
        for (int i = 0; i < 10; i++) want.add(7);
        assertEquals(want, types(rv));
        List<String> shown = texts(rv);
        for (String label : new String[]{"主编力荐", "热门连载", "新书抢先", "完本精选", "全部好书", "分类", "排行", "畅销", "完结"}) {
            assertTrue(label + " not shown: " + shown, shown.contains(label));
        }
        // Index 3 is the type 2 section; the names of its first two books must be on screen.
        BookCityEntity.DataBean top = ((BookCityMultiAdapter) rv.getAdapter()).getData().get(3);
        assertTrue(shown.contains(top.getDetail().get(0).getName()));
        assertTrue(shown.contains(top.getDetail().get(1).getName()));
        // every book of the big list shows its row; only the first carries the section header
        int bigRows = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildViewHolder(rv.getChildAt(i)).getItemViewType() != 7) continue;
            View row = rv.getChildAt(i);
            assertTrue(row.findViewById(R.id.extract_child_bookName_textView).isShown());
            // The post-increment makes the check expect a visible header only for the first type 7
            // row.
            assertEquals(bigRows++ == 0, row.findViewById(R.id.navigationLayout_big_list).isShown());
        }
        assertEquals(10, bigRows);

        // banner of the first section's three books; a tap opens that book's detail
        Banner banner = select.banner;
        assertNotNull(banner);
        assertEquals(3, select.imageUrls.size());
        // Position 1 must open the detail of detailBeans.get(1), the banner's second book.
        select.onBannerClick(1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(select.detailBeans.get(1).getId(), detail.getStringExtra("book_id"));

        // shortcut header -> rankings
        rv.findViewById(R.id.book_city_rank_layout).performClick();
        assertEquals(BookRankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // pull to refresh loads again without stacking rows or headers
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) select.getView().findViewById(R.id.ChoicenessFragment_SmartRefreshLayout)).autoRefresh();
        TestServer.settle(2000);
        assertEquals(want, types(rows(select, R.id.ChoicenessFragment_RecyclerView)));
        List<String> again = texts(rv);
        // indexOf equal to lastIndexOf means the label appears exactly once.
        assertEquals(again.indexOf("排行"), again.lastIndexOf("排行")); // one shortcut header
    }

    @Test
    public void pickedFeedShowsErrorWhenServerDownAndRetries() throws Exception {
        // Nothing is expected to listen on this local port, so the feed request fails.
        HttpManager.getInstance().setBaseUrl("http://127.0.0.1:9/");
        MainActivity main = main();
        SelectFragment select = page(main, SelectFragment.class);
        View error = select.getView().findViewById(R.id.rl_net_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, select.getView().findViewById(R.id.loading_root_layout).getVisibility());
        // With the error shown, the list holds no feed rows.
        assertEquals(0, types(rows(select, R.id.ChoicenessFragment_RecyclerView)).size());

        // Restores the server before the retry tap, so the reload succeeds.
        HttpManager.getInstance().setBaseUrl(server);
        error.findViewById(R.id.book_shelf_tv_empty).performClick();
        TestServer.settle(2000);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(types(rows(select, R.id.ChoicenessFragment_RecyclerView)).size() > 5);
    }

    @Test
    public void maleFeedShowsRowsAndBanner() throws Exception {
        MainActivity main = main();
        MaleFragment male = page(main, MaleFragment.class);
        RecyclerView rv = rows(male, R.id.MaleFragment_RecyclerView);
        // server layout 1,2,4(3),9,6,4(10): the small type 4 stays (a card list here), the big one splits
        List<Integer> want = new ArrayList<>(Arrays.asList(1, 2, 4, 9, 6));
        for (int i = 0; i < 10; i++) want.add(7);
        assertEquals(want, types(rv));
        assertEquals(3, male.imageUrls.size());
        List<String> shown = texts(rv);
        for (String label : new String[]{"频道热榜", "本周推荐", "大家都在读", "更多好书"}) {
            assertTrue(label + " not shown: " + shown, shown.contains(label));
        }
        assertTrue(!shown.contains("分类")); // no shortcut header on this tab
        rowOfType(rv, 21);

        // a load with two big lists one after the other splits both
        List<BookCityEntity.DataBean.DetailBean> ten = new ArrayList<>();
        // Takes the single book of each type 7 row, which gives the ten books of the big list.
        for (BookCityEntity.DataBean d : male.cityData) if (d.getType() == 7) ten.add(d.getDetail().get(0));
        List<BookCityEntity.DataBean> load = new ArrayList<>();
        // A load of one type 2 section followed by two ten-book type 4 sections.
        for (int type : new int[]{2, 4, 4}) {
            BookCityEntity.DataBean s = new BookCityEntity.DataBean();
            s.setType(type);
            s.setDetail(new ArrayList<>(ten));
            load.add(s);
        }
        // Replaces the fragment's data: the type 2 row, then ten 7s for each big list, so 2 and
        // twenty 7s.
        male.onDataLoaded(load);
        want = new ArrayList<>(Arrays.asList(2));
        for (int i = 0; i < 20; i++) want.add(7);
        assertEquals(want, types(rows(male, R.id.MaleFragment_RecyclerView)));
    }

    private MainActivity mainWithLimitFree() throws Exception {
        // a new install (Robolectric's package says 1970), so the user is not yet an ad user
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Setting the install time to now is what makes the user count as new.
        pi.firstInstallTime = System.currentTimeMillis();
        shadowOf(app.getPackageManager()).installPackage(pi);
        LimitFreeManager.get().queryLimitFree(); // the poll Splash starts
        // Polls up to 50 × 100 ms of settle, about 5 seconds, until the limit-free list is
        // present.
        for (int i = 0; i < 50 && LimitFreeManager.get().getLimitFreeEntity() == null; i++) TestServer.settle(100);
        assertNotNull("limit-free list never came", LimitFreeManager.get().getLimitFreeEntity());
        return main();
    }

    @Test
    public void limitFreeRowShowsBooksAndTicks() throws Exception {
        MainActivity main = mainWithLimitFree();
        SelectFragment select = page(main, SelectFragment.class);
        RecyclerView rv = rows(select, R.id.ChoicenessFragment_RecyclerView);
        View row = rowOfType(rv, 8);
        TextView left = row.findViewById(R.id.tx_free_time);
        String first = left.getText().toString();
        // The time-left label must contain at least one digit.
        assertTrue("no time left: " + first, first.matches(".*\\d.*"));
        List<String> names = texts(row);
        String book0 = ((TextView) row.findViewById(R.id.extract_horizontal_first_textView_1)).getText().toString();
        assertTrue(book0.length() > 0);
        // The first and fourth slots must hold different books.
        assertNotEquals(book0, ((TextView) row.findViewById(R.id.extract_horizontal_fourth_textView_1)).getText().toString());
        TestServer.settle(2500);
        // After 2.5 seconds the countdown text must have changed.
        assertNotEquals("countdown did not tick", first, left.getText().toString());

        row.findViewById(R.id.extract_horizontal_first_imageView_1).performClick();
        TestServer.settle(1500);
        Intent read = shadowOf(app).getNextStartedActivity();
        assertNotNull("tap opened nothing (" + names + ")", read);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
    }

    @Test
    public void limitFreeRowNotShownToMaleReaders() throws Exception {
        // A stored sex value of 2 marks a male reader, for whom the picked feed has no type 8 row.
        SpUtils.put(app, "sp_sex", 2);
        MainActivity main = mainWithLimitFree();
        RecyclerView rv = rows(page(main, SelectFragment.class), R.id.ChoicenessFragment_RecyclerView);
        for (BookCityEntity.DataBean d : ((BookCityMultiAdapter) rv.getAdapter()).getData()) assertNotEquals(8, d.getType());
        // The rest of the feed still loads, with more than five rows.
        assertTrue(rv.getAdapter().getItemCount() > 5);
    }

    /**
     * Keeps non-empty texts in id order and drops repeats, so a size of 4 means four different
     * titles.
     */
    private static List<String> shown(View row, int[] ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            String t = ((TextView) row.findViewById(id)).getText().toString();
            if (!t.isEmpty() && !out.contains(t)) out.add(t);
        }
        return out;
    }

    @Test
    public void guessYouLikeShowsFourAndRefreshesToNewFour() throws Exception {
        MainActivity main = main();
        RecyclerView rv = rows(page(main, SelectFragment.class), R.id.ChoicenessFragment_RecyclerView);
        View row = rowOfType(rv, 20);
        int[] titles = {R.id.guess_you_like_item_0_title, R.id.guess_you_like_item_1_title, R.id.guess_you_like_item_2_title, R.id.guess_you_like_item_3_title};
        // the shared buffer hands out four at a time; once the recommender has run out it starts
        // over, so every refresh, past the end of the books, shows a new four
        List<String> before = shown(row, titles);
        View refresh = row.findViewById(R.id.guess_you_like_recommend_refresh);
        for (int i = 0; i < 5; i++) {
            assertTrue(refresh.isEnabled());
            refresh.performClick();
            // Starts equal to before, so the wait loop runs at least once after each click.
            List<String> after = before;
            // waits for the recommender's reply, up to ten seconds
            for (long end = System.currentTimeMillis() + 10000;
                    (after.equals(before) || after.size() != 4) && System.currentTimeMillis() < end; ) {
                TestServer.settle(100);
                after = shown(row, titles);
            }
            assertEquals("grid after refresh " + i + ": " + after, 4, after.size());
            assertNotEquals(before, after);
            before = after;
        }

        // Tapping the first cover must start ReadActivity.
        row.findViewById(R.id.guess_you_like_item_0_image).performClick();
        TestServer.settle(1500);
        Intent read = shadowOf(app).getNextStartedActivity();
        if (read == null) fail("tap opened nothing");
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
    }
}
