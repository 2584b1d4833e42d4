/*
 * Shows the settings screen with two switches and a row that opens the auto-subscribe list. Each
 * switch is restored in initViews from a stored boolean that defaults to true. Only a later user
 * toggle runs its handler, which logs an analytics event, writes the new value back and applies
 * it. The first switch enables or disables NotificationHelper, and the second queues or cancels a
 * periodic WorkManager job that runs SignNotificationWork. Because restoring never reaches the
 * handlers, opening the screen does not by itself schedule or cancel that job.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.ui.work.SignNotificationWork;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.utils.common.NotificationHelper;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.common.constant.EventKeys;

import java.util.concurrent.TimeUnit;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.toggle_btn)
    SwitchCompat toggleBtn;
    @BindView(R.id.sign_toggle_btn)
    SwitchCompat signToggleBtn;
    @BindView(R.id.sign_layout)
    RelativeLayout signLayout;

    /**
     * The generated binding wires this to the auto_sub_layout row through a debouncing listener,
     * and it opens SettingAutoSubActivity on top of this screen.
     */
    @OnClick(R.id.auto_sub_layout)
    void onAutoSubSettingAction() {
        Intent intent = new Intent(SettingActivity.this, SettingAutoSubActivity.class);
        startActivity(intent);
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(R.string.read_setting);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home, so consuming it here closes the
        // screen, while other items fall through to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void initViews() {
        // The stored value is applied before the listener is attached, so restoring it does not
        // run the handler.
        toggleBtn.setChecked(SpUtils.getBoolean(this, "notification_switch", true));

        toggleBtn.setOnCheckedChangeListener((view, isChecked) -> onNotificationSwitchChanged(view, isChecked));

        // Same order as above.
        signToggleBtn.setChecked(SpUtils.getBoolean(this, "sign_notification_switch", true));
        signToggleBtn.setOnCheckedChangeListener((view, isChecked) -> onSignSwitchChanged(view, isChecked));
    }

    @Override
    public void initVariables() {

    }

    /**
     * Both branches run in the same order: analytics first, then the flag under the key read in
     * initViews, then the NotificationHelper call. This keeps the switch and the stored value in
     * agreement on the next visit.
     */
    private void onNotificationSwitchChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            AnalyticsTracker.getInstance(this).trackEventWithAttribute(EventKeys.NOTIFICATION_SWITCH, "打开");
            SpUtils.putBoolean(this, "notification_switch", true);
            NotificationHelper.enable(this);
        } else {
            AnalyticsTracker.getInstance(this).trackEventWithAttribute(EventKeys.NOTIFICATION_SWITCH, "关闭");
            SpUtils.putBoolean(this, "notification_switch", false);
            NotificationHelper.disable(this);
        }
    }

    /**
     * Follows the same pattern as onNotificationSwitchChanged, but uses the sign key and the
     * WorkManager job in place of NotificationHelper.
     */
    private void onSignSwitchChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            AnalyticsTracker.getInstance(this).trackEventWithAttribute(EventKeys.SIGN_NOTIFICATION_SWITCH, "打开");
            SpUtils.putBoolean(this, "sign_notification_switch", true);
            scheduleSignWork();
        } else {
            AnalyticsTracker.getInstance(this).trackEventWithAttribute(EventKeys.SIGN_NOTIFICATION_SWITCH, "关闭");
            SpUtils.putBoolean(this, "sign_notification_switch", false);
            cancelSignWork();
        }
    }

    // Schedules the hourly sign reminder, keeping one that is already scheduled.
    private void scheduleSignWork() {
        // The tag repeats the unique work name, so the job can be found by either.
        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(SignNotificationWork.class, 1, TimeUnit.HOURS)
                        .addTag("SignNotificationWork")
                        .build();
        WorkManager workManager = WorkManager.getInstance();
        // The enqueue is skipped when getInstance returns null, and the flag written just before
        // then stays true with no job queued.
        if (workManager != null) {
            workManager.enqueueUniquePeriodicWork("SignNotificationWork",
                    ExistingPeriodicWorkPolicy.KEEP,
                    request);
        }
    }

    private void cancelSignWork() {
        WorkManager workManager = WorkManager.getInstance();
        // Uses the same string as the scheduling name in scheduleSignWork; keep the two
        // identical.
        workManager.cancelUniqueWork("SignNotificationWork");
    }
}
