/*
 * Opens the reader the way a user does, from a book detail page's read button. It then checks
 * paging, the contents drawer, bookmarks, settings, the saved position, shelving on exit and the
 * jump to the end page. All five flows run in a fixed order inside one test, each on its own book
 * id. They share the static ReadSettings and the database, so a setting written by one flow stays
 * in force for the next unless that flow sets it again. pages reaches the activity's page
 * controller for direct position checks, and tap simulates finger taps on the page view.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.login.ReadSettings;
import com.web.ibook.utils.common.ChapterCache;
import com.web.ibook.widget.page.PageController;
import com.web.ibook.widget.page.PageInfo;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.repository.BookMarkRepository;
import com.web.ibook.db.repository.BookRecordRepository;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.widget.page.PageData;
import com.web.ibook.widget.page.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** The reader, opened the way the book detail page opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderJobsTest {

    /** The detail page of the book, its "read" button, then the reader it starts. */
    private static ActivityController<ReadActivity> open(String bookId) throws Exception {
        // Builds the detail activity for a book id and clicks read. It then builds ReadActivity
        // from the intent that click started, so the reader gets exactly the extras the detail
        // page supplies. The controller is returned rather than the activity so a caller can drive
        // pause, stop and destroy.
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
        // Reads the private pageController field by reflection; if ReadActivity renames that
        // field, every flow fails with NoSuchFieldException.
        Field f = ReadActivity.class.getDeclaredField("pageController");
        f.setAccessible(true);
        return (PageController) f.get(a);
    }

    /** A tap on the right third of the page. */
    private static void tapRight(ReadActivity a) {
        tap(a, 0.9f);
    }

    /** A tap on the page at the given fraction of its width (the middle third opens the menu). */
    private static void tap(ReadActivity a, float at) {
        View pv = a.findViewById(R.id.pv_read_page);
        // Take a page view as wide as the 720 px screen set by the class qualifiers. The fraction
        // 0.9 then lands at x = 648, in the right third, and 0.5 lands at 360, in the middle
        // third.
        float x = pv.getWidth() * at;
        float y = pv.getHeight() / 2f;
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Down at time 0 and up 10 ms later at the same point make a tap, not a drag. Idling the
        // main looper then runs whatever the tap posted before the caller checks positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PageInfo p) {
        // Joins the lines with no separator, so comparisons ignore where lines were broken.
        return String.join("", p.getLines());
    }

    /**
     * One test: the app keeps its database session and settings context in statics, which do not
     * survive Robolectric's per-test reset, so the reader's flows run in one app, each on its own book.
     */
    @Test
    public void readerJobs() throws Exception {
        readsChapterPageByPage();
        contentsDrawerAndBookmarks();
        settingsRedrawAndAreRemembered();
        positionSavedOnPauseAndResumed();
        leavingAsksToShelveAndTheEndOpensReadEnd();
    }

    private void readsChapterPageByPage() throws Exception {
        ReadSettings.setTextSize(120); // large type: a chapter takes several pages
        ReadSettings.setVolumeTurnPage(true);
        ReadActivity a = open("1001").get();
        PageController pc = pages(a);
        // STATUS_FINISH and chapter 0 mean the first chapter was laid out by the time open
        // returned.
        assertEquals(PageController.STATUS_FINISH, pc.getPageStatus());
        assertEquals(0, pc.getChapterPos());
        pc.skipToPage(0); // past the cover, shown first when its image loaded before the chapter
        PageInfo first = pc.getCurPage();
        // ChapterCache is keyed by book id and chapter title, so a non-null result shows the
        // downloaded chapter was stored under the page's title.
        String chapter = ChapterCache.getInstance().getChapter("1001", first.getTitle());
        assertNotNull("chapter text cached", chapter);
        assertTrue(text(first).length() > 0);
        SeekBar bar = a.findViewById(R.id.read_sb_chapter_progress);
        // The seek bar's maximum is the last page index, so a max of 4 means five pages; at size
        // 120 the chapter must need more than one.
        int count = bar.getMax() + 1;
        assertTrue("pages: " + count, count > 1);
        // the pages hold the whole chapter in order: title, then every paragraph, nothing lost
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < count; i++) {
            pc.skipToPage(i);
            all.append(text(pc.getCurPage()));
        }
        // The pages must start with the title, and the cached text holds full-width indents and
        // newlines. Stripping U+3000 from both sides and newlines from the chapter makes the
        // strings match only when no character is dropped, repeated or reordered.
        assertEquals(first.getTitle() + chapter.replaceAll("[\u3000\n]", ""), all.toString().replace("\u3000", ""));
        pc.skipToPage(0);

        // touch on the right third, then the volume key: following pages
        tapRight(a);
        TestServer.settle(500);
        assertEquals(1, pc.getPagePos());
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        TestServer.settle(500);
        // The modulo covers a two-page chapter. There the second turn leaves the chapter, so 2 % 2
        // = 0 matches the new chapter's page 0 % 2 = 0. With five pages, both sides are 2.
        assertEquals(2 % count, pc.getPagePos() % count);
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        TestServer.settle(500);
        // Volume down turns forward and volume up turns back only because this flow enabled volume
        // paging before opening the book.
        assertEquals(1, pc.getPagePos());

        // the seek bar jumps to the last page
        bar.setProgress(count - 1);
        // setProgress alone does not move the page; the jump happens in the listener's
        // onStopTrackingTouch, called here as if the finger lifted.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(count - 1, pc.getPagePos());

        // next / previous chapter
        a.findViewById(R.id.read_tv_next_chapter).performClick();
        TestServer.settle(1500);
        // Next chapter moves to index 1 and must finish layout again; previous chapter then
        // returns to index 0.
        assertEquals(1, pc.getChapterPos());
        assertEquals(PageController.STATUS_FINISH, pc.getPageStatus());
        assertTrue(text(pc.getCurPage()).length() > 0);
        a.findViewById(R.id.read_tv_pre_chapter).performClick();
        TestServer.settle(500);
        assertEquals(0, pc.getChapterPos());
        assertEquals(PageController.STATUS_FINISH, pc.getPageStatus());
    }

    private void contentsDrawerAndBookmarks() throws Exception {
        ReadSettings.setTextSize(120);
        ReadActivity a = open("1003").get();
        PageController pc = pages(a);
        // A tap at the middle fraction shows the bottom menu, whose contents button opens the
        // drawer.
        tap(a, 0.5f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.read_ll_bottom_menu).getVisibility());
        a.findViewById(R.id.read_tv_category).performClick();
        // the drawer slides in on draw passes
        View root = a.getWindow().getDecorView();
        // The drawer moves only as views are drawn, so twenty draw passes onto an off-screen
        // bitmap, each followed by a settle, let it finish opening.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            root.draw(canvas);
            TestServer.settle(100);
        }
        assertTrue(((DrawerLayout) a.findViewById(R.id.read_dl_slide)).isDrawerOpen(Gravity.START));
        RecyclerView list = a.findViewById(R.id.rv_read_category);
        BaseQuickAdapter<?, ?> ca = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(3, ca.getItemCount());
        // reverse order: the last chapter comes first, and a tap on it opens it
        a.findViewById(R.id.revers_zone).performClick();
        // Book 1003 has three chapters. After reversing, row 0 carries the last chapter's link, so
        // clicking row 0 must open chapter index 2.
        assertEquals("1003003", ((PageData) ca.getData().get(0)).getLink());
        ca.getOnItemClickListener().onItemClick(ca, null, 0);
        TestServer.settle(1500);
        assertEquals(2, pc.getChapterPos());
        assertEquals(PageController.STATUS_FINISH, pc.getPageStatus());

        // a bookmark on the second page: saved and listed, then removed
        tapRight(a);
        // The right tap puts the reader on page 1 of chapter 2, the position the bookmark must
        // record.
        TestServer.settle(500);
        a.findViewById(R.id.mark_btn).performClick();
        List<BookMarkBean> marks = BookMarkRepository.getInstance().loadBookMarks("1003").blockingFirst();
        assertEquals(1, marks.size());
        assertEquals(2, marks.get(0).getChapterPos());
        assertEquals(1, marks.get(0).getPagePos());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_read_mark)).getAdapter().getItemCount());
        TestServer.settle(100);
        // A second press of the same button must delete that bookmark, leaving the book with none.
        a.findViewById(R.id.mark_btn).performClick();
        assertEquals(0, BookMarkRepository.getInstance().loadBookMarks("1003").blockingFirst().size());
    }

    private void settingsRedrawAndAreRemembered() throws Exception {
        // dpToPx(18) replaces the 120 left by earlier flows. Volume paging is turned off here so
        // the dialog switch below has to turn it back on.
        ReadSettings.setTextSize(ScreenUtils.dpToPx(18));
        ReadSettings.setVolumeTurnPage(false);
        ReadActivity a = open("1004").get();
        PageController pc = pages(a);
        pc.skipToPage(0); // past the cover, as above
        int size = ReadSettings.getTextSize();
        String before = pc.getCurPage().getLines().toString();
        a.findViewById(R.id.read_tv_setting).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Six font-plus presses must raise the stored size and repaginate the current page, so its
        // line list differs from the one taken before.
        for (int i = 0; i < 6; i++) {
            d.findViewById(R.id.read_setting_tv_font_plus).performClick();
        }
        assertTrue(ReadSettings.getTextSize() > size);
        assertTrue("repaginated with the bigger type", !before.equals(pc.getCurPage().getLines().toString()));
        ((RadioButton) d.findViewById(R.id.read_setting_rb_slide)).setChecked(true);
        // The slide option must take effect on the open page view at once, not only in the stored
        // setting.
        assertEquals(PageView.PAGE_MODE_SLIDE, ((PageView) a.findViewById(R.id.pv_read_page)).getPageMode());
        ((LinearLayout) d.findViewById(R.id.read_setting_ll_theme)).getChildAt(1).performClick();
        ((CompoundButton) d.findViewById(R.id.read_setting_sc_eye)).setChecked(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.eye_view).getVisibility());
        ((CompoundButton) d.findViewById(R.id.read_setting_sc_volume)).setChecked(true);
        ((CompoundButton) d.findViewById(R.id.read_setting_cb_brightness_auto)).setChecked(true);
        // The second theme swatch stores background 2. These values are read before the dialog is
        // dismissed, so each control must write its setting as soon as it changes.
        assertEquals(2, ReadSettings.getBackground());
        assertEquals(PageView.PAGE_MODE_SLIDE, ReadSettings.getReadMode());
        assertTrue(ReadSettings.isEyeScreen() && ReadSettings.isVolumeTurnPage() && ReadSettings.isBrightnessAuto());
        d.dismiss();
        TestServer.settle(100);

        // night mode
        a.findViewById(R.id.read_tv_night_mode).performClick();
        // Night mode hides the eye-protection overlay, even though the dialog turned that switch
        // on.
        assertTrue(ReadSettings.isNightMode());
        assertEquals("日间模式", ((TextView) a.findViewById(R.id.night_mode_txt)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.eye_view).getVisibility());

        // simplified -> traditional from the more menu: the page comes back converted
        TestServer.settle(100);
        a.findViewById(R.id.more_menu).performClick();
        // The more menu is a popup window; its simplified-to-traditional row reloads the page,
        // which must reach STATUS_FINISH again.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.s2t_layout).performClick();
        TestServer.settle(1500);
        assertTrue(ReadSettings.isSimplifiedToTraditional());
        assertEquals(PageController.STATUS_FINISH, pc.getPageStatus());
        String converted = text(pc.getCurPage());
        // The page text must begin with the page title as DateUtils.convertText converts it.
        assertTrue(converted, converted.startsWith(DateUtils.convertText(pc.getCurPage().getTitle())));
        assertTrue(!converted.equals(before));
    }

    private void positionSavedOnPauseAndResumed() throws Exception {
        ReadSettings.setTextSize(120);
        ActivityController<ReadActivity> c = open("1005");
        PageController pc = pages(c.get());
        // Jumps to chapter 1; the two right taps then move from page 0 to page 2.
        pc.skipToChapter(1);
        TestServer.settle(1500);
        tapRight(c.get());
        tapRight(c.get());
        TestServer.settle(500);
        assertEquals(2, pc.getPagePos());
        // The activity goes through pause, stop and destroy before the record is read. Chapter 1,
        // page 2 and the book name must therefore be stored somewhere along that shutdown.
        c.pause().stop().destroy();
        BookRecordBean r = BookRecordRepository.getInstance().getBookRecord("1005");
        assertEquals(1, r.getChapter());
        assertEquals(2, r.getPagePos());
        assertNotNull(r.getBookName());

        // A fresh open of the same book must land on chapter 1, page 2 from that record.
        PageController again = pages(open("1005").get());
        assertEquals(1, again.getChapterPos());
        assertEquals(2, again.getPagePos());
        assertEquals(PageController.STATUS_FINISH, again.getPageStatus());
    }

    private void leavingAsksToShelveAndTheEndOpensReadEnd() throws Exception {
        ReadActivity a = open("2001").get();
        // Back shows a dialog. Its positive button adds the book to the shelf, finishes the reader
        // and sets a result extra telling the caller that the book was collected.
        a.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.common_dialog_positive).performClick();
        TestServer.settle(1000);
        assertNotNull(CollBookRepository.getInstance().getCollBook("2001"));
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("is_result_collected", false));

        // the last page of the last chapter: turning on opens the end page
        ReadActivity b = open("2002").get();
        PageController pc = pages(b);
        // Chapter index 2 is the last chapter of 2002, so right taps reach its end and one more
        // starts ReadEndActivity.
        pc.skipToChapter(2);
        TestServer.settle(1500);
        Intent end = null;
        // getNextStartedActivity removes each started intent from the queue. The loop therefore
        // stops at the first activity started after open, after at most twenty taps.
        for (int i = 0; i < 20 && end == null; i++) {
            tapRight(b);
            end = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ReadEndActivity.class.getName(), end.getComponent().getClassName());
    }
}
