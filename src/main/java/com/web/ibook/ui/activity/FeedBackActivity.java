/*
 * Screen that only supplies the feedback layout; its toolbar, variable and view hooks do nothing.
 */
package com.web.ibook.ui.activity;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;

public class FeedBackActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.feedback_layout;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {

    }
}
