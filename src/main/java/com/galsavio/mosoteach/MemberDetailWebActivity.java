/*
 * Shows one of four student score pages in a WebView and lets the viewer share or save a
 * screenshot of it. Loading runs in order: LoadUrlTask fetches a one-time token, buildUrl turns
 * the action and page parameters into the URL, and only then are the WebView clients attached and
 * the page loaded. The share button calls preShare() in the page and opens a popup. The chosen
 * index starts a task that captures the page on the main thread, shrinks it in the background,
 * then hands it to the share library. The fields shareBitmap, picture and savedImagePath carry
 * data between these tasks and later callbacks.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.LoadInfoTask;
import com.galsavio.web.SslTolerantWebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import app.response.OntimeTokenResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.view.SharePopupWindow;
import com.umeng.socialize.SharePlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 学生的班级成员列表，点查看成绩, 明细 之类
 */
public class MemberDetailWebActivity extends MBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Values of the "action" extra; buildUrl picks the page from them. Only ACTION_SCORE_SUMMARY
     * can show the share button, and ACTION_SCORE_RULES loads a fixed page that ignores the token.
     */
    public static final int ACTION_SCORE_SUMMARY = 0;
    public static final int ACTION_SCORE_DETAIL  = 1;
    /** 我的行为 */
    public static final int ACTION_BOOK_BEHAVIOR = 2;
    /** 积分规则说明 */
    public static final int ACTION_SCORE_RULES = 3;

    /**
     * Page parameters read by restoreArguments and written back by onSaveInstanceState under the
     * same keys; they fill the path segments in buildUrl.
     */
    private String          classCourseId;
    private String          clazzName;
    private String          courseName;
    private String          rank;
    private String          userId;
    private String          expValue;

    /**
     * url stays null until buildUrl sets it; onReceivedError compares a failing URL against it to
     * tell the main page apart from later navigations.
     */
    private int             action;
    private String          url;

    /**
     * Request code for the note-sharing screen opened after a save; onActivityResult reacts only
     * to this code together with RESULT_OK.
     */
    private static final int REQUEST_SHARE_CODE = 10;
    private FrameLayout      rootView;
    WebView                  webView;
    private TextView         titleText;
    private LoadUrlTask      loadTask;
    private UMShareListener         shareListener     = new ShareListener(this);
    private UMShareAPI  shareApi; 
    private View               shareLayer;
    private ImageView          closeButton;

    // 用于保存网页截图
    private Picture       picture;
    /**
     * Rebuilt by capturePage on the main thread, possibly replaced by compressShareBitmap in the
     * background, then read in onPostExecute; each share overwrites the previous bitmap.
     */
    private Bitmap        shareBitmap;
    private SharePopupWindow shareDialog;
    private MediaScannerConnection.MediaScannerConnectionClient mediaScannerClient = new MediaScanClient(this);
    MediaScannerConnection               mediaScanner;
    private View                         bindPhoneView;
    private TextView                      bindPhoneButton;
    private TextView                      bindPhoneCancelButton;
    /**
     * Path of the last image stored by SaveImageTask; it decides whether the share-after-save
     * screen opens, and onActivityResult deletes it after a successful share.
     */
    String                                savedImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw must run before any WebView is created, hence before
        // setContentView; it lets capturePicture draw the whole page instead of only the visible
        // part, which the screenshot features depend on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        shareApi = UMShareAPI.get(getApplicationContext());
        setContentView(R.layout.activity_member_detail_web);
        // Order matters: action must be restored before initTitleViews decides on the share
        // button, and the WebView must be set up before startLoading loads into it.
        restoreArguments(savedInstanceState);
        initWebView();
        initTitleViews();
        startLoading();
    }

    private void restoreArguments(Bundle savedInstanceState) {
        // 恢复保存的状态
        Bundle extras = (null == savedInstanceState) ? getIntent().getExtras() : savedInstanceState;
        // A saved state takes precedence over the launch intent, and both use the same keys, so a
        // recreated activity rebuilds the same URL. A missing "action" reads as 0, which is the
        // score summary.
        action = extras.getInt("action");
        expValue = extras.getString("expValue");
        userId = extras.getString("userId");
        classCourseId = extras.getString("com.galsavio.mosoteach.clazzCourseId");
        clazzName = extras.getString("clazzName");
        courseName = extras.getString("com.galsavio.mosoteach.courseName");
        rank = extras.getString("rank");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("com.galsavio.mosoteach.clazzCourseId", classCourseId);
        outState.putString("clazzName", clazzName);
        outState.putString("com.galsavio.mosoteach.courseName", courseName);
        outState.putString("rank", rank);
        outState.putString("userId", userId);
        outState.putString("expValue", expValue);
        outState.putInt("action", action);
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        rootView = (FrameLayout) findViewById(R.id.root_view);
        webView = (WebView) findViewById(R.id.web_view);
        // JavaScript must be on because the activity calls preShare() and postShare() in the page.
        // LOAD_NO_CACHE makes every load fetch the scores again instead of showing a stale copy.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lays the page out at its own viewport width and zooms
        // out so it fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void initTitleViews() {
        findViewById(R.id.title_back_id).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text_view);
        closeButton = (ImageView) findViewById(R.id.title_close_view);
        closeButton.setOnClickListener(this);

        View shareBtn = findViewById(R.id.title_share_btn);
        // The share button appears only for the summary page and only when the logged-in user's id
        // equals userId. TextUtils.equals also treats two nulls as equal.
        if (ACTION_SCORE_SUMMARY == action) {
            String selfUserId = MTApp.getInstance().getUserInfo().userId;
            if (TextUtils.equals(selfUserId, userId)) {
                // 如果是查看自己的积分，显示分享按钮
                setViewVisibility(shareBtn, View.VISIBLE);
                shareBtn.setOnClickListener(this);
            }
        }
    }

    private void showShareDialog() {
        // Created lazily and reused. A new dismiss listener is attached on every show, replacing
        // the earlier one.
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(this, this);
        }
        shareDialog.show(getWindow().getDecorView());
        shareDialog.setListener(new ShareDismissListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the share layer is visible, the first touch is consumed: the layer hides and
        // postShare() tells the page that sharing ended, matching the preShare() call in share().
        // Otherwise false lets the touch reach its normal handling.
        if (shareLayer != null && View.VISIBLE == shareLayer.getVisibility()) {
            shareLayer.setVisibility(View.GONE);
            webView.loadUrl("javascript:postShare()");
            return true;
        }

        return false;
    }

    private void hideShareLayer() {
        // Same teardown as onTouch, used when a save stops early, so the page is not left in its
        // pre-share state.
        if (shareLayer != null && View.VISIBLE == shareLayer.getVisibility()) {
            shareLayer.setVisibility(View.GONE);
            webView.loadUrl("javascript:postShare()");
        }
    }

    @Override
    public void onClick(View view) {
        // share_btn views carry an Integer tag with the platform index read by shareTo. The
        // bind-phone button opens the binding screen and then hides the overlay, so the overlay is
        // gone when the user returns.
        switch (view.getId()) {
        case R.id.title_back_id:
            onBackPressed();
            break;
        case R.id.title_close_view:
            exit();
            break;
        case R.id.title_share_btn:
            share();
            break;
        case R.id.share_btn:
            shareTo(((Integer) view.getTag()).intValue());
            break;
        case R.id.binding_phone_cancel:
            hideBindPhone();
            break;
        case R.id.binding_phone: {
            Intent intent = new Intent(this, BindingPhoneOrEmailActivity.class);
            intent.putExtra("binding_phone", true);
            intent.putExtra("jump_text_gone", true);
            startActivity(intent);
            hideBindPhone();
            break;
        }
        default:
            break;
        }
    }

    private void hideBindPhone() {
        // Safe to call before the overlay was ever inflated; it only hides it when it exists and
        // is not already gone.
        if (null != bindPhoneView && View.GONE != bindPhoneView.getVisibility()) {
            bindPhoneView.setVisibility(View.GONE);
        }
    }

    public void showBindPhone() {
        // Inflated once with attachToRoot false, then added to rootView by hand; later calls only
        // make it visible again. initBindPhoneView uses the activity's findViewById, so it must
        // run after addView.
        if (bindPhoneView == null) {
            bindPhoneView = LayoutInflater.from(this).inflate(R.layout.add_bind_phone_layout, rootView, false);
            rootView.addView(bindPhoneView);
            initBindPhoneView();
        } else {
            bindPhoneView.setVisibility(View.VISIBLE);
        }
    }

    private void initBindPhoneView() {
        // A clickable overlay consumes taps, so they do not fall through to the WebView beneath
        // it.
        bindPhoneView.setClickable(true);
        bindPhoneButton = (TextView) findViewById(R.id.binding_phone);
        bindPhoneCancelButton = (TextView) findViewById(R.id.binding_phone_cancel);
        bindPhoneButton.setOnClickListener(this);
        bindPhoneCancelButton.setOnClickListener(this);
    }

    private void shareTo(int index) {
        // The popup closes before anything else. Indexes 0–4 pick a platform, 5 saves and then
        // opens note sharing, 6 only saves, and any other index does nothing.
        shareDialog.dismiss();
        switch (index) {
        case 0:
            shareWeixinCircle();
            break;
        case 1:
            shareWeixin();
            break;
        case 2:
            shareQQ();
            break;
        case 3:
            shareQZone();
            break;
        case 4:
            shareSina();
            break;
        case 5:
            // For example, authLevel 5 shows the bind-phone prompt and nothing is saved, while
            // authLevel 10 starts SaveImageTask(true).
            if(MTApp.getInstance().getUserInfo().authLevel<10){
                showBindPhone();
            }else{
                new SaveImageTask(true).execute();
            }
            break;
        case 6:
            saveImage();
            break;
        default:
            break;
        }
    }

    private void exit() {
        finish();
    }

    private void share() {
        if (webView != null) {
            // 先回调页面分享前的函数
            webView.loadUrl("javascript:preShare()");
            showShareDialog();
        }
    }

    private boolean isPlatformInstalled(SharePlatform platform) {
        // On a missing app, the user is told, any open dialog is dismissed, and false stops the
        // caller from starting its share task.
        boolean result = true;
        if (!shareApi.isInstall(this, platform)) {
            ToastUtil.show("请先安装应用！");
            dismissDialogs();
            result = false;
        }
        return result;
    }

    private void shareWeixinCircle() {
      if(isPlatformInstalled(SharePlatform.WEIXIN_CIRCLE)){
            new WeixinCircleShareTask().execute();
      }
    }
       
    private void shareWeixin() {
        if(isPlatformInstalled(SharePlatform.WEIXIN)){
            new WeixinShareTask().execute();
        }
    }

    private void shareQQ() {
        if(isPlatformInstalled(SharePlatform.QQ)){
            new QZoneShareTask().execute();
        }
    }

    private void shareQZone() {
        if(isPlatformInstalled(SharePlatform.QQ)){
            new QQShareTask().execute();
        }
    }

    private void shareSina() {
        // Runs without an install check, unlike the other platforms.
        new SinaShareTask().execute();
    }

    private void saveImage() {
        // 没有SD卡
        if (!FileUtil.isSdCardMounted()) {
            dismissDialogs();
            ToastUtil.showResource(R.string.no_sdcard);
            hideShareLayer();
            return;
        }

        // 起码要留20M可用空间
        if (FileUtil.hasEnoughSpace(20L * 1024 * 1024)) {
            dismissDialogs();
            ToastUtil.showResource(R.string.save_image_no_memory);
            hideShareLayer();
            return;
        }

        // false means the image is only stored, and a toast reports the result.
        new SaveImageTask(false).execute();
    }

    /** 加载网页 */
    private void startLoading() {
        // Cancels any earlier token request first, so only one can deliver a URL, then creates a
        // new task object on every call.
        cancelLoading();
        loadTask = new LoadUrlTask();
        loadTask.execute();
    }

    private void cancelLoading() {
        // Cancels only a task that is still pending; the field is cleared either way.
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    private void buildUrl(String onetimeToken) {
        // For example, action 1 with classCourseId "C1", userId "U2" and token "T" gives a path
        // ending in student_score_detail/C1/U2/?onetimeToken=T. The summary page also puts rank in
        // the path.
        switch (action) {
        case ACTION_SCORE_SUMMARY:
            url = String.format("http://m.school.example/mob/index.php/user_stat/student_score_summary/%s/%s/%s/?onetimeToken=%s",
                    classCourseId, userId, rank, onetimeToken);
            break;
        case ACTION_SCORE_DETAIL:
            url = String.format("http://m.school.example/mob/index.php/user_stat/student_score_detail/%s/%s/?onetimeToken=%s",
                    classCourseId, userId, onetimeToken);
            break;
        case ACTION_BOOK_BEHAVIOR:
            url = String.format("http://m.school.example/mob/index.php/user_stat/book_behavior_record/%s/%s/?onetimeToken=%s",
                    classCourseId, userId, onetimeToken);
            break;
        case ACTION_SCORE_RULES:
            url = "http://static.cdn.school.example/static/score-rules-student-html.html";
            break;
        // An unknown action ends the activity and leaves url untouched, so on a first load it
        // stays null and LoadUrlTask skips loadUrl.
        default:
            LogUtil.info(getLocalClassName(), "no url, maybe error");
            dismissDialogs();
            finish();
            break;
        }

    }

    private void capturePage() {
        // Must run on the main thread because it touches the WebView. Both fields are overwritten
        // on each capture.
        picture = webView.capturePicture();
        shareBitmap = pictureToBitmap(picture);
    }
    
    /**
     * 图片压缩
     */
    private void compressShareBitmap(){
        if (shareBitmap != null) {
            //计算图片大小
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The JPEG encode only measures the size. With integer division, 768000 bytes gives
            // 750 KB, which is over 500, so the bitmap is replaced; 512000 bytes gives exactly 500
            // and is kept.
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int size  = baos.toByteArray().length/1024;
            LogUtil.verbose(getLocalClassName(), "bitmap size ="+size);
            if(size > 500){
                shareBitmap = BitmapUtils.compressToSize(shareBitmap, 500);
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 分享标题 */
    private String getShareTitle() {
        return getString(R.string.student_share_title_text);
    }

    /** 分享文案 - 带有积分、排名 */
    private String getShareContent() {
        return getString(R.string.member_stu_share_content_text, clazzName, courseName, expValue, rank);
    }

    /** Picture转Bitmap */
    private Bitmap pictureToBitmap(Picture picture) {
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 × 5000 page needs about 21.6 MB. A page
        // with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        picture.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed share does nothing here; only a success deletes the saved
        // screenshot and shows the success toast.
        if (RESULT_OK == resultCode && REQUEST_SHARE_CODE == requestCode) {
            if (savedImagePath != null) {
                // 分享成功，删除保存的截图
                FileUtil.deleteContents(savedImagePath, true);
            }
            ToastUtil.showResource(R.string.share_succeed_text);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the share layer, then steps back through the page history, and only
        // then leaves the activity. The layer must be attached to rootView and visible to count.
        if (rootView.indexOfChild(shareLayer) != -1 && View.VISIBLE == shareLayer.getVisibility()) {
            shareLayer.setVisibility(View.GONE);
            webView.loadUrl("javascript:postShare()");
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts and ends under the same key, so each visible period is counted
        // once.
        trackPageStart("mbr_detail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPageEnd("mbr_detail");
    }

    @Override
    protected void onDestroy() {
        // The pending token load is cancelled before the WebView is stopped, emptied and
        // destroyed.
        cancelLoading();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /** 网页标题 */
    private class TitleChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The toolbar title follows the title of whichever page is loaded; the null check
            // covers a title that arrives before the views are set up.
            LogUtil.error(getLocalClassName(), "onReceivedTitle()         title = " + title);
            super.onReceivedTitle(view, title);
            if (titleText != null) {
                titleText.setText(title);
            }
        }

    }

    private class PageWebViewClient extends SslTolerantWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.error(getLocalClassName(), "----------- onPageFinished()");
            super.onPageFinished(view, url);
            dismissDialogs();

            // The close button shows only when there is history. Then back steps through pages
            // while close leaves the activity in one tap.
            if (webView.canGoBack()) {
                setViewVisibility(closeButton, View.VISIBLE);
            } else {
                setViewVisibility(closeButton, View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            LogUtil.info(getLocalClassName(), "--------------  onReceivedError    errorCode=  " + errorCode
                    + "   description = " + description);
            dismissDialogs();
            ToastUtil.showResource(R.string.service_error);
            // Only a failure of the URL built by buildUrl ends the activity; failures of later
            // pages only show the toast.
            if (TextUtils.equals(url, failingUrl)) {
                // 直接访问该页面，却失败，则退出页面
                finish();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts that load instead of continuing.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL. A "/return-to-native.action"
            // link closes the activity, no network shows an error and blocks the load, and every
            // other URL is left to the parent client.
            boolean result = true;

            LogUtil.verbose(getLocalClassName(), "'shouldOverrideUrlLoading = " + url);
            if (url.contains("/return-to-native.action")) {
                finish();
            } else if (!BaseUtils.isNetworkConnected(getApplicationContext())) {
                ToastUtil.showResource(R.string.network_error);
                dismissDialogs();
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;

        }
    }

    /** 获取一次性令牌后加载网页 */
    private class LoadUrlTask extends LoadInfoTask {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(OntimeTokenResponse response) {
            // A null response leaves the page blank and only removes the loading dialog.
            if (null == response) {
                // 出现异常
                dismissDialogs();
                return;
            }
            if (response.isSuccess()) {
                buildUrl(response.getOntimeToken());
                if (url != null) {
                    // The clients are attached just before the first load, so their callbacks
                    // start with the token page.
                    webView.setWebChromeClient(new TitleChromeClient());
                    webView.setWebViewClient(new PageWebViewClient());
                    webView.loadUrl(url);
                }
                return;
            }

            dismissDialogs();
            handleResultCode(response.getResultCode());
        }
    }

    /**
     * Each share task follows the same steps: capture in onPreExecute, shrink in doInBackground,
     * then dismiss the dialog and share from onPostExecute. This one targets SharePlatform.SINA.
     */
    private class SinaShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            capturePage();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            UMImage image = new UMImage(getApplicationContext(), shareBitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            new ShareAction(MemberDetailWebActivity.this).setPlatform(SharePlatform.SINA)
                    .setCallback(shareListener).withMedia(image).share();
        }
    }
    
    /**
     * Shares to SharePlatform.QQ with the same capture, shrink and share steps.
     */
    private class QQShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            capturePage();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            UMImage image = new UMImage(getApplicationContext(), shareBitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            new ShareAction(MemberDetailWebActivity.this).setPlatform(SharePlatform.QQ)
                    .setCallback(shareListener).withMedia(image).share();
        }
    }
    
    /**
     * Shares to SharePlatform.QZONE with the same capture, shrink and share steps.
     */
    private class QZoneShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            capturePage();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            UMImage image = new UMImage(getApplicationContext(), shareBitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            new ShareAction(MemberDetailWebActivity.this).setPlatform(SharePlatform.QZONE)
            .setCallback(shareListener).withMedia(image).share();
        }
    }
    
    private class WeixinShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            capturePage();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            // Shares only when a bitmap exists; otherwise the dialog just closes.
            if (shareBitmap != null) {
                UMImage image = new UMImage(getApplicationContext(), shareBitmap);
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(MemberDetailWebActivity.this).setPlatform(SharePlatform.WEIXIN)
                .setCallback(shareListener).withMedia(image).share();
            }
        }
    }
    
    private class WeixinCircleShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            capturePage();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            // Shares only when a bitmap exists; otherwise the dialog just closes.
            if (shareBitmap != null) {
                UMImage image = new UMImage(getApplicationContext(), shareBitmap);
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(MemberDetailWebActivity.this).setPlatform(SharePlatform.WEIXIN_CIRCLE)
                .setCallback(shareListener).withMedia(image).share();
            }
        }
    }

    private class SaveImageTask extends BaseAsyncTask {

        /**
         * doInBackground returns these same Integer objects, so onPostExecute can compare result
         * to failResult by reference.
         */
        private final Integer failResult    = -1;
        private final Integer successResult = 1;
        private boolean shareAfterSave;

        public SaveImageTask(boolean shareAfterSave) {
            this.shareAfterSave = shareAfterSave;
            // The loading dialog appears as soon as the task is built, before execute() is called.
            showLoadingDialog();
        }

        private Picture capturedPicture;

        @Override
        protected void onPreExecute() {
            // 主线程先截图，子线程再存储
            capturedPicture = webView.capturePicture();
        }

        @Override
        protected Object doInBackground(Object... params) {
            Integer result;
            try {
                // The bitmap is rendered off the main thread from the Picture captured earlier,
                // stored in the media store as "<millis>.png" with the app name as description,
                // then recycled. Any exception counts as a failure.
                Bitmap bitmap = pictureToBitmap(capturedPicture);
                String url = BitmapUtils.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + ".png",
                        getResources().getString(R.string.app_name));
                BitmapUtils.recycleBitmap(bitmap);
                // An empty string from insertImage means the store failed, and savedImagePath
                // keeps its previous value.
                if (TextUtils.isEmpty(url)) {
                    result = failResult;
                } else {
                    Uri uri = Uri.parse(url);
                    savedImagePath = BitmapUtils.getImagePath(getContentResolver(), uri);
                    // A scanner connection is opened for the new file, with mediaScannerClient
                    // receiving its callbacks.
                    mediaScanner = new MediaScannerConnection(MemberDetailWebActivity.this, mediaScannerClient);
                    mediaScanner.connect();
                    result = successResult;
                }
            } catch (Exception e) {
                result = failResult;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            // In share-after-save mode, no toast is shown: note sharing opens only when a path is
            // known, and a failed save simply ends here.
            if (shareAfterSave) {
                if (!TextUtils.isEmpty(savedImagePath)) {
                    Intent intent = new Intent(MemberDetailWebActivity.this, CircleShareNotesActivity.class);
                    intent.putExtra("fileUrl", savedImagePath);
                    startActivityForResult(intent, REQUEST_SHARE_CODE);
                }
                return;
            }
            if (result == failResult) {
                ToastUtil.showResourceWithDuration(R.string.save_fail, android.widget.Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showResource(R.string.save_succeed);
            }
        }
    }
}
