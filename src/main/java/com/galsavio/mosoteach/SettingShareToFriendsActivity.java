/*
 * Shows a share page for the signed-in user in a WebView. The page URL ends with the userId of the
 * user held by MTApp, or with nothing when no user is stored. The back title view uses a listener
 * created with this activity, and onDestroy tears the WebView down before detaching views.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.bean.UserInfo;
import com.galsavio.web.SslTolerantWebViewClient;

/**
 * 分享给朋友的界面
 */
public class SettingShareToFriendsActivity extends Activity {

    /**
     * Created during field initialisation, before onCreate has set the content view.
     */
    private View.OnClickListener backClickListener = new ShareBackClickListener(this);

    /**
     * 分享二维码图片界面
     */
    private WebView webView;

    private LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_to_friends_layout);
        layout = (LinearLayout)findViewById(R.id.shareToFriends_layout_id);
        TextView backView = (TextView)findViewById(R.id.title_back_id);
        backView.setText(R.string.setting_share_friends);
        backView.setOnClickListener(backClickListener);
        webView = (WebView)findViewById(R.id.shareToFriends_webView_id);
        setupWebView();
    }

    private void setupWebView() { 
        WebSettings webSettings = webView.getSettings();
        //让webview自适应大小
        webSettings.setUseWideViewPort(true);
        //开启js
        webSettings.setJavaScriptEnabled(true);
        //隐藏缩放控制
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // links to another app.
        webView.setWebViewClient(new SslTolerantWebViewClient());
        UserInfo currentUser = MTApp.getInstance().getUserInfo();
        // With no stored user the placeholder becomes an empty string, so the URL ends with a bare
        // trailing slash.
        webView.loadUrl(String.format("http://api.classroom.example/mssvc/index.php/common/app_share_qrcode/%s",
                currentUser == null ? "" : currentUser.userId)); 
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before its layout is emptied;
        // super.onDestroy runs last.
        webView.stopLoading();
        webView.destroy();
        layout.removeAllViewsInLayout();
        super.onDestroy();
    }
}
