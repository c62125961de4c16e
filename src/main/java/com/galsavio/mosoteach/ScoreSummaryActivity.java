/*
 * Loads a score-summary web page into a WebView and lets the user share or save a snapshot of it.
 * onCreate reads the intent's action and ids, configures the WebView, then runs OneTimeTokenTask,
 * whose result fills a teacher or student URL template into pageUrl and loads it; a failed token
 * request shows the reload error view instead. The page talks back through URLs caught in
 * ShareWebViewClient: one opens the share popup, another closes the screen. A panel choice goes
 * through onClick and shareToPlatform to an async task that captures the page into shareBitmap or
 * fetches a share link, then passes it to ShareAction with the shared shareListener.
 */
package com.galsavio.mosoteach;

import android.annotation.TargetApi;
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
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.web.SslTolerantWebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWebPage;

import app.api.ApiClient;
import app.response.OntimeTokenResponse;
import app.response.ShareInfo;
import com.umeng.socialize.SharePlatform;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.view.SharePopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class ScoreSummaryActivity extends MBaseActivity implements View.OnClickListener
{
    private final String            tag            = "ScoreSummaryActivity";
    /**
     * Request code for CircleShareNotesActivity; onActivityResult checks it before deleting the
     * saved image and showing the success toast.
     */
    private static final int        SHARE_REQUEST_CODE = 10;
    /**
     * Written by capturePage and read back at once to build shareBitmap.
     */
    private Picture                 picture;
    /**
     * Replaced by every image share task and recycled in onDestroy, so it always holds the most
     * recent capture.
     */
    private Bitmap                  shareBitmap;
    private UMShareAPI              shareApi;
    /**
     * Receives the outcome of every ShareAction started here.
     */
    private UMShareListener         shareListener  = new ShareResultListener(this);
    private WebView                 webView;
    /** 当前打开页面的地址 */
    private String                  pageUrl;
    /**
     * At most one token request is kept; loadScoreSummary cancels the previous one before starting
     * another.
     */
    private OneTimeTokenTask        tokenTask;
    private View                    errorView;
    private String                  userId;
    private String                  clazzCourseId;
    /**
     * One of the four constants below; it decides which extras are read, which URL template is
     * filled, and which share title and text are built.
     */
    private String                  action;
    private String                  rank;
    private String                  personalLevel;
    private String                  expValue;
    private SharePopupWindow        sharePopup;
    private String                  clazzName;
    private String					courseName;
    private String                  pageName;
    /** 保存图片后得到的图片路径 */
    String                          savedImagePath;
    /**
     * Created and connected inside SaveImageTask.doInBackground with scannerClient once an image
     * has been stored.
     */
    MediaScannerConnection          mediaScannerConnection;
    private MediaScannerConnection.MediaScannerConnectionClient    scannerClient  = new MediaScanListener(this);
    public static final String TEACHER_CHARM            = "teacher_charm";
    public static final String SETTING_STUDENT_EXP      = "setting_student_exp";
    public static final String MEMBERSELF_STUDENT_EXP   = "memberSelf_student_exp";
    public static final String MEMBER_STUDENT_EXP       = "member_student_exp";
    
    private RelativeLayout      container;
    /**
     * Inflated into container on the first showBindPhoneView call; later calls only toggle its
     * visibility.
     */
    private View bindPhoneView;
    private TextView bindPhoneButton; //绑定手机号
    private TextView bindPhoneCancelButton;//取消 绑定手机号
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1) @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before any WebView is created, which is why it precedes setContentView; without
        // it capturePicture on newer devices may draw only the visible part of the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            WebView.enableSlowWholeDocumentDraw();
        }
        // Used for the client-installed checks and to forward activity results.
        shareApi = UMShareAPI.get(getApplicationContext());
        setContentView(R.layout.member_student_score_summary_activity);
        // The dialog stays up until the page finishes, a load error, or a failed token request
        // dismisses it.
        showLoadingDialog();
        // Order matters: webView must be found before settings and clients are applied, and
        // action, userId and rank must be read before loadScoreSummary formats the URL.
        initViews();
        readIntentExtras();
        initWebSettings();
        initErrorView();
        loadScoreSummary();
        enableShareDebug();
    }
    
    /**
     * Pushes the error view down by the dip_50 dimension; its reload button goes through onClick
     * back to loadScoreSummary, and it starts hidden.
     */
    private void initErrorView()
    {
        errorView = findViewById(R.id.error_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_50);
        errorView.setLayoutParams(params);
        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);
        hideErrorView();
    }
    
    private void showErrorView()
    {
        setViewVisibility(errorView, View.VISIBLE);
    }
    
    private void hideErrorView()
    {
        setViewVisibility(errorView, View.GONE);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // pageName stays null when action matches none of the four constants.
        trackPageStart(pageName);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        LogUtil.info(getLocalClassName(), "onPause");
        trackPageEnd(pageName);
    }
    
    /**
     * 请求一次性token，并用它打开成绩速览网页
     */
    private void loadScoreSummary()
    {
        // Clearing the old task first means a reload tapped while a request is in flight replaces
        // it instead of running two that both write pageUrl.
        cancelTokenTask();
        tokenTask = new OneTimeTokenTask();
        tokenTask.execute(new Object[0]);
    }
    
    private void cancelTokenTask()
    {
        // Only a running, not yet cancelled task is cancelled; the reference is dropped in every
        // case.
        if (tokenTask != null && !tokenTask.isCancelled()
                    && tokenTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING)
        {
            tokenTask.cancel(true);
        }
        tokenTask = null;
    }
    
    private class OneTimeTokenTask
            extends BaseAsyncTask<Object, Object[], Object>
    {
        
        @Override
        protected Object doInBackground(Object[] params)
        {
            ApiClient client = ApiClient.getInstance(ScoreSummaryActivity.this);
            return client.requestOnetimeToken();
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
            // Assumes requestOnetimeToken returns an OntimeTokenResponse.
            OntimeTokenResponse response = (OntimeTokenResponse) result;
            if (response.isSuccess())
            {
                hideErrorView();
                // The teacher template takes only the token; the student template takes token,
                // userId, clazzCourseId and rank in that order, which for SETTING_STUDENT_EXP are
                // empty strings.
                if (TEACHER_CHARM.equals(action))
                {
                    pageUrl = String.format(ApiClient.TEACHER_SCORE_SUMMARY_URL,
                            response.getOntimeToken());
                }
                else
                {
                    pageUrl = String.format(ApiClient.STUDENT_SCORE_SUMMARY_URL,
                            response.getOntimeToken(), userId, clazzCourseId, rank);
                }
                // The clients are installed only once a URL exists, so URL interception and dialog
                // dismissal apply to this page load.
                webView.setWebViewClient(new ShareWebViewClient());
                webView.setWebChromeClient(new ProgressWebChromeClient());
                webView.loadUrl(pageUrl);
            }
            else
            {
                // No page load will follow, so the dialog is dismissed here and the result code is
                // handed to the base activity.
                showErrorView();
                dismissDialogs();
                handleResultCode(response.getResultCode());
            }
        }
        
    }
    
    /**
     * View 初始化
     */
    private void initViews()
    {
    	container = (RelativeLayout)findViewById(R.id.ia_test_layout_id);
        webView = (WebView) findViewById(R.id.ia_test_webview);

    }
    
    /**
     * 读取传过来的参数（页面类型，页面传过来的数据）
     */
    private void readIntentExtras()
    {
        Intent intent = getIntent();
        // Assumes the intent carries extras; getExtras returns null otherwise.
        Bundle bundle = intent.getExtras();
        action = bundle.getString("action");
        expValue = bundle.getString("expValue");
        userId = bundle.getString("userId");
        // Only the self-view variant reads clazzName and courseName, which the member share text
        // uses.
        if (MEMBERSELF_STUDENT_EXP.equals(action))
        {
            clazzCourseId = bundle.getString("com.galsavio.mosoteach.clazzCourseId");
            clazzName = bundle.getString("clazzName");
            courseName = bundle.getString("com.galsavio.mosoteach.courseName");
            rank = bundle.getString("rank");
            pageName = "mbr_detail";
        }
        else if (MEMBER_STUDENT_EXP.equals(action))
        {
            clazzCourseId = bundle.getString("com.galsavio.mosoteach.clazzCourseId");
            rank = bundle.getString("rank");
            pageName = "mbr_detail";
        }
        else if (SETTING_STUDENT_EXP.equals(action))
        {
            // Empty rather than null so the student URL template still receives all four
            // arguments.
            clazzCourseId = "";
            rank = "";
            personalLevel = bundle.getString("personalLevel");
            pageName = "student_score";
        }
        
        else if (TEACHER_CHARM.equals(action))
        {
            pageName = "teacher_score";
        }
    }
    
    private void enableShareDebug()
    {
        // Sets a static flag of the share library, so debug logging stays on for the whole
        // process.
        com.umeng.socialize.utils.ShareLog.debug = true;
    }
    
    @Override
    public void onClick(View v)
    {
        // The branches below dismiss this dialog themselves or through the task they start.
        showLoadingDialog();
        switch (v.getId())
        {
        case R.id.share_btn:
            // The share button's tag carries the panel index that shareToPlatform switches on.
            int which = ((Integer) v.getTag());
            shareToPlatform(which);
            break;
        case R.id.result_error_reload_btn:
            loadScoreSummary();
            break;
        case R.id.binding_phone_cancel: //关闭绑定手机号
            dismissDialogs();
            hideBindPhoneView();
            break;
        case R.id.binding_phone: //绑定手机号
        	Intent intent=new Intent(ScoreSummaryActivity.this,BindingPhoneOrEmailActivity.class);
        	intent.putExtra("binding_phone", true);
        	intent.putExtra("jump_text_gone", true);
        	dismissDialogs();
        	startActivity(intent);
        	hideBindPhoneView();
            break;
        default:
            break;
        }
    }
    
    private void hideBindPhoneView()
    {
        // Only when the view is showing: the page is told through postShare(), the same script the
        // popup's dismiss listener runs, and then the view is hidden.
        if (null != bindPhoneView && bindPhoneView.getVisibility() != View.GONE)
        {
            webView.loadUrl("javascript:postShare();");
            bindPhoneView.setVisibility(View.GONE);
        }
    }
    

    /**
     * <p>
     * 分享到指定平台
     * </p>
     * 
     * @param which 分享面板中选中的分享平台序号
     */
    private void shareToPlatform(int which)
    {
        // 先消掉弹窗，然后再分享
        sharePopup.dismiss();
        // Indexes 0 to 4 pick a share platform, 5 saves the page and opens
        // CircleShareNotesActivity, and 6 only saves it to the gallery.
        switch (which)
        {
        case 0:
            shareToWeixinCircle();
            break;
        case 1:
            shareToWeixin();
            break;
        case 2:
            shareToQzone();
            break;
        case 3:
            shareToQq();
            break;
        case 4:
            shareToSina();
            break;
        case 5:
        	// Users with authLevel below 10 get the bind-phone prompt instead of the
        	// save-and-share flow.
        	if(MTApp.getInstance().getUserInfo().authLevel < 10){
        		dismissDialogs();
        		showBindPhoneView();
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
    
    public void showBindPhoneView(){
    	if(bindPhoneView==null){
	    	bindPhoneView=LayoutInflater.from(this).inflate(R.layout.add_bind_phone_layout, container,false);
	    	container.addView(bindPhoneView);
	    	initBindPhoneViews();
    	}else {
    		bindPhoneView.setVisibility(View.VISIBLE);
    	}
    }
    // 绑定手机号  view初始化
    private void initBindPhoneViews(){
    	bindPhoneView.setClickable(true);
    	// Lookup through the activity works because bindPhoneView was just added to container.
    	bindPhoneButton = (TextView)findViewById(R.id.binding_phone);
    	bindPhoneCancelButton = (TextView)findViewById(R.id.binding_phone_cancel);
    	bindPhoneButton.setOnClickListener(this);
    	bindPhoneCancelButton.setOnClickListener(this);
    }
    
    /**
     * <p>
     * 分享到微信朋友圈
     * </p>
     */
    private void shareToWeixinCircle()
    {
        if (isPlatformInstalled(SharePlatform.WEIXIN_CIRCLE))
        {
            new WeixinCircleShareTask().execute();
        }
    }
    
    /**
     * <p>
     * 分享到微信朋友
     * </p>
     */
    private void shareToWeixin()
    {
        if (isPlatformInstalled(SharePlatform.WEIXIN))
        {
            new WeixinShareTask().execute();
        }
    }
    
    /**
     * <p>
     * 分享到QQ空间
     * </p>
     */
    private void shareToQzone()
    {
        // Sharing to QZONE is gated on the QQ client being installed.
        if (isPlatformInstalled(SharePlatform.QQ))
        {
            new QzoneShareTask().execute();
        }
    }
    
    /**
     * <p>
     * 分享到QQ好友
     * </p>
     */
    private void shareToQq()
    {
        if (isPlatformInstalled(SharePlatform.QQ))
        {
            new QqShareTask().execute();
        }
    }
    
    /**
     * <p>
     * 分享到新浪微博
     * </p>
     */
    private void shareToSina()
    {
        // Unlike the other targets, no installed-client check is made here.
        new SinaShareTask().execute();
    }
    
    /**
     * <p>
     * 判断指定平台客户端是否安装
     * </p>
     * 
     * @param platform 分享平台
     * @return true：客户端已经安装，false：客户端未安装
     */
    private boolean isPlatformInstalled(SharePlatform platform)
    {
        // On false the toast and dialog dismissal are already done, so callers simply skip the
        // share.
        if (!shareApi.isInstall(this, platform))
        {
            ToastUtil.show("请先安装应用！");
            dismissDialogs();
            return false;
        }
        return true;
    }
    
    /**
     * 微信朋友圈分享任务
     * 
     */
    private class WeixinCircleShareTask
            extends BaseAsyncTask
    {
        /**
         * Captured on the UI thread in onPreExecute because WebView calls must run there; the
         * heavier bitmap conversion runs in doInBackground.
         */
        private Picture picture;
        
        @Override
        protected void onPreExecute()
        {
            picture = webView.capturePicture();
        }
        
        @Override
        protected Object doInBackground(Object... params)
        {
            shareBitmap = pictureToBitmap(picture);
            // Compresses to 300, while the other image shares use compressShareBitmap with a 500
            // limit.
            shareBitmap = BitmapUtils.compressToSize(shareBitmap, 300);
            return null;
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
            dismissDialogs();
            UMImage resImage = new UMImage(getApplicationContext(), shareBitmap);
            new ShareAction(ScoreSummaryActivity.this).setPlatform(SharePlatform.WEIXIN_CIRCLE)
                    .setCallback(shareListener).withMedia(resImage).share();
        }
        
    }
    
    /**
     * 微信分享任务
     * 
     */
    private class WeixinShareTask
            extends BaseAsyncTask
    {
        
        @Override
        protected void onPreExecute()
        {
            showLoadingDialog();
            // Unlike WeixinCircleShareTask, both capture and conversion run on the UI thread here;
            // only compression is left to the background.
            capturePage();
        }
        
        @Override
        protected Object doInBackground(Object[] params)
        {
            compressShareBitmap();
            return null;
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
            dismissDialogs();
            // Only this task checks for a missing bitmap before sharing.
            if (shareBitmap != null)
            {
                UMImage resImage = new UMImage(getApplicationContext(), shareBitmap);
                resImage.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(ScoreSummaryActivity.this).setPlatform(SharePlatform.WEIXIN)
                        .setCallback(shareListener).withMedia(resImage).share();
            }
        }
        
    }
    
    private void capturePage()
    {
        picture = webView.capturePicture();
        shareBitmap = pictureToBitmap(picture);
    }
    
    /**
     * QQ分享任务
     * 
     */
    private class QqShareTask
            extends BaseAsyncTask
    {
        
        @Override
        protected void onPreExecute()
        {
            showLoadingDialog();
            capturePage();
        }
        
        @Override
        protected Object doInBackground(Object[] params)
        {
            compressShareBitmap();
            return null;
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
            dismissDialogs();
            UMImage resImage = new UMImage(getApplicationContext(), shareBitmap);
            resImage.compressStyle = UMImage.CompressStyle.QUALITY;
            new ShareAction(ScoreSummaryActivity.this).setPlatform(SharePlatform.QQ)
                    .setCallback(shareListener).withMedia(resImage).share();
        }
        
    }
    
    /**
     * QQ空间分享任务
     * 
     */
    private class QzoneShareTask
            extends BaseAsyncTask
    {
        
        /**
         * Shares a server-provided link rather than an image, so no page capture is needed.
         */
        @Override
        protected Object doInBackground(Object... params)
        {
            ApiClient client = ApiClient.getInstance();
            return TEACHER_CHARM.equals(action) ? client.getTeacherScoreShareUrl()
                    : client.getStudentScoreShareUrl(clazzCourseId, userId, rank);
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
            dismissDialogs();
            ShareInfo shareInfo = (ShareInfo) result;
            if (shareInfo.isSuccess())
            {
                UMWebPage resImage = new UMWebPage(
                        shareInfo.getShareUrl());
                resImage.setTitle(getShareTitle());
                resImage.setDescription(getShareContent(shareInfo));
                new ShareAction(ScoreSummaryActivity.this).setPlatform(SharePlatform.QZONE)
                        .setCallback(shareListener).withMedia(resImage).share();
            }
            else
            {
                // On failure nothing is shared and the result code goes to the base activity.
                handleResultCode(shareInfo.getResultCode());
            }
        }
        
    }
    
    /**
     * 新浪微博分享任务
     * 
     */
    private class SinaShareTask
            extends BaseAsyncTask
    {
        
        @Override
        protected void onPreExecute()
        {
            showLoadingDialog();
            capturePage();
        }
        
        @Override
        protected Object doInBackground(Object[] params)
        {
            compressShareBitmap();
            return null;
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
            dismissDialogs();
            UMImage resImage = new UMImage(getApplicationContext(), shareBitmap);
            resImage.compressStyle = UMImage.CompressStyle.QUALITY;
            new ShareAction(ScoreSummaryActivity.this).setPlatform(SharePlatform.SINA)
                    .setCallback(shareListener).withMedia(resImage).share();
        }
        
    }
    
    /**
     * <p>
     * 分享图片超过500KB时压缩图片
     * </p>
     */
    private void compressShareBitmap()
    {
        if (shareBitmap != null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes at JPEG quality 100 only to measure size. Example: 737,280 bytes / 1024 =
            // 720 KB, above 500, so it is compressed; 512,000 bytes gives exactly 500 and is kept
            // because the test is strictly greater.
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int size = baos.toByteArray().length / 1024;
            LogUtil.verbose(getLocalClassName(), "bitmap size =" + size);
            if (size > 500)
            {
                shareBitmap = BitmapUtils.compressToSize(shareBitmap, 500);
            }
            try
            {
                baos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private String getShareTitle()
    {
        return TEACHER_CHARM.equals(action) ? getString(R.string.charm_teacher_title_text)
                : getString(R.string.student_share_title_text);
    }
    
    /**
     * <p>
     * 将Picture转换为Bitmap
     * </p>
     * 
     * @param picture Picture 对象
     * @return Picture 对应的Bitmap
     */
    private Bitmap pictureToBitmap(Picture picture)
    {
        // Allocates a full-page ARGB_8888 bitmap at 4 bytes per pixel, so a 1080 x 5000 page needs
        // about 21.6 MB; a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bmp));
        return bmp;
    }
    
    /**
     * 根据页面类型生成分享内容
     */
    private String getShareContent(ShareInfo shareInfo)
    {
        // Teacher text uses the share position; SETTING_STUDENT_EXP uses expValue and
        // personalLevel; every other action uses the member text with class, course, expValue and
        // rank.
        return TextUtils.equals(action, TEACHER_CHARM)?
                getTeacherShareContent(shareInfo.getPosition()) : SETTING_STUDENT_EXP.equals(action)? 
                        getString(R.string.setting_stu_share_content_text, expValue, personalLevel) 
                            : getString(R.string.member_stu_share_content_text, clazzName, courseName, expValue, rank);
    }
    
    /**
     * 教师分享内容，领先比例为 100 - teacherRank
     */
    private String getTeacherShareContent(double teacherRank)
    {
        DecimalFormat df = new DecimalFormat("##0.0");
        // Example: position 12.34 gives 87.66, formatted as "87.7%"; a position of 100 or more
        // gives 0 or less and picks the no-lead text.
        double result = 100.0 - teacherRank;
        if (result > 0)
        {
            return getString(R.string.teacher_share_content_text, expValue, df.format(result) + "%");
        }
        else
        {
            return getString(R.string.teacher_share_content_no_lead_text, expValue);
        }
    }

    @Override
    public void onBackPressed()
    {
        LogUtil.info(getLocalClassName(), "onBackPressed");
        // Back first closes the bind-phone view; unlike hideBindPhoneView it does not run
        // postShare().
        if (bindPhoneView != null && bindPhoneView.getVisibility() != View.GONE)
        {
        	bindPhoneView.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }
    
    private void initWebSettings()
    {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies and JavaScript are enabled because the page keeps a session and calls
        // postShare(); LOAD_NO_CACHE makes every load fetch fresh data.
        cookieManager.setAcceptCookie(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    
    @Override
    protected void onDestroy()
    {
        if (webView != null)
        {
        	// Detached from container before destroy; shareBitmap is recycled after.
        	container.removeViewInLayout(webView);
            webView.destroy();
        }
        if (shareBitmap != null)
        {
            BitmapUtils.recycleBitmap(shareBitmap);
        }
        super.onDestroy();
    }
    
    private class ProgressWebChromeClient
            extends JsWebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            LogUtil.info(tag, String.format("onProgressChanged() newProgress =%s ",
                    newProgress));
            super.onProgressChanged(view, newProgress);
        }
        
    }
    
    private class ShareWebViewClient
            extends SslTolerantWebViewClient
    {
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            LogUtil.info(tag, "--------------  onPageFinished    ");
            // Any finished page load ends the loading dialog.
            dismissDialogs();
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.info(tag, "--------------  onReceivedError    errorCode=  "
                    + errorCode);
            dismissDialogs();
            ToastUtil.showResource(R.string.service_error);
            // Only a failure of the score page itself closes the screen; other failing URLs just
            // show the toast.
            if (TextUtils.equals(pageUrl, failingUrl))
            {
                finish();
            }
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            LogUtil.info(tag, "--------------  onReceivedSslError    error=  "
                    + error);
            // The SSL error load is cancelled rather than continued, and the loading dialog is
            // closed.
            handler.cancel();
            dismissDialogs();
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            LogUtil.verbose(tag, "'shouldOverrideUrlLoading = " + url);
            // The page signals the app by URL: a return-to-native URL closes the screen, the local
            // share URL opens the popup, and while offline any other navigation is blocked with a
            // toast.
            if (url.contains("/return-to-native.action"))
            {
                finish();
                return true;
            }
            else if ("http://localhost/share.action".equals(url))
            {
                showSharePopup();
                return true;
            }
            else if (!BaseUtils.isNetworkConnected(ScoreSummaryActivity.this))
            {
                ToastUtil.showResource(R.string.network_error);
                dismissDialogs();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
        
    }
    
    private void showSharePopup()
    {
        // One popup is created and reused; its dismiss listener is set again on each show.
        if (sharePopup == null)
        {
            sharePopup = new SharePopupWindow(this, this);
        }
        sharePopup.setOnDismissListener(new SharePopupDismissListener());
        sharePopup.show(getWindow().getDecorView());
    }
    
    /**
     * 分享面板dismiss 监听，dismiss 的时候，调用网页分享接口
     * 
     */
    public class SharePopupDismissListener
            implements PopupWindow.OnDismissListener
    {
        
        @Override
        public void onDismiss()
        {
            // Runs on every dismiss, including the one shareToPlatform triggers before sharing.
            webView.loadUrl("javascript:postShare();");
        }
        
    }
    
    private class SaveImageTask
            extends BaseAsyncTask
    {
        /**
         * doInBackground returns one of these two objects, and onPostExecute compares against
         * failureResult.
         */
        private final Integer failureResult   = -1;
        private final Integer successResult   = 1;
        
        private Picture picture;
        private boolean shareAfterSave;
        
        public SaveImageTask(boolean shareAfterSave)
        {
            this.shareAfterSave = shareAfterSave;
        }
        
        @Override
        protected void onPreExecute()
        {
            // Captured on the UI thread because WebView must be used there.
            picture = webView.capturePicture();
        }
        
        @Override
        protected Object doInBackground(Object... params)
        {
            try
            {
                Bitmap bitmap = pictureToBitmap(picture);
                // Stores the bitmap with a timestamped .png name and the app name as description;
                // an empty URI counts as failure.
                String uri = BitmapUtils.insertImage(
                        getContentResolver(), bitmap, System
                                .currentTimeMillis()
                                + ".png", getResources().getString(
                                R.string.app_name));
                BitmapUtils.recycleBitmap(bitmap);
                if (TextUtils.isEmpty(uri))
                    return failureResult;
                else
                {
                    Uri uploadFileUri = Uri.parse(uri);
                    // The file path is kept for CircleShareNotesActivity and later deletion; the
                    // scan is then started through scannerClient.
                    savedImagePath = BitmapUtils.getImagePath(getContentResolver(),
                            uploadFileUri);
                    mediaScannerConnection = new MediaScannerConnection(
                            ScoreSummaryActivity.this, scannerClient);
                    mediaScannerConnection.connect();
                    return successResult;
                }
            }
            catch (Exception e)
            {
                return failureResult;
                
            }
        }
        
        @Override
        protected void onPostExecute(Object o)
        {
            dismissDialogs();
            if (shareAfterSave)
            {
                
                // When no path was recorded no screen opens and no message is shown.
                if (!TextUtils.isEmpty(savedImagePath))
                {
                    Intent intent = new Intent(
                            ScoreSummaryActivity.this,
                            CircleShareNotesActivity.class);
                    intent.putExtra("fileUrl", savedImagePath);
                    startActivityForResult(intent, SHARE_REQUEST_CODE);
                }
                
            }
            else
            {
                if (o == failureResult)
                    ToastUtil.showResourceWithDuration(R.string.save_fail, ToastUtil.LENGTH_SHORT);
                else
                    ToastUtil.showResource(R.string.save_succeed);
                
            }
        }
        
    }
    
    private void saveImage()
    {
        if (!FileUtil.isSdCardMounted())
        {
            dismissDialogs();
            ToastUtil.showResource(R.string.no_sdcard);
        }
        else if (FileUtil.hasEnoughSpace(20971520L))
        {
            dismissDialogs();
            ToastUtil.showResource(R.string.save_image_no_memory);
        }
        else
        {
            // Runs on BaseAsyncTask.EXECUTOR, whereas the save-and-share variant uses execute().
            new SaveImageTask(false).executeOnExecutor(BaseAsyncTask.EXECUTOR, new Object[0]);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share API for every request code so its platform callbacks
        // fire.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                    && SHARE_REQUEST_CODE == requestCode)
        {
            // After a successful circle share the locally saved copy is deleted.
            if (savedImagePath != null)
                BitmapUtils.deleteImageFile(getApplicationContext(),
                        savedImagePath);
            ToastUtil.showResource(R.string.share_succeed_text);
        }
    }
    
}
