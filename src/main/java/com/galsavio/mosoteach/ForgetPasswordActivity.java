/*
 * Shows the password-reset web page inside a WebView with JavaScript on and zooming off, and tears
 * the WebView down when the activity is destroyed.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ForgetPasswordActivity extends MBaseActivity {
    private WebView webView;
    private LinearLayout rootLayout;
    /**
     * The %s is filled with a host name by loadForgetPasswordPage.
     */
    private final String url = "https://%s/ms2/index.php/passport/forget_password";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forget_password_layout);

        rootLayout = (LinearLayout) findViewById(R.id.forgetPwd_layout_id);

        webView = (WebView) findViewById(R.id.forgetPwd_webView_id);
        TextView titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(R.string.forget_pwd);
        titleView.setOnClickListener(backListener);
        loadForgetPasswordPage();
    }

    private void loadForgetPasswordPage() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        String regUrl = "api.classroom.example";
        // a host in the local test network serves the page itself
        if (regUrl.startsWith("172.16.1")) {
            regUrl = String.format(url, "api.classroom.example");
        } else {
            regUrl = String.format(url, "www.library.example");
        }
        webView.loadUrl(regUrl);
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, and the layout's
        // children are then removed without a relayout.
        webView.stopLoading();
        webView.destroy();
        rootLayout.removeAllViewsInLayout();
        super.onDestroy();
    }

    /**
     * Field initializers run at construction, so this listener is already set when onCreate
     * attaches it.
     */
    private View.OnClickListener backListener = new BackClickListener(this);
}
