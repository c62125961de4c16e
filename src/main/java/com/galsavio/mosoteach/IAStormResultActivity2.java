/*
 * Shows the results of the interaction's first topic as a list, with a strip of tag chips for
 * filtering and a collapsible panel holding the topic text and an attachment grid. onCreate binds
 * the views, then initData reads the "interaction" extra, works out pixel sizes and local
 * attachment paths, and starts an unfiltered search. Each search runs a background task that
 * fetches the tag list and then either the tag-filtered results or all results. Back on the UI
 * thread it rebuilds the chips and a new result adapter. A chip click feeds its tag id back into
 * search. The toggle and the arrow open or close the detail panel, adding or removing a global
 * layout listener on the root view.
 */
package com.galsavio.mosoteach;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.adapter.AttachmentListAdapter;
import app.adapter.StormResultAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.TagListResponse;
import app.response.TopicDetailParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.InteractionTag;
import com.galsavio.bean.UploadTask;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.view.MyGridView;
import com.galsavio.view.Space;

import java.util.ArrayList;
import java.util.HashMap;

public class IAStormResultActivity2 extends BaseActivity implements View.OnClickListener {

    /**
    * 附件的临时文件夹
    */
    public final static String TEMP_DIR = "IAS_TEMP";

    private SwipeRefreshLayout refreshLayout;
    public ListView resultList;

    private StormResultAdapter resultAdapter;// 结果列表适配器

    private Interaction interaction;
    private TextView titleView;
    TextView topicDetailView;
    private LinearLayout tagContainer;
    private ToggleButton topicToggle;
    private ImageView arrowView;
    private RelativeLayout detailLayout, rootView;
    LinearLayout imageLayout;
    private ImageView lightView;
    private MyGridView attachmentGrid;
    private Space attachmentLine;

    private AttachmentListAdapter attachmentAdapter;
    InteractionBean topic;
    /**
     * Index into tags of the last clicked chip, read back from the chip's view tag that renderTags
     * stored.
     */
    private int selectedTag;
    private int tagMargin;
    private int tagPaddingV;
    private int tagPaddingH;
    private int gridSpacing;

    private ArrayList<InteractionTag> tags;// 当前主题的所有标签列表
    private ArrayList<ExamPaper> results;// 当前主题所有结果列表
    private String courseId;
    private String resultId;
    /**
     * 选中的标签key
     */
    public String selectedTagKey;

    HorizontalScrollView tagScroll;
    private ApiClient dataManager;
    int screenHeight;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    private int imageSize;

    private int maxTagWidth;

    ArrayList<String> selectedFiles = new ArrayList<String>();
    /**
     * One local temp path per attachment of the first topic, in attachment order.
     */
    ArrayList<String> attachmentPaths = new ArrayList<String>();
    /**
     * Static, so it outlives any single activity instance; put replaces an earlier entry that has
     * the same path.
     */
    public static HashMap<String, UploadTask> attachmentMap = new HashMap<String, UploadTask>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia_storm_result_layout2);

        // initViews must run first because initData writes into titleView, topicDetailView and
        // attachmentGrid.
        initViews();
        initData();
    }

    @Override
    public ClassInfo getClassInfo() {
        return user;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setOnClickListener(this);

        imageLayout = (LinearLayout) findViewById(R.id.content_img_layout);
        arrowView = (ImageView) findViewById(R.id.iasr_topicBtn_arrow);
        lightView = (ImageView) findViewById(R.id.iasr_refreshLightView_id);
        tagContainer = (LinearLayout) findViewById(R.id.iasr_allTagList_id);

        topicToggle = (ToggleButton) findViewById(R.id.iasr_topicBtn_id);

        topicDetailView = (TextView) findViewById(R.id.iasr_topicDetail_id);
        // Lets the subject text scroll inside its own bounds instead of growing the layout.
        topicDetailView.setMovementMethod(new ScrollingMovementMethod());

        rootView = (RelativeLayout) findViewById(R.id.storm_result_rootView_rl);
        attachmentGrid = (MyGridView) findViewById(R.id.result_attachment_show);
        attachmentLine = (Space) findViewById(R.id.result_attachment_line);

        resultList = (ListView)findViewById(R.id.storm_result_item_list);
        tagScroll = (HorizontalScrollView)findViewById(R.id.storm_result_tag_hsv);

        topicToggle.setOnClickListener(this);
        arrowView.setOnClickListener(this);

        detailLayout = (RelativeLayout)findViewById(R.id.stem_layout_detail);

        initRefresh();
    }

    public HorizontalScrollView getTagScroll() {
        return tagScroll;
    }
    public ListView getResultList() {
        return resultList;
    }

    private void initData() {
        // The launching intent must carry a serializable Interaction under "interaction"; courseId
        // is read from it on the next line.
        interaction = (Interaction) getIntent().getSerializableExtra("interaction");
        courseId = interaction.courseId;
        dataManager = ApiClient.getInstance(getApplicationContext());
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Dimension resources converted to pixels: the gap between chips and their vertical and
        // horizontal padding.
        int margin = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_20);
        tagMargin = margin;
        int padding5 = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_5);
        tagPaddingV = padding5;
        int padding10 = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_10);
        tagPaddingH = padding10;

        gridSpacing = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_30);
        imageSize = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_70);

        // Only the first topic is used anywhere in this screen, here and in both tasks.
        topic = interaction.topics.get(0);
        titleView.setText(interaction.title);
        topicDetailView.setText(topic.subject);
        topicDetailView.setOnLongClickListener(topicLongClickListener);
        if (interaction.topics.get(0).attachments.size() > 0) {
            String tempDir = String.format("%s/%s", FileUtil.getCcDir(courseId), TEMP_DIR);
            for (UploadTask task : interaction.topics.get(0).attachments) {
                // The extension is appended with no separator, so md5 "abc" with extName ".PDF"
                // gives <courseDir>/IAS_TEMP/abc.pdf.
                String filePath = new StringBuilder(tempDir).append("/")
                        .append(task.md5).append(task.extName.toLowerCase()).toString();
                attachmentPaths.add(filePath);
                attachmentMap.put(filePath, task);
            }
        }
        // The grid adapter gets the UploadTask list itself, not the derived paths.
        attachmentAdapter = new AttachmentListAdapter(this, topic.attachments);
        attachmentGrid.setAdapter(attachmentAdapter);
        attachmentGrid.setOnItemClickListener(new PreviewItemClickListener(this));

        maxTagWidth = BaseUtils.getDimenPixelSize(this, R.dimen.dip_100);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        // A null key makes search build the no-argument SearchTask, which loads all results.
        search((String) null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.result_list_by_tag_id:
            LogUtil.info("IAStormResultActivity", "点击标签了...................");
            // Maps the chip back to its position in tags; tags must still be the list these chips
            // were built from.
            selectedTag = (Integer) view.getTag(R.id.find_result_list_by_tag_id);
            ((TextView) view).setTextColor(Color.WHITE);
            selectedTagKey = tags.get(selectedTag).id;
            // The search runs asynchronously, so the chips are highlighted now; when it finishes,
            // renderTags rebuilds them and keeps the highlight by matching selectedTagKey.
            search(selectedTagKey);
            highlightTag(selectedTag);
            break;
        case R.id.iasr_topicBtn_id:
            // The toggle has already flipped its checked state by the time onClick runs, so
            // isChecked is the new state.
            updateTopicVisibility(topicToggle.isChecked());
            break;
        case R.id.iasr_topicBtn_arrow:
            // setChecked does not fire the click listener, so the arrow flips the toggle and
            // applies the same update itself.
            topicToggle.setChecked(!topicToggle.isChecked());
            updateTopicVisibility(topicToggle.isChecked());
            break;
        default:
            break;
        }
    }

    private void updateTopicVisibility(boolean opened) {
        if (opened) {
            detailLayout.setVisibility(View.VISIBLE);
            topicDetailView.setVisibility(View.VISIBLE);
            attachmentGrid.setVisibility(View.VISIBLE);
            attachmentLine.setVisibility(View.VISIBLE);
            arrowView.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
            // The listener is added on open and removed on close, so it only receives layout
            // passes while the panel is shown.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } else {
            detailLayout.setVisibility(View.GONE);
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            topicDetailView.setVisibility(View.GONE);
            attachmentGrid.setVisibility(View.GONE);
            attachmentLine.setVisibility(View.GONE);
            tagScroll.setVisibility(View.VISIBLE);
            arrowView.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
        }
    }

    public void search(String tagKey) {
        // An empty key is treated like null, so both give an unfiltered search.
        SearchTask task = TextUtils.isEmpty(tagKey) ? new SearchTask() : new SearchTask(tagKey);
        task.execute();
    }

    /**
     * tags渲染
     * @param tags
     */
    private void renderTags(ArrayList<InteractionTag> tags) {
        if (tagContainer.getChildCount() > 0) {
            tagContainer.removeAllViews();
        }
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = new TextView(this);
            tag.setText(tags.get(i).tag + "(" + tags.get(i).resultCount + ")");
            tag.setTextSize(16);
            // With no tag chosen yet, the first chip is shown as selected.
            if (TextUtils.isEmpty(selectedTagKey)) {
                if (i == 0) {
                    tag.setTextColor(Color.WHITE);
                    tag.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_bg));
                } else {
                    tag.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                    tag.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_unfocus_bg));
                }
            } else {
                // Otherwise the chip whose id equals selectedTagKey is shown as selected, and
                // every other chip is shown unselected.
                if (TextUtils.equals(tags.get(i).id, selectedTagKey)) {
                    tag.setTextColor(Color.WHITE);
                    tag.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_bg));
                } else {
                    tag.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                    tag.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_unfocus_bg));
                }
            }
            tag.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);

            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only gaps between chips get a margin: with 3 chips, chips 0 and 1 get rightMargin
            // and chip 2 does not.
            if (i != tags.size() - 1) {
                lp.rightMargin = tagMargin;
            }
            tag.setSingleLine();
            // Every chip shares one view id so onClick sends them all to one case; the stored
            // index tells them apart.
            tag.setId(R.id.result_list_by_tag_id);
            tag.setTag(R.id.find_result_list_by_tag_id, i);
            tag.setOnClickListener(this);
            tagContainer.addView(tag, lp);
        }
    }

    /**
     * 高亮显示标签
     * @param pos
     */
    private void highlightTag(int pos) {
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            TextView tag = (TextView) tagContainer.getChildAt(i);
            if (pos == i) {
                tag.setTextColor(Color.WHITE);
                tag.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_bg));
            } else {
                tag.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                tag.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_unfocus_bg));
            }
        }
    }

    private void initRefresh() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.storm_list_refresh_id);
        refreshLayout.setOnRefreshListener(refreshListener);
        // setColorScheme takes color resource ids for the spinner's colors.
        refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    /**
     * The guard matters because stopRefresh runs after every search, including ones not started by
     * a pull.
     */
    private void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 按标签筛选结果的task
     */
    private class SearchTask extends BaseAsyncTask {
        private boolean useAllTags;
        private String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword;
        }

        public SearchTask() {
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Object doInBackground(Object... params) {
            InteractionBean question = interaction.topics.get(0);
            // The tag list is always fetched first; if that call fails, its own response is what
            // gets returned.
            TagListResponse resp = dataManager.listInteractionTags(question.topicId);
            ResponseParser result = resp;
            if (resp.isSuccess()) {
                // Written on the background thread and read by onPostExecute on the UI thread
                // after the task ends.
                tags = resp.getTags();
                LogUtil.debug("allTags", "allTagessize=" + tags.size());
                if (!TextUtils.isEmpty(keyword)) {
                    // 先判断标签里是否筛选到数据.有则显示.否则显示全部评价列表数据
                    TopicDetailParser detailResp = dataManager.listInteractionResultsWithTag(interaction.interactionId,
                            keyword, user.role);
                    if (!detailResp.isSuccess()) {
                        return detailResp;
                    }
                    // The filtered results sit at topics[0].options[0].examPapers of the returned
                    // detail.
                    ArrayList<ExamPaper> curResults = detailResp.getTopic().topics.get(0).options.get(0).examPapers;
                    if (curResults != null && curResults.size() > 0) {
                        // A non-empty filtered list is shown; an empty or null one falls through
                        // to loading every result.
                        return detailResp;
                    }
                    // 筛选标签没有对应的数据.显示全部数据
                    useAllTags = true;
                }
                result = dataManager.listInteractionResults(interaction.interactionId, user.role);
            }
            // A successful result here always comes from one of the results calls, because the tag
            // response is only returned when it failed.
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissLoading();
            ResponseParser resp = (ResponseParser) result;
            if (resp.isSuccess()) {
                tagContainer.removeAllViews();
                renderTags(tags);
                // The cast relies on the rule above: only success reaches this branch.
                TopicDetailParser topic = (TopicDetailParser) result;
                if (results != null) {
                    // Empties the previous list in place before the field is pointed at the new
                    // one.
                    results.clear();
                }
                results = topic.getTopic().topics.get(0).options.get(0).examPapers;
                resultAdapter = new StormResultAdapter(IAStormResultActivity2.this, results,
                        courseId, topic.getTopic().topics.get(0).topicId);
                resultList.setAdapter(resultAdapter);
                // Keeps the detail's groupKey as the current result id.
                resultId = topic.getTopic().groupKey;
                // Ends the pull-to-refresh indicator; the error branch below ends it as well.
                stopRefresh();
            } else {
                stopRefresh();
                switch (resp.getResultCode()) {
                case 1101:
                    ToastUtil.showResource(R.string.storm_is_running);
                    finish();
                    break;
                default:
                    // Any other code goes to the shared handleErrorCode in the base activity.
                    handleErrorCode(resp.getResultCode());
                    break;
                }
            }
        }
    }


    /**
     * 异步加载tags标签task
     */
    private class TagsLoadTask extends BaseAsyncTask {

        /**
         * Makes the same tag-then-results calls as an unfiltered SearchTask, but its onPostExecute
         * only redraws the chips.
         */
        @Override
        protected Object doInBackground(Object... params) {
            InteractionBean question = interaction.topics.get(0);
            TagListResponse resp = dataManager.listInteractionTags(question.topicId);
            ResponseParser result = resp;
            if (resp.isSuccess()) {
                tags = resp.getTags();
                LogUtil.debug("allTags", "allTagessize=" + tags.size());
                result = dataManager.listInteractionResults(interaction.interactionId, user.role);
            }
            return result;
        }


        @Override
        protected void onPostExecute(Object result) {
            // Unlike SearchTask, this task calls no showLoading and no stopRefresh.
            dismissLoading();
            ResponseParser resp = (ResponseParser) result;
            if (resp.isSuccess()) {
                tagContainer.removeAllViews();
                renderTags(tags);
            } else {
                handleErrorCode(resp.getResultCode());
            }
        }
    }

    /**
     * Reloads only the chips, keeping the current result list and adapter.
     */
    public void loadTags() {
        new TagsLoadTask().execute();
    }

    public void scrollToPosition(int i) {
        // Moves the list straight to item i, with no scroll animation.
        resultList.setSelection(i);
    }

    /**
     * Field initializers run before onCreate, so these listeners receive the activity before any
     * views are bound.
     */
    private View.OnLongClickListener topicLongClickListener = new LongClickCopyListener(this);

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ScrollButtonLayoutListener(this);
    private boolean isFirstLoad = true;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener2(this);


}
