/*
 * Shows a web page in a WebView with a loading overlay; the address comes from the launching
 * intent under URL_KEY. initViews finds the views, applies the WebView settings and clients, and
 * then loads the address. The overlay appears when each page starts and hides once loading
 * progress passes 80, and the back key walks the WebView history before closing the screen. The
 * lifecycle overrides pass pause and resume to the WebView, turn JavaScript off while the screen
 * is stopped, and tear the WebView down on destroy.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;

public class ComicActivity extends BaseActivity {
    private WebView webView;
    private WebSettings webSettings;
    private FrameLayout rootLayout;
    private String url;
    private FrameLayout loadingLayout;

    /**
     * Intent extra key under which callers pass the address; url stays null when the extra is
     * absent.
     */
    public static String URL_KEY = "url_key";

    @Override
    public int getLayoutId() {
        return R.layout.comic_activity_layout;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        if (null != intent) {
            url = intent.getStringExtra(URL_KEY);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the pages visited inside the WebView; only when no history is
        // left does it fall through and close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
        bindViews();
        configWebView();
        webView.loadUrl(url);
    }

    private void bindViews(){
        rootLayout = findViewById(R.id.root);
        webView = findViewById(R.id.comic_webView);
        loadingLayout = findViewById(R.id.loading_root_layout);
        findViewById(R.id.comic_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void configWebView() {
        webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // This second setCacheMode call replaces the LOAD_CACHE_ELSE_NETWORK setting above, so
        // pages load with LOAD_NO_CACHE.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same WebView and returning true keeps navigation
                // inside the screen instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, a secure page may not load insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the overlay before full completion, for example at 81, so the page shows
                // once most of it has loaded; onPageStarted shows the overlay again for the next
                // page.
                if (newProgress > 80) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Turns JavaScript back on after onStop switched it off, so scripts run again when the
        // screen returns.
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null){
            // Replaces the current page with an empty document and clears history before the view
            // is detached and destroyed; nulling the field makes the null check skip this teardown
            // on a repeat call.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            rootLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
