/*
 * Hosts a WebView that loads a help or guide page chosen by the webUrlSource extra. Each numbered
 * source sets the title and a fixed page address; the remote source takes its address from the
 * remoteUrl extra, and any other value keeps the webGuideUrl extra. Back navigation steps through
 * the WebView history first, except for the remote source, which closes the screen on every back
 * path. The WebView is paused, resumed and destroyed along with the activity.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsavio.web.SslTolerantWebViewClient;

import app.util.LogUtil;

/**
 * 新手指引，使用webView加载
 */
public class WebGuidePageActivity extends MBaseActivity implements View.OnClickListener {

    TextView titleBackView;
    private TextView titleActionView;
    private WebView webView;
    ProgressBar progressBar;
    private String url;
    /**
     * Defaults to 0 when the extra is missing; 0 matches no case, so the webGuideUrl extra is
     * loaded unchanged.
     */
    private int urlSource;

    // 蓝豆帮助
    public static final int SOURCE_BLUE_BEAN_HELP = 1;
    // 新手指引
    public static final int SOURCE_CIRCLE_GUIDE = 2;
    // 私有展区帮助
    public static final int SOURCE_PRIVATE_CIRCLE = 3;
    // 帮助（faq）
    public static final int SOURCE_FAQ = 4;
    // 更新日志
    public static final int SOURCE_UPDATE_LOG = 5;

    // 更多->操作记录（远程地址）
    public static final int SOURCE_REMOTE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_message_web_layout);

        // initViews must come first: it sets url and urlSource, which initWebView loads and the
        // back handling reads.
        initViews();
        initWebView();
    }

    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        webView = (WebView) findViewById(R.id.sys_message_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebSettings webSettings = webView.getSettings();
        // defaults to false
        webSettings.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        url = intent.getStringExtra("webGuideUrl");
        urlSource = intent.getIntExtra("webUrlSource", 0);

        switch (urlSource) {
            case SOURCE_BLUE_BEAN_HELP:
                titleBackView.setText(R.string.blue_bean_help_center_txt);
                url = "http://static.example/teach-static/bean-help.html";
                break;
            case SOURCE_CIRCLE_GUIDE:
                titleBackView.setText(R.string.circle_novice_guide);
                url = "http://static.example/teach-static/circle-guide.html";
                break;
            case SOURCE_PRIVATE_CIRCLE:
                titleBackView.setText(R.string.private_circle_help_txt);
                url = "http://static.example/teach-static/private-circle-2.1.0.html";
                break;
            case SOURCE_FAQ:
                titleBackView.setText(R.string.help_txt);
                url = "http://static.example/teach-static/faq/faq.html";
                break;
            case SOURCE_UPDATE_LOG:
                titleBackView.setText(R.string.update_log_text);
                url = "http://static.example/teach-static/change-log-android.html";
                break;
            case SOURCE_REMOTE:
                titleBackView.setText(R.string.operation_record_text);
                // For the remote source the webGuideUrl extra is discarded and the address comes
                // only from remoteUrl.
                String remoteUrl = getIntent().getStringExtra("remoteUrl");
                url = remoteUrl;
                break;
            default:
                break;
        }
        titleBackView.setOnClickListener(this);
        // The close icon and the back title behave differently: the title always finishes, while
        // close steps back through the history first.
        findViewById(R.id.title_close_id).setOnClickListener(this);
    }

    private void initWebView() {
        // 滚动条淡出，覆盖在内容之上
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setBlockNetworkImage(false);
        WebSettings webSettings = webView.getSettings();
        // Pages are fetched from the network on each load instead of being read from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);// 适应分辨率，注意设置此项后,你的页面可能宽度放大了，所以宽度的属性要设置好，这样才能正常显示
        webSettings.setAllowFileAccess(true);// 设置可以访问文件

        // web页面缩放
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true); // 显示控件布局
        webSettings.setBuiltInZoomControls(false); // 屏蔽控制扭
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 让JavaScript自动打开窗口，默认为false。
                                                                   // 在JavaScript里面使用window.open()的时候才需要使用
        webSettings.setDomStorageEnabled(true);// 启用了JavaScript的DOM
                                               // storage
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());// 设置缓存路径
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // setMixedContentMode exists only from Lollipop on, so older devices keep their default
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The view client is an inner class so it can read urlSource and update the title view
        // after each page.
        webView.setWebChromeClient(new GuideWebChromeClient(this));
        webView.setWebViewClient(new GuideWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.title_close_id:
                goBackOrFinish();
                break;
            default:
                break;
        }
    }

    /**
     * Remote pages close straight away; other pages step back through the WebView history and
     * finish only on the first page.
     */
    private void goBackOrFinish() {
        if (SOURCE_REMOTE == urlSource) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回webView的上一页面
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors goBackOrFinish, but when there is no history the key falls through to the
        // default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (SOURCE_REMOTE == urlSource) {
                finish();
                return true;
            } else if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Keeps the WebView's own pause and resume in step with the activity.
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy and is not touched after
        // this.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 处理url加载的类
     */
    private class GuideWebViewClient extends SslTolerantWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.verbose(WebGuidePageActivity.this.getLocalClassName(), "onPageFinished()的Url=" + url);
            super.onPageFinished(view, url);
            // Outside the remote source, the back title gets a close icon once there is history
            // and loses it again on the first page.
            if (SOURCE_REMOTE != urlSource) {
                if (webView.canGoBack()) {
                    titleBackView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_close_white, 0, 0, 0);
                } else {
                    titleBackView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isHandld = false;
            LogUtil.verbose(WebGuidePageActivity.this.getLocalClassName(), "shouldOverrideUrlLoading() url = " + url);
            // A link carrying the return-to-cclist action path is consumed: the screen finishes
            // with RESULT_OK and the WebView does not load it.
            if (url.contains("http://localhost" + "/return-to-cclist.action")) {
                setResult(RESULT_OK);
                finish();
                isHandld = true;
            } else {
                // Any other url is left to the parent client to decide.
                isHandld = super.shouldOverrideUrlLoading(view, url);
            }
            return isHandld;
        }

    }

}
