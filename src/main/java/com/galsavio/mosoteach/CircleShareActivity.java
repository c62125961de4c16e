/*
 * Shares one homework, course resource or interactive activity to circles the user picks, with the
 * kind chosen by the "action" intent extra. onCreate reads the action and then calls initViews,
 * which loads the matching bean and fills the header card. Pressing release checks the quote
 * amount for non-homework items, starts a CircleShareLoadTask, overlays the circle picker and
 * hides the keyboard. In the picker, complete joins the chosen ids into circleIds and starts a
 * CircleShareSubmitTask. Tapping the card previews the item: homework and activities are fetched
 * in background tasks first, and resources open by mime type.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.view.MyListView;
import app.adapter.CircleShareAdapter;
import app.api.ApiClient;
import app.response.AppraiseDetailWithResultResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.MimeTypes;
import app.util.ToastUtil;

import java.util.ArrayList;

public class CircleShareActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Action codes compared with the "action" extra. Each one decides which bean type is read from
     * the "bean" extra and which header, default quote and preview branch run.
     */
    public static final String HOMEWORK_TYPE = "HWR";
    public static final String RESOURCE_TYPE = "RES";
    public static final String ACTIVITY_TYPE = "ACT";

    private TextView titleBackView;
    private TextView titleActionView;
    private ImageView shareIconView;
    private TextView shareTitleView;

    private View publishView;
    private RelativeLayout rootView;
    private RelativeLayout privateLayout;
    private TextView publishCancelView;
    TextView publishCompleteView;
    ImageView followCheckIcon;
    ImageView privateCheckIcon;
    MyListView circleListView;
    TextView chooseCountView;
    CircleShareAdapter circleAdapter;

    /**
     * Ids ticked in the circle picker. hideCirclePicker clears them whenever it removes the
     * picker, and onClick refuses to submit more than 9.
     */
    ArrayList<String> selectedCircleIds = new ArrayList<String>();
    /**
     * Backs the picker adapter. initCirclePicker builds a new adapter over this same list each
     * time the picker is inflated, so the list outlives re-inflation.
     */
    ArrayList<CircleBean> circleList = new ArrayList<CircleBean>();

    ApiClient shareService;
    String searchText = "";

    private RelativeLayout shareContentLayout;
    /**
     * When this is null or matches no constant, initViews fills no header, beanId stays null and
     * taps on the content card do nothing.
     */
    String action;
    private CourseResourceBean resourceBean;
    private HomeWorkBean homeworkBean;
    Interaction activityBean;
    private InputMethodManager inputMethodManager;

    /**
     * Comma-joined selection, for example "a,b", stored just before submitToCircles runs.
     */
    String circleIds;
    /**
     * Id of the shared item, taken in initViews from whichever bean matches the action.
     */
    String beanId;
    EditText shareText;
    EditText quotePayNumInput;
    private RelativeLayout quoteLayout;
    private HomeWorkTeamBean hwTeamBean;

    AdapterView.OnItemClickListener circleItemClickListener = new CircleShareItemClickListener(
            this);
    private boolean pendingFlag;
    CircleBean circleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_share);
        // Must be read before initViews, which branches on it.
        action = getIntent().getStringExtra("action");
        // Optional extra, so hwTeamBean stays null when the extra is absent.
        if (getIntent().hasExtra("hwTeamBean")) {
            hwTeamBean = (HomeWorkTeamBean) getIntent().getSerializableExtra(
                    "hwTeamBean");
        }
        // Set before any click can start a task, because the load tasks call shareService from the
        // background.
        shareService = ApiClient.getInstance();
        initViews();
    }

    /**
     * Binds the title, input and card views, then fills them from the bean that matches the
     * action. The quote field gets a default amount for resources and activities; for homework the
     * quote layout is hidden instead.
     */
    private void initViews() {

        rootView = (RelativeLayout) findViewById(R.id.root_view);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setOnClickListener(this);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleActionView.setText(BaseUtils.getAppString(R.string.release_text));
        titleActionView.setOnClickListener(this);
        shareText = (EditText) findViewById(R.id.share_text);
        shareIconView = (ImageView) findViewById(R.id.share_icon);
        shareTitleView = (TextView) findViewById(R.id.share_title);
        shareContentLayout = (RelativeLayout) findViewById(R.id.share_content_rl);
        shareContentLayout.setOnClickListener(this);
        quotePayNumInput = (EditText) findViewById(R.id.quote_pay_num);
        quotePayNumInput.setOnFocusChangeListener(new CircleShareFocusListener(
                this));
        quoteLayout = (RelativeLayout) findViewById(R.id.quote_layout);

        // The quote layout is hidden for homework, which is why onClick skips the quote check when
        // the action is HOMEWORK_TYPE.
        if (HOMEWORK_TYPE.equals(action)) {
            homeworkBean = (HomeWorkBean) getIntent().getSerializableExtra(
                    "bean");
            beanId = homeworkBean.homeWorkId;
            titleBackView.setText(BaseUtils.getAppString(R.string.hw_share));
            shareText.setHint(BaseUtils
                    .getAppString(R.string.hw_share_placehloder));
            shareIconView.setImageResource(R.drawable.task_icon_list3x);
            shareTitleView.setText(homeworkBean.title);
            quoteLayout.setVisibility(View.GONE);
        } else if (RESOURCE_TYPE.equals(action)) {
            resourceBean = (CourseResourceBean) getIntent().getSerializableExtra(
                    "bean");
            beanId = resourceBean.resId;
            titleBackView.setText(BaseUtils.getAppString(R.string.mr_share));
            shareText.setHint(BaseUtils
                    .getAppString(R.string.mr_share_placehloder));
            // Existing knowledge-point text is prefilled, with the cursor placed after it so the
            // user can keep typing.
            if (!TextUtils.isEmpty(resourceBean.kpList)) {
                shareText.setText(resourceBean.kpList);
                shareText.setSelection(resourceBean.kpList.length());
            }
            BitmapUtils.loadImage(shareIconView, resourceBean.thumbnailUrl,
                    R.drawable.img_details_nothing);
            shareTitleView.setText(resourceBean.getFileName());
            // The default quote is "5" when extName equals ".mp4" and "2" otherwise. The
            // comparison is exact and case-sensitive, so ".MP4" gets "2".
            if (".mp4".equals(resourceBean.extName)) {
                quotePayNumInput.setText("5");
            } else {
                quotePayNumInput.setText("2");
            }
        } else if (ACTIVITY_TYPE.equals(action)) {
            activityBean = (Interaction) getIntent().getSerializableExtra(
                    "bean");
            beanId = activityBean.interactionId;
            titleBackView.setText(BaseUtils.getAppString(R.string.if_share));
            shareText.setHint(BaseUtils
                    .getAppString(R.string.if_share_placehloder));
            shareTitleView.setText(activityBean.title);
            // With an empty autoEndTime, the icon is a built-in drawable chosen by type, and
            // unknown types keep the layout's default image. Otherwise autoEndTime is passed to
            // loadImage as the image source, with a placeholder.
            if (TextUtils.isEmpty(activityBean.autoEndTime)) {
                if ("STORM".equals(activityBean.type)) {
                    shareIconView
                            .setImageResource(R.drawable.interaction_ic_list_brainstorm);
                } else if ("VOTE".equals(activityBean.type)) {
                    shareIconView
                            .setImageResource(R.drawable.interaction_ic_list_votting);
                } else if ("QA".equals(activityBean.type)) {
                    shareIconView
                            .setImageResource(R.drawable.interaction_ic_list_faq);
                } else if ("QUIZ".equals(activityBean.type)) {
                    shareIconView
                            .setImageResource(R.drawable.interaction_ic_list_test);
                }
            } else {
                BitmapUtils.loadImage(shareIconView, activityBean.autoEndTime,
                        R.drawable.image_placeholder);
            }
            Interaction interaction = activityBean;
            // Quizzes default to a quote of "5" and every other type to "2".
            if ("QUIZ".equals(activityBean.type)) {
                quotePayNumInput.setText("5");
            } else {
                quotePayNumInput.setText("2");
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.title_action_id:
                // Spaces are stripped before parsing, so " 1 0 " is read as 10. A blank value or
                // one above 1000 shows a toast and returns before any task starts; 1000 itself
                // passes.
                if (!HOMEWORK_TYPE.equals(action)) {
                    if (TextUtils.isEmpty(quotePayNumInput.getText().toString()
                            .replaceAll(" ", ""))
                            || 1000 < Integer.parseInt(quotePayNumInput
                            .getText().toString()
                            .replaceAll(" ", ""))) {
                        ToastUtil.showResource(R.string.share_from_cc_empty_ref_bluebean);
                        return;
                    }
                }
                // The load task runs asynchronously, so the picker appears without waiting for it;
                // the keyboard is hidden last.
                submitShare("WRITE");
                showCirclePicker();
                hideKeyboard();
                break;
            case R.id.share_content_rl:
                onShareContentClick();
                break;
            case R.id.post_publish_choose_circle_cancel:
                hideCirclePicker();
                break;
            case R.id.post_publish_choose_circle_complete:
                // Ten or more selected circles block submission while the picker stays open with
                // its selection intact; exactly 9 passes.
                if (selectedCircleIds.size() > 9) {
                    ToastUtil.showResource(R.string.checked_circles_over_handerd);
                    break;
                }
                if (selectedCircleIds != null && selectedCircleIds.size() > 0) {
                    // The joined string is stored in the field before the submit task starts.
                    // hideCirclePicker then clears selectedCircleIds, so afterwards only circleIds
                    // still holds the selection.
                    circleIds = joinCircleIds(selectedCircleIds);
                    submitToCircles();
                    hideCirclePicker();
                } else {
                    ToastUtil.showResource(R.string.choose_circle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Homework and activities are reloaded from the server before their result screens open, while
     * resources preview straight from the bean held here.
     */
    private void onShareContentClick() {

        if (HOMEWORK_TYPE.equals(action)) {
            new LoadHomeworkTask(homeworkBean.homeWorkId).execute();
        } else if (RESOURCE_TYPE.equals(action)) {
            previewResource(resourceBean);
        } else if (ACTIVITY_TYPE.equals(action)) {
            new LoadInteractionTask(activityBean.interactionId).execute();
        }

    }

    /**
     * Checks run in order: video, audio, image, then html or url. Audio also goes to the video
     * screen but with "record" false, and any other type only shows a toast.
     */
    private void previewResource(CourseResourceBean resourceBean) {

        if (MimeTypes.isVideo(resourceBean.mimeType)) {
            openVideoPreview(resourceBean, true);
        } else if (MimeTypes.isAudio(resourceBean.mimeType)) {
            openVideoPreview(resourceBean, false);
        } else if (MimeTypes.isImage(resourceBean.mimeType)) {
            openImageViewer(resourceBean);
        } else if (MimeTypes.isHtml(resourceBean.mimeType)
                || MimeTypes.isUrl(resourceBean.mimeType)) {
            openWebPreview(resourceBean, false);
        } else {
            ToastUtil.showResource(R.string.not_support_preview);
        }
    }

    /**
     * The cache key comes from the content URL, and the local path is built from resId (passed
     * twice) and extName. The viewer is told not to download and not to show delete.
     */
    private void openImageViewer(CourseResourceBean resourceBean) {

        Intent intent = new Intent(this, ImageViewerActivity.class);
        ImgViewerArguments arguments = new ImgViewerArguments();
        arguments.url = resourceBean.content;
        arguments.previewKey = FileUtil.getCacheFilePath(resourceBean.content);
        arguments.filePath = FileUtil.getCcFilePath(resourceBean.resId,
                resourceBean.resId, resourceBean.extName);
        arguments.needDownload = false;
        arguments.type = 1;
        arguments.resourceId = resourceBean.resId;
        arguments.title = resourceBean.getFileName();
        arguments.showDelete = false;
        intent.putExtra("object", arguments);
        intent.putExtra("share_circle", true); //分享到圈子标志
        startActivity(intent);
    }

    /**
     * The only caller passes false, which is forwarded as the "needDownload" extra.
     */
    private void openWebPreview(CourseResourceBean resourceBean, boolean cacheResource) {

        Intent intent = new Intent(this, CCResWebViewPreviewActivity.class);
        intent.putExtra("CCResourceBean", resourceBean);
        intent.putExtra("needDownload", cacheResource);
        startActivity(intent);
    }

    private void openVideoPreview(CourseResourceBean resourceBean, boolean isVideo) {

        Intent intent = new Intent(this, CCResVideoActivity.class);
        intent.putExtra("CCResourceBean", resourceBean);
        intent.putExtra("needDownload", false);
        intent.putExtra("share_circle", true); //分享到圈子标志
        intent.putExtra("record", isVideo);
        startActivity(intent);
    }

    /**
     * Only STORM, VOTE and QUIZ open a screen. A successfully loaded QA or other type closes the
     * dialog and opens nothing.
     */
    private void openActivityResult(Interaction bean) {

        if ("STORM".equals(bean.type)) { // 头脑风暴
            startInteractionActivity(null, IAStormResultActivity3.class, bean);
        } else if ("VOTE".equals(bean.type)) { // 投票
            // Only the vote screen gets an action extra, "reslut"; the other two pass null, which
            // startInteractionActivity skips.
            startInteractionActivity("reslut", IAVoteActivity.class, bean);
        } else if ("QUIZ".equals(bean.type)) { // 测试
            startInteractionActivity(null, IATestActivity.class, bean);
        }
    }

    /**
     * Attaches the interaction together with its obtainScore and courseId. The action extra is
     * added only when non-empty.
     */
    private void startInteractionActivity(String action, Class clazz,
                                          Interaction data) {

        Intent intent = new Intent(this, clazz);
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        intent.putExtra("interaction", data);
        intent.putExtra("share_circle", true); //分享到圈子标志
        intent.putExtra("obtain_score", data.obtainScore);
        intent.putExtra(
                "com.galsavio.mosoteach.clazzCourseId",
                data.courseId);
        startActivity(intent);
    }

    private void openHomeworkResult() {

        Intent intent = new Intent(this, MIPostHwResultActivity.class);
        intent.putExtra("homework", homeworkBean);
        startActivity(intent);
    }

    /**
     * Inflates lazily. Because hideCirclePicker nulls publishView, each show after a hide
     * re-inflates the layout and rebuilds its views and adapter.
     */
    private void showCirclePicker() {
        if (publishView == null) {
            publishView = LayoutInflater.from(this).inflate(
                    R.layout.post_publish_to_layout, rootView, false);
            initCirclePicker();
        }
        rootView.addView(publishView);
        publishView.setVisibility(View.VISIBLE);
    }

    /**
     * Wires cancel and complete to this activity's onClick. Complete starts disabled and
     * hint-coloured, the private row starts hidden, and item clicks go to circleItemClickListener.
     */
    private void initCirclePicker() {
        publishView.setClickable(true);
        publishCancelView = (TextView) publishView
                .findViewById(R.id.post_publish_choose_circle_cancel);
        publishCancelView.setOnClickListener(this);
        publishCompleteView = (TextView) publishView
                .findViewById(R.id.post_publish_choose_circle_complete);
        publishCompleteView.setOnClickListener(this);
        publishCompleteView.setEnabled(false);
        publishCompleteView.setTextColor(BaseUtils
                .getAppColor(R.color.app_hint_text_color));
        privateLayout = (RelativeLayout) publishView
                .findViewById(R.id.post_publish_private_layout_id);
        privateLayout.setOnClickListener(this);
        privateLayout.setVisibility(View.GONE);
        followCheckIcon = (ImageView) publishView
                .findViewById(R.id.my_follow_circle_check_id);
        privateCheckIcon = (ImageView) publishView
                .findViewById(R.id.post_publish_private_check_id);
        circleListView = (MyListView) publishView
                .findViewById(R.id.my_follow_circle_list_id);
        chooseCountView = (TextView) publishView
                .findViewById(R.id.post_publish_choose_count_id);
        circleAdapter = new CircleShareAdapter(this, circleList);
        circleListView.setAdapter(circleAdapter);
        circleListView.setOnItemClickListener(circleItemClickListener);
    }

    /**
     * Acts only while the picker is attached. Removing it, dropping the reference and clearing the
     * selection together mean the next show starts from a fresh layout and an empty selection.
     */
    private void hideCirclePicker() {
        if (publishView != null) {
            if (rootView.indexOfChild(publishView) != -1) {
                rootView.removeView(publishView);
                publishView = null;
                selectedCircleIds.clear();
            }
        }
    }

    private void submitShare(String action){
    	new CircleShareLoadTask(this, action).execute();
    }
    
    /**
     * Fetches the input manager on first use and hides the keyboard using the decor view's window
     * token.
     */
    private void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible picker first; only a second press finishes the screen.
        if (publishView != null
                && publishView.getVisibility() == View.VISIBLE) {
            hideCirclePicker();
        } else {
            finish();
        }
    }

    private void submitToCircles() {
        new CircleShareSubmitTask(this).execute();
    }

    /**
     * Joins ids with commas, for example ["a","b"] gives "a,b," and then "a,b", and a single "7"
     * gives "7". A null or empty list returns "".
     */
    String joinCircleIds(ArrayList<String> ids) {
        String circleIds = null;
        if (ids == null || ids.size() == 0) {
            circleIds = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (String id : ids) {
                builder.append(id + ",");
            }

            // Drops the trailing comma. If the builder holds a single character, circleIds stays
            // null.
            if (builder != null && builder.length() > 1) {
                circleIds = builder.substring(0, builder.length() - 1);
            }
        }
        return circleIds;
    }

    /**
     * Shows a loading dialog, fetches the homework detail in the background, then hands the
     * response to onHomeworkLoaded on the UI thread.
     */
    private class LoadHomeworkTask extends BaseAsyncTask<Void, Void, AppraiseDetailWithResultResponse> {

        private String homeworkId;

        public LoadHomeworkTask(String homeworkId) {

            this.homeworkId = homeworkId;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected AppraiseDetailWithResultResponse doInBackground(Void... params) {

            return fetchHomework(params);
        }

        protected AppraiseDetailWithResultResponse fetchHomework(Void... params) {

            // Passes an empty second argument along with the role from classInfo.
            return shareService.getHomeworkResultDetail(homeworkId, "", classInfo.role);
        }

        @Override
        protected void onPostExecute(AppraiseDetailWithResultResponse response) {

            onHomeworkLoaded(response);
        }

        /**
         * The result text and result files are copied from the current submission onto the bean
         * before the result screen is opened, since that screen receives only this bean.
         */
        protected void onHomeworkLoaded(AppraiseDetailWithResultResponse response) {

            dismissDialogs();
            // When the call succeeds but carries no appraise, the dialog closes and nothing opens.
            if (response.isSuccess()) {
                HomeWorkBean loaded = response.appraise;
                if (loaded != null) {
                    homeworkBean = loaded;
                    if (homeworkBean.currentSubmit != null) {
                        homeworkBean.publishTime = homeworkBean.currentSubmit.content;
                        homeworkBean.resultFiles = homeworkBean.currentSubmit.attachments;
                    }
                    openHomeworkResult();
                }
            } else {
                // Failure codes are left to handleResultCode.
                handleResultCode(response.getResultCode());
            }
        }
    }

    /**
     * Fetches an interaction's detail and opens its result screen. The loading dialog is shown
     * from the constructor rather than onPreExecute, so it appears as soon as the task is created.
     */
    private class LoadInteractionTask extends BaseAsyncTask<Object, Object, Interaction> {

        private String activityId;

        public LoadInteractionTask(String activityId) {

            this.activityId = activityId;
            showLoadingDialog();
        }

        @Override
        protected Interaction doInBackground(Object... params) {

            return shareService.getInteractionDetail(activityId, classInfo.role);
        }

        @Override
        protected void onPostExecute(Interaction response) {

            dismissDialogs();
            // The fetched Interaction itself carries the success flag. Code 2007 shows the
            // deleted-activity message, and every other failure goes to handleResultCode.
            if (response.isSuccess()) {
                openActivityResult(response);
            } else {
                if (response.getResultCode() == 2007) {
                    ToastUtil.showResource(R.string.activity_delete);
                } else {
                    handleResultCode(response.getResultCode());
                }
            }
        }
    }
}
