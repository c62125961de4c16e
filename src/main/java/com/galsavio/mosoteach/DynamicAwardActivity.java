/*
 * Lets the user award blue beans to a post, either as a preset amount or as a typed amount from 1
 * to 200. Each amount goes through a confirm dialog to BeanAwardTask, which on success returns the
 * updated post as the activity result. On result code 1102, a lazily built panel offers profile
 * completion, verification or recharge. The quote panel opens the post's referenced content,
 * either directly or after loading it with QuoteLoadTask or InteractionLoadTask. A
 * profile-completed broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.response.BeanBalanceResponse;
import app.response.PostInteractionResponse;
import app.response.PostDetailResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.MimeTypes;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.view.MIDiffSizeView;

public class DynamicAwardActivity extends MBaseActivity implements View.OnClickListener {

    private TextView titleBack;
    private RelativeLayout rootLayout;

    private RelativeLayout quoteLayout;
    private ImageView quoteImage;
    private TextView quoteTitle;
    private TextView quoteCost;

    private MIDiffSizeView beanOneView;
    private MIDiffSizeView beanFiveView;
    private MIDiffSizeView beanTenView;
    private MIDiffSizeView beanTwentyView;
    private MIDiffSizeView beanFiftyView;
    private MIDiffSizeView beanHundredView;
    private EditText customBeanInput;
    private TextView awardButton;
    /**
     * Post passed in as the serializable "miPost" extra; its id keys every request made here.
     */
    private PostBean post;
    private ApiClient dataManager;
    private View notEnoughBeanView;

    /**
     * Resource loaded by QuoteLoadTask; null until that task succeeds.
     */
    private CourseResourceBean quoteResource;
    private TextView perfectInfoButton;
    private TextView rechargeButton;
    private TextView cancelButton;
    private TextView userAuthButton;

    /**
     * Built with this activity; registerProfileReceiver registers it once in onCreate, and
     * onDestroy unregisters it.
     */
    private BroadcastReceiver profileReceiver = new DynamicAwardProfileCompletedReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_award_layout);
        dataManager = ApiClient.getInstance();
        // The "miPost" extra is required: post.id is read on the next line, so a launch without it
        // throws a NullPointerException here.
        post = (PostBean) getIntent().getSerializableExtra("miPost");
        LogUtil.verbose(getLocalClassName(), post.id);

        // initViews reads post, so it must run after post is set.
        initViews();
        registerProfileReceiver();
    }

    /**
     * <br>功能简述:用户信息完成后处理 <br>功能详细描述: <br>注意:
     */
    private void registerProfileReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only the "action.user.profile.completed" broadcast reaches profileReceiver.
        intentFilter.addAction("action.user.profile.completed");
        registerReceiver(profileReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(profileReceiver);
    }

    private void initViews() {
        titleBack = (TextView) findViewById(R.id.title_back_id);
        rootLayout = (RelativeLayout) findViewById(R.id.dynamic_award_root_id);
        beanOneView = (MIDiffSizeView) findViewById(R.id.blue_bean_one_id);
        beanFiveView = (MIDiffSizeView) findViewById(R.id.blue_bean_five_id);
        beanTenView = (MIDiffSizeView) findViewById(R.id.blue_bean_ten_id);
        beanTwentyView = (MIDiffSizeView) findViewById(R.id.blue_bean_twenty_id);
        beanFiftyView = (MIDiffSizeView) findViewById(R.id.blue_bean_fifty_id);
        beanHundredView = (MIDiffSizeView) findViewById(R.id.blue_bean_hundred_id);
        customBeanInput = (EditText) findViewById(R.id.award_blue_bean_id);
        awardButton = (TextView) findViewById(R.id.dynamic_award_btn_id);

        quoteImage = (ImageView) findViewById(R.id.dynamic_award__quote_img_id);
        quoteTitle = (TextView) findViewById(R.id.dynamic_award__quote_title_id);
        quoteCost = (TextView) findViewById(R.id.dynamic_award__quote_cost_id);
        quoteLayout = (RelativeLayout) findViewById(R.id.dynamic_award_quote_layout);

        titleBack.setText(R.string.award_txt);
        titleBack.setOnClickListener(this);
        beanOneView.setOnClickListener(this);
        beanFiveView.setOnClickListener(this);
        beanTenView.setOnClickListener(this);
        beanTwentyView.setOnClickListener(this);
        beanFiftyView.setOnClickListener(this);
        beanHundredView.setOnClickListener(this);
        awardButton.setOnClickListener(this);
        quoteLayout.setOnClickListener(this);

        // Keyboard handling runs on every global layout pass of the root layout.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());

        // Blog posts ("BLG") hide the quote panel with INVISIBLE, which keeps its space in the
        // layout; other posts show thumbnail, title and refBeanCount formatted by quote_cost_txt.
        if ("BLG".equals(post.postType)) {
            quoteLayout.setVisibility(View.INVISIBLE);
        } else {
            BitmapUtils.loadImage(quoteImage, post.thumbnailUrl, R.drawable.image_placeholder);
            quoteTitle.setText(post.title);
            quoteCost.setText(getString(R.string.quote_cost_txt, post.refBeanCount));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;

            // The four cases below belong to the not-enough-beans panel; each navigation also
            // hides the panel so it is gone when the user returns.
            case R.id.perfect_info:
                startActivity(new Intent(this, UserDetailActivity.class));
                hideNotEnoughBean();
                break;

            case R.id.user_auth:
                startActivity(new Intent(this, UserAuthActivity.class));
                hideNotEnoughBean();
                break;

            case R.id.recharge_blue_bean:
                startActivity(new Intent(this, BlueBeanRechargeActivity.class));
                hideNotEnoughBean();
                break;

            case R.id.not_bulebean_cancel:
                hideNotEnoughBean();
                break;

            case R.id.dynamic_award_quote_layout:
                // Checks run in this order: a post not yet reviewed only shows a toast, "RES"
                // posts load their resource, posts whose type2 is "QUIZ" open the test screen with
                // no interaction object, and everything else loads the interaction first.
                if (!post.reviewFlag) {
                    ToastUtil.showResource(R.string.post_is_reviewing_txt);
                } else if ("RES".equals(post.postType)) {
                    new QuoteLoadTask().execute();
                } else if ("QUIZ".equals(post.type2)) {
                    startInteraction(null, IATestActivity.class, null);
                } else {
                    new InteractionLoadTask().execute();
                }
                break;

            case R.id.blue_bean_one_id:
                showAwardConfirm(1);
                break;
            case R.id.blue_bean_five_id:
                showAwardConfirm(5);
                break;
            case R.id.blue_bean_ten_id:
                showAwardConfirm(10);
                break;
            case R.id.blue_bean_twenty_id:
                showAwardConfirm(20);
                break;
            case R.id.blue_bean_fifty_id:
                showAwardConfirm(50);
                break;
            case R.id.blue_bean_hundred_id:
                showAwardConfirm(100);
                break;
            case R.id.dynamic_award_btn_id:
                // Spaces are removed before parsing, and unparsable text or int overflow becomes
                // 0, which the range check rejects. For example, "2 0" gives 20 and is accepted,
                // while "250", "abc" and "0" all show blue_bean_hint_txt.
                if (TextUtils.isEmpty(customBeanInput.getText().toString())) {
                    ToastUtil.showResource(R.string.blue_bean_hint_txt);
                } else {
                    int beans_count;
                    try {
                        beans_count = Integer.parseInt(customBeanInput.getText().toString().replaceAll(" ", ""));
                    } catch (NumberFormatException e) {
                        beans_count = 0;
                    }
                    if (beans_count >= 1 && beans_count <= 200) {
                        showAwardConfirm(beans_count);
                    } else {
                        ToastUtil.showResource(R.string.blue_bean_hint_txt);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showAwardConfirm(int beans) {
        // The cancel button only closes the dialog; the award button passes the chosen amount to
        // ConfirmClickListener together with this activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.confirm_prompt);
        alert.setMessage(getString(R.string.award_bluebean, beans));
        alert.setNegativeButton(R.string.cancel, null);
        alert.setPositiveButton(R.string.award_txt, new ConfirmClickListener(this, beans));
        alert.create().show();
    }

    // 软键盘弹出时上移根布局
    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int screenHeight;
        private Rect visibleFrame;
        /**
         * Negative dip_160 in pixels, so applying it as translationY moves the layout upward.
         */
        private int translationOffset = 0 - getResources().getDimensionPixelOffset(R.dimen.dip_160);

        @Override
        public void onGlobalLayout() {
            // The display height is read on the first pass and cached, and the Rect is reused and
            // cleared before each measurement.
            if (screenHeight < 1) {
                screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            }
            if (visibleFrame == null) {
                visibleFrame = new Rect();
            } else {
                visibleFrame.setEmpty();
            }
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

            // Any visible frame shorter than the display counts as keyboard open. For example,
            // with a display height of 1920 and a frame bottom of 1100 the root moves up by
            // dip_160, and with a frame bottom of 1920 it returns to 0.
            if (screenHeight > visibleFrame.bottom) {
                rootLayout.setTranslationY(translationOffset);
            } else {
                rootLayout.setTranslationY(0);
            }
        }
    }

    /**
     * Sends awardPost for post.id with the chosen amount while a loading dialog is shown.
     */
    class BeanAwardTask extends BaseAsyncTask<Void, Void, BeanBalanceResponse> {
        int awardBeans;

        public BeanAwardTask(int awardBeans) {
            this.awardBeans = awardBeans;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected BeanBalanceResponse doInBackground(Void... params) {
            return dataManager.awardPost(post.id, awardBeans);
        }

        @Override
        protected void onPostExecute(BeanBalanceResponse result) {
            super.onPostExecute(result);
            dismissDialogs();
            if (result.isSuccess()) {
                ToastUtil.showResource(R.string.circle_post_award_end);
                Intent intent = new Intent();
                // The post is updated locally rather than reloaded. For example, awardCount 3 plus
                // an award of 10 gives 13, and awarded becomes true; the caller gets this post
                // under "miPost" with RESULT_OK.
                post.awardCount += awardBeans;
                post.awarded = true;
                intent.putExtra("miPost", post);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Code 1101 shows not_award_mine, code 1102 opens the not-enough-beans panel, and
                // any other code goes to handleResultCode.
                switch (result.getResultCode()) {
                    case 1101:
                        ToastUtil.showResource(R.string.not_award_mine);
                        break;
                    case 1102:
                        showNotEnoughBean();
                        break;
                    default:
                        handleResultCode(result.getResultCode());
                        break;
                }
            }
        }

    }

    /**
     * Loads the post's referenced resource for "RES" posts; on failure the loading dialog is
     * closed and nothing opens.
     */
    private class QuoteLoadTask extends BaseAsyncTask<Void, Void, PostDetailResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected PostDetailResponse doInBackground(Void... params) {
            return dataManager.getCirclePostDetailRes(post.id);
        }

        @Override
        protected void onPostExecute(PostDetailResponse result) {
            super.onPostExecute(result);
            dismissDialogs();
            if (result.isSuccess()) {
                quoteResource = result.post;
                checkQuoteResource();
            }
        }
    }

    public void showNotEnoughBean() {
        if (notEnoughBeanView == null) {
            // Inflated with attachToRoot false and added by hand once; later calls only make it
            // visible again.
            notEnoughBeanView = LayoutInflater.from(this).inflate(R.layout.add_not_bule_bean_layout, rootLayout, false);
            rootLayout.addView(notEnoughBeanView);
            // Runs after addView because the activity's findViewById can find the panel's buttons
            // only once the panel is in the window hierarchy.
            initNotEnoughBeanView();
        } else {
            notEnoughBeanView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <br>功能简述:处理赠送蓝豆不足显示内容 <br>功能详细描述: <br>注意:
     */
    private void initNotEnoughBeanView() {
        notEnoughBeanView.setClickable(true);
        perfectInfoButton = (TextView) findViewById(R.id.perfect_info);
        rechargeButton = (TextView) findViewById(R.id.recharge_blue_bean);
        cancelButton = (TextView) findViewById(R.id.not_bulebean_cancel);
        userAuthButton = (TextView) findViewById(R.id.user_auth);
        // Both checks run only when the panel is first built: a profileCompleteFlag of "Y" hides
        // the complete-profile button, and authLevel 20 or above hides the verification button.
        if (MTApp.getInstance().getUserInfo().profileCompleteFlag.equals("Y")) {
            perfectInfoButton.setVisibility(View.GONE);
        }
        if (MTApp.getInstance().getUserInfo().authLevel >= 20) {
            userAuthButton.setVisibility(View.GONE);
        }
        perfectInfoButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        userAuthButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void hideNotEnoughBean() {
        // Does nothing if the panel was never built or is not attached to the root.
        if (notEnoughBeanView != null && rootLayout.indexOfChild(notEnoughBeanView) != -1) {
            notEnoughBeanView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the post's interaction and opens the screen for its type; only HWR, VOTE, STORM and
     * QUIZ open anything, and other types do nothing.
     */
    private class InteractionLoadTask extends BaseAsyncTask<Void, Void, PostInteractionResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected PostInteractionResponse doInBackground(Void... params) {
            return dataManager.getPostInteraction(post.id);
        }

        @Override
        protected void onPostExecute(PostInteractionResponse result) {
            super.onPostExecute(result);
            dismissDialogs();
            if (result.isSuccess()) {
                if ("HWR".equals(result.type)) {
                    Intent intent = new Intent(DynamicAwardActivity.this, MIPostHwResultActivity.class);
                    // HWR passes the whole response, while the other types pass only
                    // result.activity through startInteraction; VOTE also sets the "reslut" action
                    // string.
                    intent.putExtra("postInteraction", result);
                    startActivity(intent);
                } else if ("VOTE".equals(result.type)) {
                    startInteraction("reslut", IAVoteActivity.class, result.activity);
                } else if ("STORM".equals(result.type)) {
                    startInteraction(null, IAStormResultActivity3.class, result.activity);
                } else if ("QUIZ".equals(result.type)) {
                    startInteraction(null, IATestActivity.class, result.activity);
                }
            }
        }
    }

    private void checkQuoteResource() {
        // The resource opens only when its MIME type is HTML or URL or it is not shared; a shared
        // resource of any other type gets no response here.
        if (MimeTypes.isHtml(quoteResource.mimeType) || MimeTypes.isUrl(quoteResource.mimeType)
                || !quoteResource.isShared()) {
            openQuoteResource(quoteResource);
        }
    }

    private void startInteraction(String activityResult, Class<?> clazz, Interaction interaction) {
        Intent intent = new Intent(DynamicAwardActivity.this, clazz);
        // An empty or null activityResult leaves out the "action" extra.
        if (!TextUtils.isEmpty(activityResult)) {
            intent.putExtra("action", activityResult);
        }
        // Here "miPost" is a boolean flag, unlike the PostBean this activity itself receives under
        // the same key.
        intent.putExtra("miPost", true);
        intent.putExtra("post_id", post.id);
        // Without an interaction, as in the quiz path from the quote panel, only "miPost" and
        // "post_id" are sent.
        if (interaction != null) {
            intent.putExtra("interaction", interaction);
            intent.putExtra("obtain_score", interaction.obtainScore);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", interaction.courseId);
        }
        startActivity(intent);
    }

    private void openQuoteResource(CourseResourceBean resource) {
        // Checks run in this order: video, then audio (the same player with record set to false),
        // then image, then HTML, URL or document files in the web preview, and anything else in
        // the generic preview.
        if (MimeTypes.isVideo(resource.mimeType)) {
            previewVideoResource(resource, true);
        } else if (MimeTypes.isAudio(resource.mimeType)) {
            previewVideoResource(resource, false);
        } else if (MimeTypes.isImage(resource.mimeType)) {
            previewImageResource(resource);
        } else if (MimeTypes.isHtml(resource.mimeType) || MimeTypes.isUrl(resource.mimeType)
                || BaseUtils.isDocumentFile(resource.extName)) {
            previewWebResource(resource, false);
        } else {
            previewOtherResource(resource);
        }
    }

    private void previewOtherResource(CourseResourceBean resource) {
        Intent intent = new Intent(this, CCResOtherPreviewActivity.class);
        intent.putExtra("miPost", true);
        intent.putExtra("CCResourceBean", resource);
        startActivity(intent);
    }

    private void previewImageResource(CourseResourceBean resource) {
        Intent intent = new Intent(DynamicAwardActivity.this, ImageViewerActivity.class);
        ImgViewerArguments imgViewerArguments = new ImgViewerArguments();
        imgViewerArguments.url = resource.content;
        // The local file path and the preview key are both the cache path derived from the content
        // URL.
        imgViewerArguments.filePath = FileUtil.getCacheFilePath(resource.content);
        imgViewerArguments.previewKey = FileUtil.getCacheFilePath(resource.content);
        imgViewerArguments.showDelete = false;
        // The viewer is opened for this single image without a delete option, and fromPost marks
        // it as coming from a post.
        imgViewerArguments.imageCount = 1;
        imgViewerArguments.resourceId = resource.resId;
        imgViewerArguments.title = resource.getFileName();
        imgViewerArguments.fromPost = true;
        intent.putExtra("object", imgViewerArguments);
        intent.putExtra("miPost", true);
        startActivity(intent);
    }

    private void previewVideoResource(CourseResourceBean resource, boolean isVideo) {
        Intent intent = new Intent(DynamicAwardActivity.this, CCResVideoActivity.class);
        intent.putExtra("CCResourceBean", resource);
        intent.putExtra("needDownload", false);
        intent.putExtra("miPost", true);
        intent.putExtra("record", isVideo);
        startActivity(intent);
    }

    private void previewWebResource(CourseResourceBean resource, boolean needDownload) {
        Intent intent = new Intent(DynamicAwardActivity.this, CCResWebViewPreviewActivity.class);
        intent.putExtra("CCResourceBean", resource);
        intent.putExtra("remoteUrl", resource.content);
        // needDownload comes from the caller; the only call here passes false.
        intent.putExtra("needDownload", needDownload);
        startActivity(intent);
    }
}
