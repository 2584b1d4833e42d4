/*
 * Base for the app's screens. onCreate sets full screen when isFullScreen says so, inflates
 * getLayoutId, binds views and makes an optional R.id.toolbar the action bar with an up arrow.
 * Then it calls six empty hooks in a fixed order, so subclasses override only those they need.
 * onResume and onPause report to AnalyticsTracker before their hooks. One LoadingDialog, made when
 * first needed, stands for the loading state; every other state closes it.
 */
package com.web.ibook.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.novel.qingyan.purchase.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.widget.LoadingDialog;

import butterknife.ButterKnife;

/**
 * 所有页面的基类: 布局由 getLayoutId 给出, 视图由 ButterKnife 绑定,
 * 然后依次调用两组初始化钩子 (initToolbar/initVariables/initViews 与 initData/initView/initListener)。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 页面状态: 内容 */
    public static final int PAGE_CONTENT = 0;
    /** 页面状态: 加载中 */
    public static final int PAGE_LOADING = 1;
    /** 页面状态: 出错 */
    public static final int PAGE_ERROR = 2;

    protected Toolbar toolbar;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks views up in the inflated
        // layout.
        ButterKnife.bind(this);
        // A layout without this id leaves toolbar null, so subclasses must null-check it.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        // All six hooks run after binding and toolbar setup, so each of them can use bound views;
        // the initToolbar group runs before the initData group.
        initToolbar();
        initVariables();
        initViews();
        initData();
        initView();
        initListener();
    }

    public abstract int getLayoutId();

    public void initToolbar() {
    }

    public void initVariables() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    protected boolean isFullScreen() {
        return false;
    }

    public void showErrorView() {
    }

    public void onPauseHook() {
    }

    public void onResumeHook() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(this).resumeActivity(this);
        onResumeHook();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.getInstance(this).pauseActivity(this);
        onPauseHook();
    }

    /**
     * 切换页面状态; 加载中时显示加载框, 其他状态关闭它。
     */
    protected void updateLoading(int state) {
        if (state == PAGE_LOADING) {
            // The dialog is created on the first loading state and reused after that.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // Showing is skipped while the activity is finishing, and a dialog that is already
            // showing is left alone.
            if (!isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void resetPageState() {
        updateLoading(PAGE_CONTENT);
    }

    public void showLoadingPage() {
        updateLoading(PAGE_LOADING);
    }

    public void showContentPage() {
        updateLoading(PAGE_CONTENT);
    }

    public void showErrorPage() {
        // The dialog closes first, then the subclass's showErrorView hook draws the error state.
        updateLoading(PAGE_ERROR);
        showErrorView();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
