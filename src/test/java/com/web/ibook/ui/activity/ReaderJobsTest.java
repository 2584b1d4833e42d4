package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.SeekBar;

import androidx.work.impl.WorkManagerImpl;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.login.ReadSettings;
import com.web.ibook.utils.common.ChapterCache;
import com.web.ibook.widget.page.PageController;
import com.web.ibook.widget.page.PageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** J16-J19, J22: the reader, opened the way the book detail page opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderJobsTest {

    @After
    public void resetWorkManager() {
        // the app initialises WorkManager once per process; each test here starts a new app
        WorkManagerImpl.setDelegate(null);
    }

    /** The detail page of the book, its "read" button, then the reader it starts. */
    private static ActivityController<ReadActivity> open(String bookId) throws Exception {
        TestServer.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("book_id", bookId).putExtra("book_from", "test");
        BookDetailActivity d = Robolectric.buildActivity(BookDetailActivity.class, i).setup().get();
        TestServer.settle(1000);
        d.findViewById(R.id.BookDetail_openBook_textView).performClick();
        Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, read).setup();
        TestServer.settle(2000);
        return c;
    }

    static PageController pages(ReadActivity a) throws Exception {
        Field f = ReadActivity.class.getDeclaredField("pageController");
        f.setAccessible(true);
        return (PageController) f.get(a);
    }

    private static String text(PageInfo p) {
        return String.join("", p.getLines());
    }

    @Test
    public void readsChapterPageByPage() throws Exception {
        ReadSettings.setTextSize(120); // large type: a chapter takes several pages
        ReadSettings.setVolumeTurnPage(true);
        ReadActivity a = open("1001").get();
        PageController pc = pages(a);
        assertEquals(PageController.STATUS_FINISH, pc.getPageStatus());
        assertEquals(0, pc.getChapterPos());
        PageInfo first = pc.getCurPage();
        String chapter = ChapterCache.getInstance().getChapter("1001", first.getTitle());
        assertNotNull("chapter text cached", chapter);
        assertTrue(text(first).length() > 0);
        SeekBar bar = a.findViewById(R.id.read_sb_chapter_progress);
        int count = bar.getMax() + 1;
        assertTrue("pages: " + count, count > 1);

        // touch on the right third, then the volume key: following pages
        a.findViewById(R.id.touch_right).performClick();
        TestServer.settle(500);
        assertEquals(1, pc.getPagePos());
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        TestServer.settle(500);
        assertEquals(2 % count, pc.getPagePos() % count);
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        TestServer.settle(500);
        assertEquals(1, pc.getPagePos());

        // the seek bar jumps to the last page
        bar.setProgress(count - 1);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(count - 1, pc.getPagePos());

        // next / previous chapter
        a.findViewById(R.id.read_tv_next_chapter).performClick();
        TestServer.settle(1500);
        assertEquals(1, pc.getChapterPos());
        assertEquals(PageController.STATUS_FINISH, pc.getPageStatus());
        assertTrue(text(pc.getCurPage()).length() > 0);
        a.findViewById(R.id.read_tv_pre_chapter).performClick();
        TestServer.settle(500);
        assertEquals(0, pc.getChapterPos());
        assertEquals(PageController.STATUS_FINISH, pc.getPageStatus());
    }
}
