/*
 * Asks the user to rate the app, at most once a day, and only while both the sp_first_show_rate_us
 * and sp_has_read_100 preferences are true. showIfNeeded checks these flags and stores the next
 * allowed time before showing. Inside the dialog, the rating bar sets satisfied. A tap on the
 * image dismisses, logs an event and clears the first-show flag for good. It then opens the Play
 * Store listing or the feedback screen, depending on satisfied.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.novel.qingyan.purchase.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.SpUtils;

public class RateUsDialog extends Dialog {

    private Context context;
    private AppCompatRatingBar ratingBar;
    private ImageView rateImage;
    /**
     * Starts true, so tapping the image without touching the rating still opens the store.
     */
    private boolean satisfied = true;


    public RateUsDialog(Context context) {
        this(context, 0);
        // Set after the chained constructor returns; openStore and setWindowLayout both read it.
        this.context = context;
    }

    public RateUsDialog(Context context, int themeResId) {
        super(context, R.style.CommonDialog);
    }

    public boolean showIfNeeded(Context context) {
        if (SpUtils.getBoolean(context, "sp_first_show_rate_us", true)
                && SpUtils.getBoolean(context, "sp_has_read_100", false)) {

            // Defaults to 0, so on the first check the current time is always past it.
            long showNextTime = SpUtils.getLong(context, "pref_ringtar_show_again", 0L);

            //设置间隔一天显示一次弹窗
            if (System.currentTimeMillis() < showNextTime) {
                return false;
            } else {
                // Stores now plus 86,400,000 ms (one day) before showing, so even a dialog
                // dismissed without rating waits a full day.
                SpUtils.putLong(context, "pref_ringtar_show_again", System.currentTimeMillis() + (1 * 24 * 60 * 60 * 1000));
            }
            show();
            return true;
        } else
            return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_us_layout);
        ratingBar = (AppCompatRatingBar) findViewById(R.id.rateUs_RatingBar);
        rateImage = (ImageView) findViewById(R.id.rate_imageView);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Truncation means only a full five counts: a rating of 4.5 becomes 4 and sets
                // satisfied to false.
                int intRate = (int) rating;
                if (intRate == 5) {
                    satisfied = true;
                } else satisfied = false;
            }
        });
        rateImage.setOnClickListener(view -> {
                    dismiss();
                    AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEvent("rating_us_click");
                    // Once cleared, every later showIfNeeded call returns false.
                    SpUtils.putBoolean(context, "sp_first_show_rate_us", false);

                    if (satisfied) {
                        openStore();
                    } else {
                        openFeedback();
                    }
                }
        );
        setWindowLayout();
    }

    private void openStore() {
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        // Pins the intent to the Play Store app only when that app is installed; otherwise any
        // handler of the https link may open it.
        if (SpUtils.isAppInstalled(context, "com.android.vending"))
            appStoreIntent.setPackage("com.android.vending");
        try {
            context.startActivity(appStoreIntent);
        } catch (Exception e) {

        }

    }

    private void openFeedback() {
        FeedbackAPI.openFeedbackActivity();
    }

    private void setWindowLayout() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d =
                context.getResources().getDisplayMetrics();
        int screenWidth = d.widthPixels;
        // Three quarters of the screen width, e.g. 1080 px gives 810 px. The window is also moved
        // 50 dp vertically from its centered position.
        lp.width = (int) (screenWidth * 0.75);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.y = (int) ScreenUtils.dpToPx(context, 50f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }
}
