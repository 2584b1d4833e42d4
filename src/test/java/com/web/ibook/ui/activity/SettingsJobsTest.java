/*
 * Walks the settings screens against TestServer and WorkManager: the reminder and notification
 * switches, and the per-book auto-subscribe list. It also covers hot-tag choice in settings and in
 * onboarding, the user manual, the about page with its update prompt, and the debug screen's
 * server address and balances. Results are checked where the screens store them: SpUtils
 * preferences, the greenDAO repositories and WorkManager's unique work. Often the same activity is
 * built a second time to read back what it shows. setUp starts the server before each test and
 * tearDown clears work and every table after it.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.api.BookService;
import com.web.ibook.base.DebugActivity;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.BookSubscribeBean;
import com.web.ibook.db.repository.BookSubscribeRepository;
import com.web.ibook.db.repository.DollarRecordRepository;
import com.web.ibook.db.repository.GoldRecordRepository;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.network.HttpManager;
import com.web.ibook.utils.common.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Settings, reading preference, manual, about/update, debug screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** Each test starts a new app (BaseApplication initialises WorkManager) but keeps statics and the open database. */
    @org.junit.After
    public void tearDown() throws Exception {
        // The database session outlives each test, so every DAO's rows are deleted here. Without
        // this, subscriptions or gold records saved by one test would appear in the next.
        com.web.ibook.TestWork.reset();
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : com.web.ibook.db.repository.GreenDaoManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
    }


    /**
     * The current test's application, used for preferences, WorkManager and started-activity
     * checks.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private WorkInfo.State signWork() throws Exception {
        // Looks up the unique work named SignNotificationWork and returns its first entry's state,
        // or null when nothing was ever enqueued under that name.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SignNotificationWork").get();
        return infos.isEmpty() ? null : infos.get(0).getState();
    }

    /** The reminder switch enqueues and cancels the worker; both switches are kept. */
    @Test
    public void switchesScheduleWorkAndAreKept() throws Exception {
        // The reminder starts off, while the notification switch keeps its default, which the next
        // assertion shows is on.
        SpUtils.putBoolean(app, "sign_notification_switch", false);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat sign = setting.findViewById(R.id.sign_toggle_btn);
        SwitchCompat notify = setting.findViewById(R.id.toggle_btn);
        assertFalse(sign.isChecked());
        assertTrue(notify.isChecked());
        assertNull(signWork());
        sign.performClick();
        WorkInfo.State scheduled = signWork();
        // Either state is accepted because the worker may already have started by the time its
        // state is read.
        assertTrue("scheduled: " + scheduled,
                scheduled == WorkInfo.State.ENQUEUED || scheduled == WorkInfo.State.RUNNING);
        notify.performClick();
        assertFalse(SpUtils.getBoolean(app, "notification_switch", true));
        // A second SettingActivity reads both switches back from storage, so it must show the
        // flipped values.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.sign_toggle_btn)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.toggle_btn)).isChecked());
        again.findViewById(R.id.sign_toggle_btn).performClick();
        // Turning the reminder off cancels the same unique work, so the lookup finds CANCELLED
        // rather than null.
        assertEquals(WorkInfo.State.CANCELLED, signWork());
        again.findViewById(R.id.auto_sub_layout).performClick();
        assertEquals(SettingAutoSubActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Per-book auto-subscribe rows; a toggle is stored; no books: the tip. */
    @Test
    public void autoSubscribeList() throws Exception {
        // With the tables emptied by tearDown, there are no books and the no-data tip shows.
        SettingAutoSubActivity empty = Robolectric.buildActivity(SettingAutoSubActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.auto_sub_no_data_tip_text_view).getVisibility());
        for (String id : new String[]{"b1", "b2"}) {
            BookSubscribeBean bean = new BookSubscribeBean();
            bean.setBookId(id);
            bean.setBookName("Book " + id);
            bean.setAutoSubscribe(1);
            BookSubscribeRepository.getInstance().saveSubscribe(bean);
        }
        SettingAutoSubActivity list = Robolectric.buildActivity(SettingAutoSubActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.auto_sub_list_view);
        assertEquals(View.GONE, list.findViewById(R.id.auto_sub_no_data_tip_text_view).getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
        // Rows follow save order, so position 1 is b2, and its switch shows the stored flag 1.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Book b2", ((TextView) row.findViewById(R.id.book_auto_sub_name)).getText().toString());
        SwitchCompat sw = row.findViewById(R.id.book_auto_sub_switch_btn);
        assertTrue(sw.isChecked());
        sw.performClick();
        // The switch writes only its own book: b2 drops to 0 and b1 keeps 1.
        assertEquals(0, BookSubscribeRepository.getInstance().getSubscribe("b2").getAutoSubscribe());
        assertEquals(1, BookSubscribeRepository.getInstance().getSubscribe("b1").getAutoSubscribe());
    }

    /** A row scrolled out and reused for another book leaves the first book's flag as it was. */
    @Test
    public void autoSubscribeRowsReusedKeepEachBooksFlag() {
        // Thirty books alternate flags: even n stores 0 and odd n stores 1, so b7, for example,
        // holds 1.
        for (int n = 0; n < 30; n++) {
            BookSubscribeBean bean = new BookSubscribeBean();
            bean.setBookId("b" + n);
            bean.setBookName("Book " + n);
            bean.setAutoSubscribe(n % 2);
            BookSubscribeRepository.getInstance().saveSubscribe(bean);
        }
        SettingAutoSubActivity list = Robolectric.buildActivity(SettingAutoSubActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.auto_sub_list_view);
        // Scrolling far down and back recycles row views and binds them to other books. If a
        // switch listener fired during binding, it would overwrite a flag, and the loop below
        // would catch it.
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, -100000);
        for (int n = 0; n < 30; n++) {
            assertEquals("b" + n, n % 2, BookSubscribeRepository.getInstance().getSubscribe("b" + n).getAutoSubscribe());
        }
    }

    /** Tags picked (a second tap deselects), saved, and restored on the next visit. */
    @Test
    public void hotTagsSavedAndRestored() throws Exception {
        SettingHotTagActivity hot = Robolectric.buildActivity(SettingHotTagActivity.class).setup().get();
        // The tags come from the server, so the flow layouts are filled only after the settle.
        TestServer.settle(1500);
        ViewGroup female = hot.findViewById(R.id.female_flowlayout);
        assertTrue(female.getChildCount() >= 3);
        String b = ((TextView) female.getChildAt(1)).getText().toString();
        String c = ((TextView) female.getChildAt(2)).getText().toString();
        // Taps on 0, 1, 0, 2 select tag 0, select 1, deselect 0 and select 2, leaving tags 1 and 2
        // in tap order.
        female.getChildAt(0).performClick();
        female.getChildAt(1).performClick();
        female.getChildAt(0).performClick();
        female.getChildAt(2).performClick();
        hot.findViewById(R.id.sign_button).performClick();
        assertTrue(hot.isFinishing());
        // The stored list must be [b, c], and picking from the female layout stores 1 as sp_sex.
        assertEquals(Arrays.asList(b, c), SpUtils.getObject(app, ApiConstants.hotTagsKey, List.class));
        assertEquals(1, SpUtils.getInt(app, "sp_sex", 0));

        SettingHotTagActivity again = Robolectric.buildActivity(SettingHotTagActivity.class).setup().get();
        female = again.findViewById(R.id.female_flowlayout);
        // The next visit restores each tag's selected state from the stored list.
        assertFalse(female.getChildAt(0).isSelected());
        assertTrue(female.getChildAt(1).isSelected());
        assertTrue(female.getChildAt(2).isSelected());
        // a picked tag draws in its own colours
        assertNotEquals(((TextView) female.getChildAt(0)).getCurrentTextColor(), ((TextView) female.getChildAt(1)).getCurrentTextColor());
    }

    /** Onboarding: pick the male side and a tag, then the home screen opens. */
    @Test
    public void onboardingSavesTagsThenHome() throws Exception {
        NavigationHotTagActivity nav = Robolectric.buildActivity(NavigationHotTagActivity.class).setup().get();
        TestServer.settle(1500);
        // The male side stores 2 as sp_sex. The two taps on tag 1 cancel each other, so only tag 0
        // is saved.
        nav.findViewById(R.id.male_l).performClick();
        ViewGroup male = nav.findViewById(R.id.male_flowlayout);
        String a = ((TextView) male.getChildAt(0)).getText().toString();
        male.getChildAt(0).performClick();
        male.getChildAt(1).performClick();
        male.getChildAt(1).performClick();
        nav.findViewById(R.id.sign_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, SpUtils.getInt(app, "sp_sex", 0));
        assertEquals(Arrays.asList(a), SpUtils.getObject(app, ApiConstants.hotTagsKey, List.class));
    }

    /** A question row opens its entry by index; a heading row opens nothing. */
    @Test
    public void manualListOpensEntry() {
        UserManualActivity manual = Robolectric.buildActivity(UserManualActivity.class).setup().get();
        RecyclerView rv = manual.findViewById(R.id.recycler);
        // There is one row per E_USER_MANUAL constant, headings included.
        assertEquals(E_USER_MANUAL.values().length, rv.getAdapter().getItemCount());
        // Row 0 is a heading, so clicking it starts nothing. Row 2 starts the detail page with
        // index 2, and that page shows GOLD_3's content.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("index", -1));
        UserManualDetailActivity detail = Robolectric.buildActivity(UserManualDetailActivity.class, next).setup().get();
        assertEquals(E_USER_MANUAL.GOLD_3.getContent(),
                ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    /** Version shown; a newer version (from the delivered config) shows the tip and the update dialog. */
    @Test
    public void aboutVersionAndUpdateDialog() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Without a stored update config, the version reads 1.0 and the update tip stays hidden.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.about_now_update).getVisibility());

        // A config with versioncode 5 is written straight into preferences. A new AboutActivity
        // then shows the tip, and clicking the tip opens a link ending in id= plus the package
        // name.
        SpUtils.putString(app, "updateConfig", "{\"versioncode\":5,\"force\":0,\"enable\":1,\"data\":[{\"imageUrl\":\"a.png\"},{\"imageUrl\":\"b.png\"}]}");
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View tip = about.findViewById(R.id.about_now_update);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=" + app.getPackageName()));

        // MainActivity shows its update dialog from the same config. The dialog is found among all
        // shown dialogs by its update_textView, and showing it must set UPDATE_DIALOG_SHOWN.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.settle(1000);
        Dialog update = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.update_textView) != null) update = d;
        }
        assertTrue(update != null && update.isShowing());
        assertTrue(SpUtils.getBoolean(app, ApiConstants.UPDATE_DIALOG_SHOWN, false));
    }

    /** The saved server address is used for requests and shown again; test gold and dollars added. */
    @Test
    public void debugServerAddressAndBalances() throws Exception {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        TextView url = debug.findViewById(R.id.debug_url);
        // The address in force before the test, saved again later so later requests still reach
        // TestServer.
        String server = ApiConstants.SERVER;
        url.setText("http://127.0.0.1:1");
        debug.findViewById(R.id.debug_save).performClick();
        try {
            HttpManager.getInstance().createService(BookService.class).bookClassify().blockingFirst();
            throw new AssertionError("request went to the old server");
        } catch (RuntimeException expected) {
        }
        url.setText(server);
        debug.findViewById(R.id.debug_save).performClick();
        // Saving the original address again must make the same request succeed.
        HttpManager.getInstance().createService(BookService.class).bookClassify().blockingFirst();
        // an empty address is not saved: the working one stays for requests and the next start
        url.setText("");
        debug.findViewById(R.id.debug_save).performClick();
        HttpManager.getInstance().createService(BookService.class).bookClassify().blockingFirst();
        // The empty save must leave both requests and the stored DEBUG_BASE_URL on the working
        // server, and a new DebugActivity must show that address.
        assertEquals(server, SpUtils.getString(app, DebugActivity.DEBUG_BASE_URL));
        DebugActivity again = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals(server, ((TextView) again.findViewById(R.id.debug_url)).getText().toString());

        again.findViewById(R.id.add_gold).performClick();
        again.findViewById(R.id.add_gold).performClick();
        again.findViewById(R.id.add_dollar).performClick();
        // With empty tables, two gold taps giving 200 mean each tap adds 100, and one dollar tap
        // adds 1.0.
        assertEquals(200L, GoldRecordRepository.getInstance().getTotalGold());
        assertEquals(1.0, DollarRecordRepository.getInstance().getTotalDollars(), 1e-9);
    }
}
