/*
 * Shows one manual entry, with its title in the toolbar and its text in the body, picked by index
 * from one of two entry enums.
 */
package com.web.ibook.ui.activity;

import android.view.MenuItem;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.entity.E_USER_MANUAL_AD;
import com.web.ibook.widget.LanguageTextView;

/**
 * 使用手册详情: "index" 是 UserManualActivity 当前列表 (广告版或普通版, 同一判断) 中的位置。
 */
public class UserManualDetailActivity extends BaseActivity {

    LanguageTextView content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_manual_detail_layout;
    }

    @Override
    public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public void initViews() {
        // A missing extra gives 0, which is the first entry in declaration order.
        int index = getIntent().getIntExtra("index", 0);
        // Both branches look entries up by declaration order, so the same index can mean a
        // different entry depending on which enum this check selects.
        if (AdFreeManager.get().isNeedShowAd()) {
            E_USER_MANUAL_AD item = E_USER_MANUAL_AD.values()[index];
            setTitle(item.getTitle());
            content.setText(item.getContent());
        } else {
            E_USER_MANUAL item = E_USER_MANUAL.values()[index];
            setTitle(item.getTitle());
            content.setText(item.getContent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back icon reports as the home item, and it closes the page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
