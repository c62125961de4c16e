/*
 * Shows one course resource inside a WebView. onCreate reads the resource bean and an optional
 * remote URL from the launching intent, looks up the views, configures the WebView, then either
 * loads the remote URL directly or hands the bean to LoadWebUrlTask. The title bar, the info
 * banner and the WebView client all work through the activity's fields. The back key walks the
 * WebView history before it leaves the screen. initViews must run before initWebView and before
 * any load, because it assigns the webView field those steps use.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.web.SslTolerantWebViewClient;
import app.api.FullscreenChromeClient;
import app.dao.CourseFileCache;
import app.util.LogUtil;

public class CCResWebViewPreviewActivity extends MBaseActivity {
    private TextView titleView;
    private TextView uncheckInfoView;
    private RelativeLayout container;
    WebView webView;
    private FullscreenChromeClient chromeClient;
    private boolean needDownload;
    private long resourceId;
    private String remoteUrl;
    public String resourceUrl;

    ProgressBar progressBar;
    CourseFileCache resourcePresenter;
    CourseResourceBean resourceBean;
    ClassInfo currentUser;
    String extraText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_preview_layout);
        currentUser = getClassInfo();
        // The "CCResourceBean" extra is dereferenced on the following lines, so every caller has
        // to supply it.
        resourceBean = (CourseResourceBean) getIntent().getSerializableExtra("CCResourceBean");
        needDownload = getIntent().getBooleanExtra("needDownload", false);
        remoteUrl = getIntent().getStringExtra("remoteUrl");
        resourceId = resourceBean.getFileLength();
        resourceUrl = resourceBean.mimeType;
        resourcePresenter = new CourseFileCache(this);
        initViews();
        initWebView();
        // A non-empty remoteUrl takes priority: the info banner is hidden and the page loads
        // straight away. Otherwise the bean is resolved asynchronously.
        if (remoteUrl != null && !TextUtils.isEmpty(remoteUrl)) {
            uncheckInfoView.setVisibility(View.GONE);
            loadUrl(remoteUrl);
        } else {
            loadResource(resourceBean);
        }
    }

    // 控件的初始化
    private void initViews() {
        // titleView, the info banner and the two title-bar buttons all share the single
        // clickListener instance created as a field initializer.
        titleView = (TextView) findViewById(R.id.title_back_id);
        container = (RelativeLayout) findViewById(R.id.preview_layout_id);
        webView = (WebView) findViewById(R.id.preview_webView_id);
        uncheckInfoView = (TextView) findViewById(R.id.uncheck_info_tv);
        uncheckInfoView.setOnClickListener(clickListener);
        titleView.setText(resourceBean.getFileName());
        titleView.setOnClickListener(clickListener);
        findViewById(R.id.preview_open_in_browser_id).setOnClickListener(clickListener);
        findViewById(R.id.title_close_id).setOnClickListener(clickListener);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Teachers see the banner with the view count, unless releaseStatus is "N", which hides
        // it. Students see it, with the student info icon, only when the bean has a
        // knowledge-point list or a learning requirement.
        if (currentUser.teacher) {
            if ("N".equals(resourceBean.releaseStatus)) {
                uncheckInfoView.setVisibility(View.GONE);
            } else {
                uncheckInfoView.setText(getString(R.string.res_uncheck_count, resourceBean.viewCount));
            }
        } else {
            if (TextUtils.isEmpty(resourceBean.kpList) && TextUtils.isEmpty(resourceBean.learnRequirement)) {
                uncheckInfoView.setVisibility(View.GONE);
            } else {
                uncheckInfoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.res_info_student, 0, 0, 0);
            }
        }
    }

    public void loadResource(CourseResourceBean resourceBean2) {
        // The task receives this activity and the bean, and runs on BaseAsyncTask.EXECUTOR.
        new LoadWebUrlTask(this, resourceBean2).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    final void closePreview() {
        finish();
    }

    final void openCheckInfo() {
        // Passes the same bean on under the same "CCResourceBean" key that this activity was
        // started with.
        Intent checkIntent = new Intent(this, CCResCheckInfoActivity.class);
        checkIntent.putExtra("CCResourceBean", resourceBean);
        startActivity(checkIntent);
    }

    private void initWebView() {
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBlockNetworkImage(false);
        final WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE makes the WebView ignore its HTTP cache, so every load goes to the
        // network. JavaScript, DOM storage, file access and zoom controls are enabled for the
        // previewed pages.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportMultipleWindows(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // setMixedContentMode exists only from API 21. On those versions HTTPS pages are never
        // allowed to load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new PreviewWebViewClient());
        // The chrome client receives this activity twice and is kept in a field typed as
        // FullscreenChromeClient.
        chromeClient = new WebProgressChromeClient(this, this);
        webView.setWebChromeClient(chromeClient);
    }

    void loadUrl(String url) {
        LogUtil.info("CCResWebViewPreviewActivity", "showProgress() ...");
        webView.loadUrl(url);
    }

    protected void showLoading() {
        showLoadingDialog();
    }

    protected void hideLoading() {
        dismissDialogs();
    }

    @Override
    protected void onResume() {
        // Forwards the activity's pause and resume to the WebView, so the page's processing
        // follows the activity's lifecycle.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Loading stops first, and the WebView is removed from its container before destroy(), so
        // it is no longer in the view hierarchy when it is destroyed.
        if (webView != null) {
            webView.stopLoading();
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's page history first. The activity handles the key only
        // when no history is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Because this is a field initializer, the listener already exists by the time onCreate calls
     * initViews.
     */
    private View.OnClickListener clickListener = new WebPreviewClickListener(this);

    private class PreviewWebViewClient extends SslTolerantWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.verbose(getLocalClassName(), "onPageFinished()的Url=" + url);
            if (webView.canGoBack()) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_close_white, 0, 0, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            super.onPageFinished(view, url);
        }

        /**
         * handler.cancel() is called before the superclass runs, so the load is aborted whatever
         * the superclass does afterward.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.verbose(getLocalClassName(), String.format("onReceivedSslError()"));
            // 证书校验失败时不继续加载
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

    }

    private final int modeFirst = 1;
    private final int modeSecond = 2;
    private Handler handler = new WebPreviewHandler(this);

}
