/*
 * Presents an update prompt whose banner cycles through the image of each entry in the list given
 * to the constructor. It also has a close image and an update text that opens the app's Play Store
 * page. onCreate inflates the layout, binds the three views, sizes the window, fills and starts
 * the banner, then attaches the click handlers. The update list is read only in initBanner, so it
 * must be supplied before the dialog is first created.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.config.UpdateConfig;
import com.web.ibook.ui.adapter.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class UpdateDialog extends Dialog {

    private Context context;
    private Banner banner;
    private ImageView dismissView;
    private TextView updateText;
    /**
     * Filled from updates in initBanner and handed to the banner as its image source.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<UpdateConfig.DataBean> updates;


    public UpdateDialog(Context context, List<UpdateConfig.DataBean> updates) {
        // The chained constructor stores the context first; updates is assigned after it returns.
        this(context, 0);
        this.updates = updates;
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_layout);
        banner = (Banner) findViewById(R.id.update_banner);
        dismissView = (ImageView) findViewById(R.id.dialog_update_dismiss);
        updateText = (TextView) findViewById(R.id.update_textView);
        initWindow();
        initBanner();
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the tap before opening the store. Unlike the rating dialog, no app package
                // is set, so whatever handles the https link opens it.
                AnalyticsTracker.getInstance(context).trackEventWithAttribute("in_app_update", "update_dialog");
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                try {
                    context.startActivity(appStoreIntent);
                } catch (Exception e) {

                }
            }
        });
    }

    private void initBanner() {
        // Cleared first so that recreating the dialog does not append the same URLs again.
        imageUrls.clear();
        // A null or empty list leaves the banner with no images.
        if (updates != null && updates.size() >= 1) {
            for (UpdateConfig.DataBean dataBean : updates) {
                imageUrls.add(dataBean.getImageUrl());
            }
        }
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        banner.setImages(imageUrls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔
        banner.setDelayTime(3000);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置指示器的位置
        banner.setIndicatorGravity(6)
                //设置点击事件
                .setOnBannerListener(this::onBannerClick)
                //启动轮播图
                .start();

    }

    private void initWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d =
                context.getResources().getDisplayMetrics();
        int screenWidth = d.widthPixels;
        // Eighty percent of the screen width, e.g. 1080 px becomes 864 px, while the height
        // follows the content.
        lp.width = (int) (screenWidth * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
    }

    // Banner clicks are ignored
    private void onBannerClick(int position) {
    }
}
