/*
 * Shows the installed version name and, when UpdateConfigManage reports that the about-page tip
 * should appear, an update link that opens the store listing for this package.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.config.UpdateConfigManage;

/**
 * 关于我们: 显示版本号; 有新版本时显示"立即更新", 点击打开应用商店页面。
 */
public class AboutActivity extends BaseActivity {

    TextView version;
    TextView nowUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_layout;
    }

    @Override
    public void initViews() {
        try {
            // The version comes from the package manager's entry for this app; if that lookup
            // fails, the label keeps whatever text the layout gave it.
            version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        nowUpdate.setVisibility(UpdateConfigManage.get().isShowAboutTips(this) ? View.VISIBLE : View.GONE);
        // The listing URL is built from the package name, so it matches whichever package is
        // installed.
        nowUpdate.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))));
    }
}
