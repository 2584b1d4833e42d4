/*
 * Drives the end-of-book screen against TestServer in one test. The recommendation list must show
 * eight books, and the refresh link must swap in a different eight. A child click on a row must
 * start the book detail page with that row's id and a source label. The book-city button must
 * start the home screen on tab 1. The same adapter object is read before and after the refresh, so
 * the screen must replace that adapter's data rather than the adapter.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.entity.BookBatchDetailList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The end-of-book page. */
@RunWith(RobolectricTestRunner.class)
public class ReadEndJobsTest {

    /**
     * Collects the id of every row in adapter order. Each item is cast to
     * BookBatchDetailList.Detail, so items of any other type throw ClassCastException.
     */
    private static List<String> ids(BaseQuickAdapter<?, ?> adapter) {
        List<String> out = new ArrayList<>();
        for (Object o : adapter.getData()) {
            out.add(((BookBatchDetailList.Detail) o).id);
        }
        return out;
    }

    @Test
    public void recommendsRefreshesAndLeads() throws Exception {
        TestServer.start();
        ReadEndActivity a = Robolectric.buildActivity(ReadEndActivity.class).setup().get();
        TestServer.settle(1500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.read_end_personal_recommend_layout).getVisibility());
        RecyclerView rv = a.findViewById(R.id.read_end_personal_recommend_recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        assertEquals(8, adapter.getItemCount());
        List<String> first = ids(adapter);

        a.findViewById(R.id.read_end_personal_recommend_refresh_tv).performClick();
        TestServer.settle(1500);
        assertEquals(8, adapter.getItemCount());
        // The count stays at eight but the id list differs, so the refresh changed at least one
        // book or the order.
        assertNotEquals(first, ids(adapter));

        // a book opens its detail page
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, null, 2);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 2 goes straight to the listener with a null view, so the started intent must
        // carry the id of the third row of the refreshed list.
        assertEquals(ids(adapter).get(2), detail.getStringExtra("book_id"));
        assertEquals("读完推荐", detail.getStringExtra("book_from"));

        // "go to book city": home on tab 1
        TestServer.settle(100);
        a.findViewById(R.id.read_end_guide_to_book_city_btn).performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The -1 default makes a missing showTab extra fail instead of reading as tab 0.
        assertEquals(1, main.getIntExtra("showTab", -1));
    }
}
