/*
 * Lets the user pick where a post should be referenced, either into a class course or into a
 * course, and lets them preview the quoted post itself. Two tab labels and a ViewPager hold two
 * fragments, with index 0 for class-course resources and index 1 for course resources. "Next"
 * checks that the id for the active choice is set, then starts DynamicRefToClazzResourceActivity
 * for a result and passes its returned post back up. Tapping the quote card either loads the post
 * detail or interaction on a background task, or opens the test screen directly. It then routes to
 * a viewer chosen by post type or MIME type.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.mosoteach.fragement.RefToClazzResourceFragment;
import com.galsavio.mosoteach.fragement.RefToResourceFragment;
import app.adapter.FragmentListAdapter;
import app.api.ApiClient;
import app.response.PostInteractionResponse;
import app.response.PostDetailResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.MimeTypes;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * 引用内容
 */
public class DynamicReferenceActivity extends MBaseFragmentActivity implements View.OnClickListener {
    /**
     * Matches the result of DynamicRefToClazzResourceActivity in onActivityResult; any other
     * request code is ignored there.
     */
    private static final int REQUEST_CODE = 0x01;

    private TextView backButton;
    private TextView actionButton;

    private RelativeLayout quoteLayout;
    private ImageView quoteImage;
    private TextView quoteTitle;
    private TextView quoteCost;

    /**
     * 0 selects the class-course target and any other value the course target. It is
     * package-private and never assigned in this class, so unless other code sets it, it keeps
     * Java's default of 0.
     */
    int selectType;

    private LinearLayout clazzResourceLayout;
    TextView clazzResourceContent;
    private LinearLayout resourceLayout;
    TextView resourceContent;
    private ViewPager pager;
    TextView lineView;

    private FragmentListAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private RefToClazzResourceFragment clazzResourceFragment;
    private RefToResourceFragment resourceFragment;

    int screenWidth;
    /**
     * Page index into fragments: 0 is clazzResourceFragment and 1 is resourceFragment, the order
     * they are added in initViews.
     */
    int currentPage = 0;

    private ApiClient manager;

    private PostBean post;
    private String postType;

    // 引用目标
    public String clazzCourseId;
    /**
     * These reference targets are public and not assigned in this class; onClick reads whichever
     * one matches selectType.
     */
    public String courseId;
    private CourseResourceBean selectedResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dynamic_reference_layout);

        manager = ApiClient.getInstance();

        // Without a "miPost" extra, post and postType stay null, so the tab labels fall back to
        // the resource texts and the quote card is left unfilled.
        post = (PostBean) getIntent().getSerializableExtra("miPost");
        if (post != null) {
            postType = post.postType;
        }

        initViews();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.title_back_id);

        actionButton = (TextView) findViewById(R.id.title_action_id);

        quoteLayout = (RelativeLayout) findViewById(R.id.dynamic_reference_quote_layout);
        quoteImage = (ImageView) findViewById(R.id.dynamic_reference_quote_img_id);
        quoteTitle = (TextView) findViewById(R.id.dynamic_reference_quote_title_id);
        quoteCost = (TextView) findViewById(R.id.dynamic_reference_quote_cost_id);

        clazzResourceLayout = (LinearLayout) findViewById(R.id.reference_to_clazz_resource_layout_id);
        clazzResourceContent = (TextView) findViewById(R.id.reference_to_clazz_resource_content_id);
        resourceLayout = (LinearLayout) findViewById(R.id.reference_to_resource_id);
        resourceContent = (TextView) findViewById(R.id.reference_to_resource_content_id);
        pager = (ViewPager) findViewById(R.id.dynamic_reference_viewpager_id);
        lineView = (TextView) findViewById(R.id.reference_to_line_id);

        actionButton.setText(R.string.next_text);
        backButton.setText(R.string.reference_txt);

        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        quoteLayout.setOnClickListener(this);
        clazzResourceLayout.setOnClickListener(this);
        resourceLayout.setOnClickListener(this);

        clazzResourceFragment = RefToClazzResourceFragment.newInstance();
        resourceFragment = RefToResourceFragment.newInstance();
        // The add order fixes the page indexes that the tab clicks (0 and 1) and currentPage rely
        // on.
        fragments = new ArrayList<Fragment>();
        fragments.add(clazzResourceFragment);
        fragments.add(resourceFragment);

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPage);
        // pageChangeListener is a field initializer, so it is already built when onCreate runs.
        pager.setOnPageChangeListener(pageChangeListener);

        initLineWidth();
        // Only posts of type "ACT" get interaction wording; every other type, including null, gets
        // resource wording.
        if ("ACT".equals(postType)) {
            clazzResourceContent.setText(BaseUtils.getAppString(R.string.reference_to_clazz_interaction_txt));
            resourceContent.setText(BaseUtils.getAppString(R.string.reference_to_interaction_txt));
        } else {
            clazzResourceContent.setText(BaseUtils.getAppString(R.string.reference_to_clazz_resources_txt));
            resourceContent.setText(BaseUtils.getAppString(R.string.reference_to_resources_txt));
        }

        if (post != null) {
            BitmapUtils.loadImage(quoteImage, post.thumbnailUrl, R.drawable.default_image);

            quoteTitle.setText(post.title);
            // refBeanCount is formatted into the quote_cost_txt string resource.
            quoteCost.setText(getString(R.string.quote_cost_txt, post.refBeanCount));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;

            case R.id.title_action_id:
                // The id required depends on the active target; an empty id shows a toast and
                // breaks out without leaving the screen.
                if (selectType == 0) {
                    if (clazzCourseId == null || TextUtils.isEmpty(clazzCourseId)) {
                        ToastUtil.showResource(R.string.not_select_reference_clazz_course);
                        break;
                    }
                } else {
                    if (courseId == null || TextUtils.isEmpty(courseId)) {
                        ToastUtil.showResource(R.string.not_select_reference_course);
                        break;
                    }
                }

                // Only the id for the chosen target is forwarded, together with the post.
                Intent intent = new Intent(this, DynamicRefToClazzResourceActivity.class);
                intent.putExtra("miPost", post);
                if (selectType == 0) {
                    intent.putExtra("clazzCourseId", clazzCourseId);
                } else {
                    intent.putExtra("courseId", courseId);
                }
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.dynamic_reference_quote_layout:
                // "RES" posts load their resource detail. Quiz posts (checked on type2) open
                // IATestActivity directly without an interaction. Anything else loads the
                // interaction first.
                if ("RES".equals(post.postType)) {
                    new PostLoader().execute(new Void[0]);
                } else if ("QUIZ".equals(post.type2)) {
                    startInteractionActivity(null, IATestActivity.class, null);
                } else {
                    new PostInteractionLoader().execute(new Void[0]);
                }
                break;

            case R.id.reference_to_clazz_resource_layout_id:
                currentPage = 0;
                pager.setCurrentItem(currentPage);
                break;

            case R.id.reference_to_resource_id:
                currentPage = 1;
                pager.setCurrentItem(currentPage);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves this screen open so another target can be chosen.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE:
                // The post returned by the next screen replaces the local one and is handed back
                // unchanged, closing this screen as well.
                post = (PostBean) data.getSerializableExtra("miPost");
                Intent intent = new Intent();
                intent.putExtra("miPost", post);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Restores both tab labels to a white background and grey text.
     */
    final void resetTabColors() {
        clazzResourceContent.setBackgroundColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        resourceContent.setBackgroundColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));

        clazzResourceContent.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
        resourceContent.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
    }

    /**
     * The indicator line is half the screen wide because there are two tabs, for example 1080 px
     * wide gives 540 px. Both margins use the dip_0 dimension.
     */
    private void initLineWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        lp.width = screenWidth / 2;
        lp.leftMargin = BaseUtils.getDimenPixelSize(this, R.dimen.dip_0);
        lp.rightMargin = BaseUtils.getDimenPixelSize(this, R.dimen.dip_0);
        lineView.setLayoutParams(lp);
    }

    // 切换页面的监听
    ViewPager.OnPageChangeListener pageChangeListener = new ReferencePageChangeListener(this);

    /**
     * A resource opens if it is HTML or a URL, or if it is not locked; a locked file of any other
     * type does nothing.
     */
    private void openSelectedResource() {
        if (MimeTypes.isHtml(selectedResource.mimeType) || MimeTypes.isUrl(selectedResource.mimeType)
                || !selectedResource.isLocked()) {
            openResource(selectedResource);
        }
    }

    /**
     * The checks run in order: video, then audio, image, then text/HTML/URL/document files, with
     * the other-preview screen as the fallback. Audio reuses the video screen with record set to
     * false.
     */
    private void openResource(CourseResourceBean resourceBean) {
        // 根据资源类型判断启动activity 的方式
        if (MimeTypes.isVideo(resourceBean.mimeType)) {
            // 视频类内容，直接播放
            openVideoPreview(resourceBean, true);
        } else if (MimeTypes.isAudio(resourceBean.mimeType)) {
            openVideoPreview(resourceBean, false);
        } else if (MimeTypes.isImage(resourceBean.mimeType)) {
            openImagePreview(resourceBean);
        } else if (MimeTypes.isText(resourceBean.mimeType) || MimeTypes.isHtml(resourceBean.mimeType)
                || MimeTypes.isUrl(resourceBean.mimeType) || BaseUtils.isDocumentFile(resourceBean.getFileName())) {
            openWebViewPreview(resourceBean, false);
        } else {
            openOtherPreview(resourceBean);
        }
    }

    private void openOtherPreview(CourseResourceBean resourceBean) {
        Intent intent = new Intent(this, CCResOtherPreviewActivity.class);
        // Here "miPost" carries the boolean true, whereas in the reference flow the same key
        // carries a PostBean.
        intent.putExtra("miPost", true);
        intent.putExtra("CCResourceBean", resourceBean);
        startActivity(intent);
    }

    private void openImagePreview(CourseResourceBean resourceBean) {
        Intent intent = new Intent(this, ImageViewerActivity.class);
        ImgViewerArguments targetBean = new ImgViewerArguments();

        // Both filePath and previewKey are the cache path derived from the resource content, which
        // also serves as the URL.
        targetBean.url = resourceBean.content;
        targetBean.filePath = FileUtil.getCacheFilePath(resourceBean.content);
        targetBean.previewKey = FileUtil.getCacheFilePath(resourceBean.content);
        targetBean.checkable = false;
        // The viewer shows exactly one image, read-only and not selectable.
        targetBean.imageCount = 1;
        targetBean.source = resourceBean.source;
        targetBean.title = resourceBean.getFileName();

        targetBean.readOnly = true;

        intent.putExtra("object", targetBean);
        intent.putExtra("miPost", true);
        startActivity(intent);
    }

    /**
     * openResource always passes false for needDownload.
     */
    private void openWebViewPreview(CourseResourceBean resourceBean, boolean needDownload) {
        Intent intent = new Intent(this, CCResWebViewPreviewActivity.class);
        intent.putExtra("CCResourceBean", resourceBean);
        intent.putExtra("remoteUrl", resourceBean.content);
        intent.putExtra("needDownload", needDownload);
        startActivity(intent);
    }

    private void openVideoPreview(CourseResourceBean resourceBean, boolean isVideo) {
        Intent intent = new Intent(this, CCResVideoActivity.class);
        intent.putExtra("CCResourceBean", resourceBean);
        intent.putExtra("needDownload", false);
        intent.putExtra("miPost", true);
        intent.putExtra("record", isVideo);
        startActivity(intent);
    }

    /**
     * onPreExecute shows the loading UI, doInBackground fetches the post detail by post.id, and
     * onPostExecute casts the result and hands it to onPostLoaded.
     */
    private class PostLoader extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            onPostLoaded((PostDetailResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadPost((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        protected PostDetailResponse loadPost(Void... vd) {
            return manager.getCirclePostDetailRes(post.id);
        }

        protected void onPostLoaded(PostDetailResponse postDetail) {
            // The base onPostExecute runs before the loading UI is dismissed. On success, the
            // response's post becomes selectedResource and goes through the lock check in
            // openSelectedResource; on failure nothing happens.
            super.onPostExecute(postDetail);
            dismissLoading();

            if (postDetail.isSuccess()) {
                selectedResource = postDetail.post;
                openSelectedResource();
            }
        }
    }

    /**
     * Same lifecycle as PostLoader, but it fetches the post's interaction and routes on the
     * response type.
     */
    private class PostInteractionLoader extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            onInteractionLoaded((PostInteractionResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInteraction((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        protected PostInteractionResponse loadInteraction(Void... vd) {
            return manager.getPostInteraction(post.id);
        }

        protected void onInteractionLoaded(PostInteractionResponse postDetail) {
            super.onPostExecute(postDetail);
            dismissLoading();

            if (postDetail.isSuccess()) {
                // Each known type opens its own screen: "HWR" gets the whole response, while
                // "VOTE", "STORM" and "QUIZ" pass the response's activity. Any other type is
                // ignored.
                if ("HWR".equals(postDetail.type)) {
                    Intent intent = new Intent(DynamicReferenceActivity.this, MIPostHwResultActivity.class);
                    intent.putExtra("postInteraction", postDetail);
                    startActivity(intent);
                } else if ("VOTE".equals(postDetail.type)) {
                    // The action string "reslut" is passed exactly as written.
                    startInteractionActivity("reslut", IAVoteActivity.class, postDetail.activity);
                } else if ("STORM".equals(postDetail.type)) {
                    startInteractionActivity(null, IAStormResultActivity3.class, postDetail.activity);
                } else if ("QUIZ".equals(postDetail.type)) {
                    startInteractionActivity(null, IATestActivity.class, postDetail.activity);
                }
            }
        }
    }

    /**
     * Every launch carries the boolean "miPost" flag and post_id. The action is added only when
     * non-empty, and the interaction, its score and its courseId only when interaction is
     * non-null, so the direct quiz path sends just post_id and the flag.
     */
    private void startInteractionActivity(String action, Class targetClass, Interaction interaction) {
        Intent intent = new Intent(this, targetClass);

        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }

        intent.putExtra("miPost", true);
        intent.putExtra("post_id", post.id);
        if (interaction != null) {
            intent.putExtra("interaction", interaction);
            intent.putExtra("obtain_score", interaction.score);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", interaction.courseId);
        }

        startActivity(intent);
    }
}
