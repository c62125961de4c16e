/*
 * Lets the user pick interactions or resources from a library list, then either imports them into
 * a class course or passes one of them to CircleShareActivity for sharing. onCreate calls
 * initViews to read the intent extras and bind the views, then starts a background load chosen by
 * fromWhere and isShareCircle. The load tasks receive this activity, and the package-visible
 * marking, empty-view and sizing helpers work on interactionItems, resourceItems and sectionCount.
 * Row taps toggle entries in selectedInteractions or selectedResourceIds, allowing only one in
 * share mode, and the title action is clickable only while something is selected. Importing
 * resources flips a ViewFlipper to a release-options page whose submit button runs LeadSubmitTask;
 * importing interactions goes through a confirm dialog instead.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.adapter.InteractionLeadAdapter;
import app.adapter.ResourceForLeadAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ChoiceItem;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.bean.Submission;
import com.galsavio.view.MTTextView;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class ForLeadKUEditActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private final String TAG = "InteractionKUEditActivity";

    /**
     * Request code for the course picker; its result resets paging, clears the rows and reloads
     * the list for the returned course id.
     */
    public static final int REQUEST_COURSE = 22;
    /**
     * Values of fromWhere, read from an intent extra whose default is 0; 0 matches neither value,
     * so onCreate then starts no load.
     */
    public static final int FROM_INTERACTION = 1;
    public static final int FROM_RESOURCE = 2;
    /**
     * Request code for CircleShareActivity; any result other than a cancel finishes this activity
     * with RESULT_OK.
     */
    public static final int REQUEST_SHARE = 3;

    /**
     * Rows of the interaction list; onActivityResult clears them on a course change, and the
     * marking and sorting methods set section-head flags on them in place.
     */
    ArrayList<ChoiceItem> interactionItems = new ArrayList<ChoiceItem>();
    /**
     * Rows of the resource list; each row's title serves as its selection key in
     * selectedResourceIds, and shareResource copies the other fields of the matching row into the
     * bean.
     */
    ArrayList<Submission> resourceItems = new ArrayList<Submission>();
    InteractionLeadAdapter interactionAdapter;
    ResourceForLeadAdapter resourceAdapter;
    ListView listView;
    TextView footerView, emptyView;

    private TextView titleBackView, titleActionView;
    private RelativeLayout titleLayout;
    private TextView courseNameView;
    private TextView typeHintView;

    private ViewFlipper viewFlipper;
    private TextView selectedCountView;
    private TextView releaseNowView, releaseLaterView;
    private TextView releaseManualView, releaseTimedView;
    private MIDatePicker timePicker;
    MTTextView releaseTimeChosenView;
    private LinearLayout releaseMethodLayout, timedLayout;

    /**
     * Titles of the chosen resource rows, in tap order; joinIds turns them into the
     * comma-separated string that LeadSubmitTask sends.
     */
    private ArrayList<String> selectedResourceIds;
    /**
     * Chosen interaction rows; contains and remove match entries through ChoiceItem.equals.
     */
    private ArrayList<ChoiceItem> selectedInteractions = new ArrayList<ChoiceItem>();
    private String currentResourceId;
    private ChoiceItem currentInteraction;

    /**
     * courseId is the current list filter and changes with each course pick; originalCourseId
     * keeps the starting value; clazzCourseId is the import target that submitLead puts in the
     * bean.
     */
    String courseId, originalCourseId, clazzCourseId;
    private String courseName;

    /**
     * While true, submitLead sends release status Y and does not read isReleaseTimed.
     */
    private boolean isReleaseNow = true;

    /**
     * Read by submitLead only when isReleaseNow is false.
     */
    private boolean isReleaseTimed = false;

    /**
     * Chosen release time, as text sent in releaseTime and in milliseconds for the five-minute
     * check in submitLead; this class only reads both values.
     */
    String releaseTimeText;
    long releaseTimeMillis;

    /**
     * pageIndex goes back to 1 whenever a new course is picked.
     */
    int pageIndex = 1, pageSize = 50;

    /** 来源：FROM_INTERACTION 或 FROM_RESOURCE */
    int fromWhere;

    /**
     * Created on first need in confirmGiveUp and reused for every later prompt.
     */
    private DialogInterface.OnClickListener giveUpListener;

    private InputMethodManager inputMethodManager;

    /**
     * Attached to timePicker in initViews.
     */
    private MIDatePicker.DateChangeListener timeChangeListener = new LeadDatePickListener(this);
    EditText searchEdit;
    RelativeLayout searchLayout;
    /**
     * Attached to searchEdit in initViews.
     */
    private TextWatcher searchWatcher = new LeadSearchTextWatcher(this);
    ApiClient dataManager;
    /**
     * Pixel size of the dip_10 dimension, used as top and bottom padding of footerTipView.
     */
    private int paddingDip;

    /**
     * Both come from intent extras; shareType is compared with "CREATE" to choose an interaction
     * share over a homework-result share.
     */
    boolean isShareCircle;
    String shareType;

    /**
     * Number of section heads set by the last marking pass; updateFooterVisibility adds 24dp per
     * head to its height estimate.
     */
    private int sectionCount;
    /**
     * Hint row built in code; added as a list footer only outside share mode.
     */
    private TextView footerTipView;

    /**
     * Cleared when the title action is pressed so list taps cannot change the selection while the
     * next step is open; onActivityResult and showResourcePage set it back.
     */
    boolean itemClickEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_and_res_ku_forlead_layout);
        // initViews must run before the branches below, since it sets fromWhere, isShareCircle,
        // shareType and courseId from the intent.
        initViews();

        // Sharing an interaction or a homework result hides the course title bar and loads by
        // shareType rather than by course id; the return keeps the branches below from starting a
        // second load.
        if (isShareCircle && fromWhere == FROM_INTERACTION) {
            titleLayout.setVisibility(View.GONE);
            typeHintView.setVisibility(View.VISIBLE);

            if (shareType.equals("CREATE")) {
                titleBackView.setText(R.string.share_choose_interaction);
                typeHintView.setText(R.string.cirlce_share_interaction);
            } else {
                titleBackView.setText(R.string.share_choose_hwresult);
                typeHintView.setText(R.string.cirlce_share_homework);
            }

            loadShareCircles(shareType);
            return;
        }

        if (fromWhere == FROM_INTERACTION) {
            // Role 3 drops the course filter: the label shows the whole-list text and the list
            // loads with an empty course id.
            if (3 == getClassInfo().role) {
                courseNameView.setText(R.string.whole_text);
                courseId = "";
            }
            loadInteractionList(courseId);
        } else if (fromWhere == FROM_RESOURCE) {
            // Resource sharing always loads with an empty course id, matching the courseId set in
            // initViews.
            if (isShareCircle) {
                loadResourceList("");
                typeHintView.setVisibility(View.VISIBLE);
                typeHintView.setText(R.string.cirlce_share_resource);
                courseNameView.setText(R.string.whole_text);
            } else {
                if (3 == getClassInfo().role) {
                    courseNameView.setText(R.string.whole_text);
                    courseId = "";
                }
                loadResourceList(courseId);
            }
        }
    }

    /**
     * Both getters return the live lists held by this activity, so changes made through them are
     * changes to the selection itself.
     */
    public ArrayList<String> getSelectedResourceIds() {
        return selectedResourceIds;
    }

    public ArrayList<ChoiceItem> getSelectedInteractions() {
        return selectedInteractions;
    }

    /**
     * Reads the intent extras, binds views and listeners, builds both list footers and leaves the
     * title action disabled until something is selected.
     */
    private void initViews() {
        dataManager = ApiClient.getInstance();
        paddingDip = BaseUtils.getDimenPixelSize(this, R.dimen.dip_10);

        isShareCircle = getIntent().getBooleanExtra("share_circle", false);
        shareType = getIntent().getStringExtra("type");

        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        courseName = getIntent().getStringExtra("com.galsavio.mosoteach.courseName");
        fromWhere = getIntent().getIntExtra("com.galsavio.mosoteach.fromwhere", 0);
        // In resource share mode the courseId extra is ignored and the list loads unfiltered.
        if (fromWhere == FROM_RESOURCE && isShareCircle) {
            courseId = "";
        } else {
            courseId = getIntent().getStringExtra("com.galsavio.mosoteach.courseId");
        }
        // Kept as the starting course id; later course picks change only courseId.
        originalCourseId = courseId;

        emptyView = (TextView) findViewById(R.id.there_is_no_item_tv);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        courseNameView = (TextView) findViewById(R.id.interaction_to_lead_course_name_tv);
        searchEdit = (EditText) findViewById(R.id.ku_list_search_et);
        footerTipView = new TextView(this);
        footerTipView.setPadding(0, paddingDip, 0, paddingDip);
        footerTipView.setTextSize(12);
        footerTipView.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        footerTipView.setGravity(Gravity.CENTER);
        searchEdit.addTextChangedListener(searchWatcher);
        searchLayout = (RelativeLayout) findViewById(R.id.ku_list_search_et_rl);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        typeHintView = (TextView) findViewById(R.id.interation_type_hint);
        courseNameView.setText(courseName);

        // The title action reads "next" in interaction share mode and for every resource case,
        // where it opens the release page or the share screen; interaction import mode uses the
        // import label instead.
        if (fromWhere == FROM_INTERACTION) {
            titleBackView.setText(R.string.interaction_ku_text);
            if (isShareCircle) {
                titleActionView.setText(R.string.next_text);
            } else {
                titleActionView.setText(R.string.to_lead_text);
                footerTipView.setText(getString(R.string.resource_lead_interaction_bottom_text));
            }
        } else if (fromWhere == FROM_RESOURCE) {
            titleBackView.setText(R.string.resource_ku_text);
            titleActionView.setText(R.string.next_text);
            if (!isShareCircle) {
                footerTipView.setText(getString(R.string.resource_lead_res_bottom_text));
            }
        }

        listView = (ListView) findViewById(R.id.interaction_list_lv);
        // footerTipView is added before footerView, so the hint sits above the load-more row;
        // share mode adds only the load-more row.
        if (!isShareCircle) {
            listView.addFooterView(footerTipView);
        }
        listView.setOnItemClickListener(this);

        // 事件监听
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        courseNameView.setOnClickListener(this);

        viewFlipper = (ViewFlipper) findViewById(R.id.for_lead_ku_viewflipper);
        selectedCountView = (TextView) findViewById(R.id.tv_res_list_choosed_item_count);

        releaseNowView = (TextView) findViewById(R.id.resource_upload_release_tv);
        releaseLaterView = (TextView) findViewById(R.id.resource_upload_no_release_tv);
        releaseMethodLayout = (LinearLayout) findViewById(R.id.resource_upload_release_method_ll);
        releaseManualView = (TextView) findViewById(R.id.resource_release_by_manual);
        releaseTimedView = (TextView) findViewById(R.id.resource_upload_timed);
        timedLayout = (LinearLayout) findViewById(R.id.resource_upload_timed_ll);
        timePicker = (MIDatePicker) findViewById(R.id.resource_time_picker_ku_for_lead);
        releaseTimeChosenView = (MTTextView) findViewById(R.id.resource_upload_release_time_choosed);
        timePicker.setOnChangerListener(timeChangeListener);

        releaseNowView.setOnClickListener(this);
        releaseLaterView.setOnClickListener(this);
        releaseManualView.setOnClickListener(this);
        releaseTimedView.setOnClickListener(this);

        findViewById(R.id.resource_upload_btn).setOnClickListener(this);

        selectedResourceIds = new ArrayList<String>();

        // Nothing is selected yet, so the action starts greyed out.
        disableConfirm();
        // The load-more footer is inflated with the application context and starts INVISIBLE,
        // which keeps its space in the list while it is hidden.
        footerView = (TextView) BaseUtils.inflateView(getApplicationContext(),
                R.layout.member_detail_footer_tv);
        listView.addFooterView(footerView);
        footerView.setOnClickListener(this);

        footerView.setText(R.string.click_to_load_more);
        footerView.setVisibility(View.INVISIBLE);

    }

    public boolean isShareCircle() {
        return isShareCircle;
    }

    /**
     * Each call starts one load task on the shared executor; the load-more footer calls this again
     * with the same courseId, and onActivityResult is the only place that resets pageIndex.
     */
    void loadInteractionList(String courseId) {
        new LoadInteractionPageTask(ForLeadKUEditActivity.this, courseId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Marks the first item of each run of equal groupId as sectionHead and counts the heads in
     * sectionCount, which feeds the height estimate in updateFooterVisibility. Runs are only
     * correct when equal groupIds are adjacent, and groupId must be non-null. Example: A,A,B,B,C
     * gives heads at indexes 0, 2 and 4 and a count of 3.
     */
    final void markInteractionSections() {
        sectionCount = 0;
        if (interactionItems.size() == 0) {
            return;
        }
        ChoiceItem first = interactionItems.get(0);
        first.sectionHead = true;
        sectionCount++;
        for (int i = 1; i < interactionItems.size(); i++) {
            ChoiceItem cur = interactionItems.get(i);
            ChoiceItem next = i + 1 < interactionItems.size() ? interactionItems.get(i + 1) : null;
            // Index 1 is compared with the first item separately, because inside the loop each
            // step only flags the item after cur.
            if (i == 1 && !first.groupId.equals(cur.groupId)) {
                cur.sectionHead = true;
                sectionCount++;
            }
            if (next != null && !cur.groupId.equals(next.groupId)) {
                next.sectionHead = true;
                sectionCount++;
            }
        }

    }

    /**
     * 按日期排序，并标记每天的第一项
     */
    final void sortAndMarkInteractionDays() {
        // Sorts newest createTime first, then flags a head wherever clazzCourseId changes between
        // neighbours; unlike the other marking passes it does not touch sectionCount.
        if (interactionItems.size() == 0) {
            return;
        }
        Collections.sort(interactionItems, new InteractionDateComparator());
        ChoiceItem first = interactionItems.get(0);
        first.sectionHead = true;
        for (int i = 1; i < interactionItems.size(); i++) {
            ChoiceItem cur = interactionItems.get(i);
            ChoiceItem next = i + 1 < interactionItems.size() ? interactionItems.get(i + 1) : null;
            if (i == 1 && !first.clazzCourseId.equals(cur.clazzCourseId)) {
                cur.sectionHead = true;
            }
            if (next != null && !cur.clazzCourseId.equals(next.clazzCourseId)) {
                next.sectionHead = true;
            }
        }
    }

    /**
     * showEmptyView and showFooterTip are opposites: exactly one of the empty text and the hint
     * footer is visible after either call.
     */
    final void showEmptyView() {
        footerTipView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    final void showFooterTip() {
        footerTipView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Colours the whole message with the hint colour; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
     * at either end from taking on the span.
     */
    void showEmptyMessage(int resId) {
        String emptyHit = getString(resId);
        SpannableStringBuilder spannable = new SpannableStringBuilder(emptyHit);
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.app_hint_text_color)), 0,
                emptyHit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyView.setText(spannable);
    }

    /**
     * Starts one resource load task on the shared executor for the given course id; an empty id
     * loads the whole list.
     */
    void loadResourceList(String courseId) {
        new LoadResourceListTask(ForLeadKUEditActivity.this, courseId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * 列表高度超过窗口高度时显示搜索栏，否则隐藏
     */
    final void updateFooterVisibility() {
        // The estimate is 50dp and 48dp of fixed rows, 50dp per item and 24dp per section head,
        // plus outRect.top for the area above the window. Example, if dpToPx gives 2px per dp: 10
        // items and 2 heads give 100+96+1000+96 = 1292px plus the top offset, which exceeds a
        // 1280px screen, so the search bar shows.
        int screenHight = BaseUtils.getScreenHeight(this);
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int visibleHeight = 0;
        // When fromWhere matches neither value the estimate stays 0 and the search bar is hidden.
        if (fromWhere == FROM_INTERACTION) {
            visibleHeight = BaseUtils.dpToPx(this, 50.f) + BaseUtils.dpToPx(this, 48.f)
                    + BaseUtils.dpToPx(this, 50.f) * interactionItems.size() + sectionCount
                    * BaseUtils.dpToPx(this, 24.f) + outRect.top;
        } else if (fromWhere == FROM_RESOURCE) {
            visibleHeight = BaseUtils.dpToPx(this, 50.f) + BaseUtils.dpToPx(this, 48.f)
                    + BaseUtils.dpToPx(this, 50.f) * resourceItems.size() + sectionCount
                    * BaseUtils.dpToPx(this, 24.f) + outRect.top;
        }
        LogUtil.verbose(getLocalClassName(), "viewHeight " + visibleHeight + " rect.top "
                + outRect.top + " windowHeight " + screenHight);
        if (visibleHeight > screenHight) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same run marking as markInteractionSections, but grouped by teacherName and flagged through
     * allowLate. Heads are counted in the same sectionCount.
     */
    final void markResourceSections() {
        // Resets the shared counter, so a resource pass never adds to a count left by an
        // interaction pass.
        sectionCount = 0;
        if (resourceItems.size() == 0) {
            return;
        }
        Submission first = resourceItems.get(0);
        first.allowLate = true;
        sectionCount++;
        for (int i = 1; i < resourceItems.size(); i++) {
            Submission cur = resourceItems.get(i);
            Submission next = i + 1 < resourceItems.size() ? resourceItems.get(i + 1) : null;
            if (i == 1 && !first.teacherName.equals(cur.teacherName)) {
                cur.allowLate = true;
                sectionCount++;
            }
            if (next != null && !cur.teacherName.equals(next.teacherName)) {
                next.allowLate = true;
                sectionCount++;
            }
        }
    }

    /**
     * No-op on a null or empty list; otherwise empties the list in place, so holders of
     * getSelectedResourceIds see the change.
     */
    final void clearSelectedResources() {
        if (selectedResourceIds == null || selectedResourceIds.size() <= 0) {
            return;
        }

        selectedResourceIds.clear();
    }

    /**
     * Same in-place clear for the interaction selection.
     */
    final void clearSelectedInteractions() {
        if (selectedInteractions == null || selectedInteractions.size() <= 0) {
            return;
        }

        selectedInteractions.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the cancel check so list taps come back even when the other screen was
        // cancelled.
        itemClickEnabled = true;
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            // A completed share ends this screen too and reports RESULT_OK to the caller.
            case REQUEST_SHARE:
                setResult(RESULT_OK);
                finish();
                break;
            case REQUEST_COURSE:
                // The course change resets paging, clears the rows and refreshes the adapter
                // before the reload, so rows of the old course are not shown while the new ones
                // load.
                courseId = data.getStringExtra("com.galsavio.mosoteach.courseId");
                if (fromWhere == FROM_INTERACTION) {
                    pageIndex = 1;
                    interactionItems.clear();
                    if (interactionAdapter != null) {
                        interactionAdapter.notifyDataSetChanged();
                    }
                    footerView.setVisibility(View.GONE);
                    loadInteractionList(courseId);
                } else if (fromWhere == FROM_RESOURCE) {
                    pageIndex = 1;
                    resourceItems.clear();
                    if (resourceAdapter != null) {
                        resourceAdapter.notifyDataSetChanged();
                    }
                    footerView.setVisibility(View.GONE);
                    disableConfirm();
                    loadResourceList(courseId);
                }
                courseNameView.setText(data.getStringExtra("com.galsavio.mosoteach.courseName"));
                break;

            default:
                break;
        }

    }

    /**
     * 列表项的点击监听
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!itemClickEnabled) {
            return;
        }

        if (fromWhere == FROM_INTERACTION) {
            // Positions at or past the adapter's item count belong to the footer rows added in
            // initViews, so taps on them are ignored.
            if (position >= interactionAdapter.getItems().size() || position < 0) {
                return;
            }
            currentInteraction = interactionAdapter.getItems().get(position);
        } else if (fromWhere == FROM_RESOURCE) {
            if (position >= resourceAdapter.getItems().size() || position < 0) {
                return;
            }
            // A resource row is identified by its title string.
            currentResourceId = resourceAdapter.getItems().get(position).title;
        }

        if (fromWhere == FROM_INTERACTION) {
            // Tapping a chosen row removes it; tapping another row in share mode replaces the
            // single selection and refreshes the adapter so the other rows are redrawn.
            if (selectedInteractions.contains(currentInteraction)) {
                selectedInteractions.remove(currentInteraction);
                BaseUtils.setUncheckedIcon(this, (ImageView) view.findViewById(R.id.check_item_btn));
            } else {
                if (!isShareCircle) {
                    selectedInteractions.add(currentInteraction);
                    BaseUtils.setCheckedIcon(this, (ImageView) view.findViewById(R.id.check_item_btn));
                } else {
                    clearSelectedInteractions();// 仅支持单选
                    selectedInteractions.add(currentInteraction);
                    BaseUtils.setCheckedIcon(this, (ImageView) view.findViewById(R.id.check_item_btn));
                    interactionAdapter.notifyDataSetChanged();
                }

            }
            // The action is clickable exactly while the selection is non-empty.
            if (selectedInteractions.size() == 0) {
                disableConfirm();
            } else {
                enableConfirm();
            }
        } else if (fromWhere == FROM_RESOURCE) {
            if (selectedResourceIds.contains(currentResourceId)) {
                selectedResourceIds.remove(currentResourceId);
                BaseUtils.setUncheckedIcon(this, (ImageView) view.findViewById(R.id.check_item_btn));
            } else {
                if (!isShareCircle) {
                    selectedResourceIds.add(currentResourceId);
                    BaseUtils.setCheckedIcon(this, (ImageView) view.findViewById(R.id.check_item_btn));
                } else {
                    clearSelectedResources();// 仅支持单选
                    selectedResourceIds.add(currentResourceId);
                    BaseUtils.setCheckedIcon(this, (ImageView) view.findViewById(R.id.check_item_btn));
                    resourceAdapter.notifyDataSetChanged();
                }

            }

            if (selectedResourceIds.size() == 0) {
                disableConfirm();
            } else {
                enableConfirm();
            }
        }
    }

    private void disableConfirm() {
        titleActionView.setTextColor(getResources().getColor(R.color.text_color_a3dfee));
        // View.setOnClickListener makes a view clickable again, so this must run after the
        // listener on titleActionView is set, as initViews does; setting a listener
        // afterwards would undo it.
        titleActionView.setClickable(false);
    }

    private void enableConfirm() {
        titleActionView.setTextColor(Color.WHITE);
        titleActionView.setClickable(true);
    }

    /**
     * 将ID拼接成字符串
     */
    private String joinIds(ArrayList<String> items) {
        // Returns null for a null or empty list, otherwise the items joined by commas with the
        // trailing comma cut: [a, b] gives "a,b".
        String str = null;

        if (items == null || items.size() == 0) {
            return str;
        }
        StringBuffer buf = new StringBuffer();
        Iterator<String> iter = items.iterator();

        while (iter.hasNext()) {
            buf.append(iter.next() + ",");
        }

        if (buf.length() > 0) {
            str = buf.subSequence(0, buf.length() - 1).toString();
        }

        return str;
    }

    /**
     * 按 back 键时处理，在发布界面时返回选择界面
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled here; key repeats from a held button
        // fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        if (fromWhere == FROM_RESOURCE) {
            if (!isShareCircle) {
                // Resource import has two pages: on the release page back returns to the list, and
                // on the list page back with a selection asks before discarding it.
                int childIdx = viewFlipper.indexOfChild(viewFlipper.getCurrentView());
                if (childIdx == 0) {
                    if (selectedResourceIds.size() == 0) {
                        finish();
                    } else {
                        confirmGiveUp();
                    }
                } else {
                    showResourcePage();
                }
            } else {
                finish();
            }
        } else if (fromWhere == FROM_INTERACTION) {
            // Interaction import asks before discarding a selection; share mode finishes at once.
            if (!isShareCircle && selectedInteractions.size() != 0) {
                confirmGiveUp();
            } else {
                finish();
            }
        }
    }

    private void confirmGiveUp() {
        // The listener is built once and reused for every later prompt.
        if (giveUpListener == null) {
            giveUpListener = new FinishActivityClickListener(this);
        }
        showConfirmChoice(getConfirmTexts(), getString(R.string.give_up_to_lead_confirm_text), giveUpListener);
    }

    public void hideInPutManager(View v) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back_id:
                handleBack();
                break;

            case R.id.title_action_id:
                // Blocks list taps while the next step is shown and hides the keyboard from the
                // search box first.
                itemClickEnabled = false;
                hideInPutManager(searchEdit);
                if (fromWhere == FROM_INTERACTION) {
                    if (!isShareCircle) {
                        confirmInteractionShare();
                    } else {
                        // "CREATE" shares an interaction; any other type shares a homework result.
                        if (shareType.equals("CREATE")) {
                            shareInteraction();
                        } else {
                            shareHomework();
                        }
                    }
                } else if (fromWhere == FROM_RESOURCE) {
                    if (!isShareCircle) {
                        confirmResourceSelection();
                    } else {
                        shareResource();
                    }

                }
                break;

            case R.id.interaction_to_lead_course_name_tv:
                // The picker receives the current courseId and returns the new id and name through
                // REQUEST_COURSE.
                Intent courseSelIntent = new Intent(ForLeadKUEditActivity.this,
                        ForLeadCourseNameListActivity.class);
                courseSelIntent.putExtra("com.galsavio.mosoteach.courseId", courseId);
                startActivityForResult(courseSelIntent, REQUEST_COURSE);
                break;
            case R.id.resource_upload_release_tv:
                selectReleaseNow();
                break;
            case R.id.resource_upload_no_release_tv:
                selectReleaseLater();
                break;
            case R.id.resource_upload_timed:
                selectReleaseTimed();
                break;
            case R.id.resource_release_by_manual:
                selectReleaseManual();
                break;
            case R.id.resource_upload_btn:
                submitLead();
                break;
            // The load-more row repeats the same kind of load that onCreate started for the
            // current mode.
            case R.id.member_detail_footer_tv:
                if (isShareCircle && fromWhere == FROM_INTERACTION) {
                    loadShareCircles(shareType);
                } else {
                    if (fromWhere == FROM_INTERACTION) {
                        loadInteractionList(courseId);
                    } else if (fromWhere == FROM_RESOURCE) {
                        loadResourceList(courseId);
                    }
                }

                break;
            default:
                break;
        }
    }

    private void confirmResourceSelection() {
        // joinIds returns null when nothing is selected, and TextUtils.isEmpty treats null as
        // empty, so the page only advances with at least one resource chosen.
        if (!TextUtils.isEmpty(joinIds(selectedResourceIds))) {
            showNextPage();
            selectedCountView.setText(getString(R.string.has_choosed_items_text,
                    selectedResourceIds.size()));
        }
    }

    private void submitLead() {
        // Release now sends status Y; release later sends status N with type MANUAL, or TIMED with
        // releaseTimeText as the time.
        CourseResourceBean resObj = new CourseResourceBean();
        resObj.clazzCourseId = clazzCourseId;
        if (isReleaseNow) {
            resObj.releaseStatus = "Y";
        } else {
            resObj.releaseStatus = "N";
            if (isReleaseTimed) {
                // 判断时间差
                Date nowTime = new Date();
                long tmpTime = releaseTimeMillis - nowTime.getTime();
                // A timed release needs at least 300 seconds of lead. Example: a time 4 minutes
                // ahead gives 240 < 300, so the dialog appears instead of a submit; integer
                // division drops the fraction, so 299.9 seconds counts as 299.
                if ((tmpTime / 1000) < 300) {
                    showReleaseTimeDialog(resObj);
                    return;
                }

                resObj.releaseType = "TIMED";
                resObj.releaseTime = releaseTimeText;
            } else {
                resObj.releaseType = "MANUAL";
            }
        }
        new LeadSubmitTask(resObj).execute(new Void[0]);
    }

    private void showReleaseTimeDialog(CourseResourceBean resObj) {
        // Passes the partly built resObj, with status N but no releaseType yet, to
        // ConfirmTimedPublishListener; the other choice gets NoOpClickListener.
        showTwoChoiceDialog(R.array.setting_resource_time_dialog_array,
                new ConfirmTimedPublishListener(this, resObj), new NoOpClickListener(this));
    }

    private void showNoResourceDialog() {
        // The notice is skipped once the activity is finishing, since a dialog cannot be shown on
        // a closing window.
        if (!isFinishing()) {
            showNotice(R.array.res_one_array);
        }
    }

    private String joinSelectedInteractionIds() {
        // Same comma join as joinIds, but over each selected item's libId; null when nothing is
        // selected.
        String str = null;

        if (selectedInteractions == null || selectedInteractions.size() == 0) {
            return str;
        }
        StringBuffer buf = new StringBuffer();
        Iterator<ChoiceItem> iter = selectedInteractions.iterator();

        while (iter.hasNext()) {
            buf.append(iter.next().libId + ",");
        }

        if (buf.length() > 0) {
            str = buf.subSequence(0, buf.length() - 1).toString();
        }
        return str;
    }

    private void confirmInteractionShare() {
        String interactionIds = joinSelectedInteractionIds();
        LogUtil.verbose(getLocalClassName(), "ids " + interactionIds);
        // Only a non-empty id list leads to the confirm dialog.
        if (!TextUtils.isEmpty(interactionIds)) {
            confirmLeadInteractions(interactionIds, selectedInteractions.size());
        }
    }

    private void confirmLeadInteractions(String interactionIds, int size) {
        // The confirm listener carries the joined ids; size fills the count in the prompt text.
        LeadSubmitConfirmListener confirmListener = new LeadSubmitConfirmListener(this, interactionIds);
        ContinueClickListener left = new ContinueClickListener(this);

        showChoiceDialog(getConfirmTexts(), getString(R.string.lead_interaction_confirm_text, size), confirmListener,
                left, false);
    }

    private void loadResourceSummary(String courseId) {
        // Starts the same load task as loadResourceList.
        new LoadResourceListTask(ForLeadKUEditActivity.this, courseId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    private void showResourcePage() {
        // Going back to the list re-enables taps, slides back, restores the action and resets the
        // release choice to "now".
        itemClickEnabled = true;
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
        viewFlipper.setOutAnimation(AnimationUtils
                .loadAnimation(this, android.R.anim.slide_out_right));
        viewFlipper.showPrevious();
        titleActionView.setText(R.string.next_text);
        titleActionView.setVisibility(View.VISIBLE);
        findViewById(R.id.title_action_line).setVisibility(View.VISIBLE);
        selectReleaseNow();
    }

    private void showNextPage() {
        // Moves to the release page and hides the title action, since the submit button on that
        // page takes over.
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        viewFlipper.showNext();
        titleActionView.setVisibility(View.GONE);
        findViewById(R.id.title_action_line).setVisibility(View.GONE);
    }

    private void selectReleaseNow() {
        // Also shows manual as checked and timed as unchecked, while isReleaseTimed keeps its
        // value; submitLead does not read it while isReleaseNow is true.
        BaseUtils.setCheckedIcon(releaseNowView);
        BaseUtils.setUncheckedIcon(releaseLaterView);
        BaseUtils.setCheckedIcon(releaseManualView);
        BaseUtils.setUncheckedIcon(releaseTimedView);

        releaseMethodLayout.setVisibility(View.GONE);
        timedLayout.setVisibility(View.GONE);

        isReleaseNow = true;
    }

    private void selectReleaseLater() {
        // Shows the manual or timed choice; whichever of those was picked before stays in effect.
        BaseUtils.setCheckedIcon(releaseLaterView);
        BaseUtils.setUncheckedIcon(releaseNowView);
        releaseMethodLayout.setVisibility(View.VISIBLE);
        isReleaseNow = false;
    }

    private void selectReleaseManual() {
        BaseUtils.setCheckedIcon(releaseManualView);
        BaseUtils.setUncheckedIcon(releaseTimedView);
        timedLayout.setVisibility(View.GONE);
        isReleaseTimed = false;
    }

    private void selectReleaseTimed() {
        BaseUtils.setCheckedIcon(releaseTimedView);
        BaseUtils.setUncheckedIcon(releaseManualView);
        timedLayout.setVisibility(View.VISIBLE);
        isReleaseTimed = true;
    }

    /**
     * Runs the import off the main thread: onPreExecute shows loading, importResources calls
     * importLibraryResources with the joined ids and leadBean, and onPostExecute routes the result
     * through onLeadResult.
     */
    class LeadSubmitTask extends BaseAsyncTask {
        private CourseResourceBean leadBean;

        public LeadSubmitTask(CourseResourceBean leadBean) {
            super();
            this.leadBean = leadBean;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return importResources((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLeadResult((ResponseParser) result);
        }

        protected ResponseParser importResources(Void... p0) {
            // The selection is read when the task runs, not when it was created.
            String resourceIds = joinIds(selectedResourceIds);
            return dataManager.importLibraryResources(resourceIds, leadBean);
        }

        protected void onLeadResult(ResponseParser result) {
            dismissLoading();
            if (result.isSuccess()) {
                ToastUtil.showResource(R.string.lead_succeed);
                // On success the activity finishes with result code 3456.
                setResult(3456);
                finish();
            } else if (result.getResultCode() == 1101) {
                showNoResourceDialog();
            } else {
                handleErrorCode(result.getResultCode());
            }
        }
    }

    private void shareResource() {
        // Finds the row whose title equals the single selected key and copies its fields into the
        // bean; the share screen reports back through REQUEST_SHARE.
        if (selectedResourceIds.size() == 0) {
            ToastUtil.showResource(R.string.share_not_choose_res);
        } else {
            CourseResourceBean res = new CourseResourceBean();
            // If several rows have that title, the fields of the last one win.
            for (Submission sub : resourceItems) {
                if (sub.title.equals(selectedResourceIds.get(0))) {
                    res.resId = sub.courseId;
                    res.setFileName(sub.startTime);
                    res.mimeType = sub.remark;
                    res.thumbnailUrl = sub.endTime;
                    res.content = sub.endTime;
                    res.extName = sub.attachmentUrl;
                }
            }

            Intent mainIntent = new Intent(this, CircleShareActivity.class);
            mainIntent.putExtra("action", "RES");
            mainIntent.putExtra("bean", res);
            startActivityForResult(mainIntent, REQUEST_SHARE);
        }
    }

    private void shareInteraction() {
        // Copies id, type, title and auto end time from the selected row; share mode keeps at most
        // one selection, so at most one row matches.
        if (interactionItems.size() == 0) {
            ToastUtil.showResource(R.string.share_not_choose_interaction);
        } else {
            Interaction inter = new Interaction();
            for (ChoiceItem item : interactionItems) {
                if (selectedInteractions.contains(item)) {
                    inter.interactionId = item.libId;
                    inter.type = item.type;
                    inter.title = item.title;
                    inter.autoEndTime = item.autoEndTime;
                }
            }

            Intent mainIntent = new Intent(this, CircleShareActivity.class);
            mainIntent.putExtra("action", "ACT");
            mainIntent.putExtra("bean", inter);
            startActivityForResult(mainIntent, REQUEST_SHARE);
        }
    }

    /**
     * Same pattern as shareInteraction, but the row's libId becomes homeWorkId and the share
     * action is HWR.
     */
    private void shareHomework() {
        if (interactionItems.size() == 0) {
            ToastUtil.showResource(R.string.share_not_choose_hwresult);
        } else {
            HomeWorkBean inter = new HomeWorkBean();
            for (ChoiceItem item : interactionItems) {
                if (selectedInteractions.contains(item)) {
                    inter.homeWorkId = item.libId;
                    inter.title = item.title;
                }
            }

            Intent mainIntent = new Intent(this, CircleShareActivity.class);
            mainIntent.putExtra("action", "HWR");
            mainIntent.putExtra("bean", inter);
            startActivityForResult(mainIntent, REQUEST_SHARE);
        }
    }

    /**
     * Loads by share type rather than by course id; used for the first load and for load-more in
     * interaction share mode.
     */
    final void loadShareCircles(String type) {
        new LoadInteractionListTask(ForLeadKUEditActivity.this, type).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        // Stops the picker's timer so it does not keep running after the activity is gone.
        if (timePicker != null) {

            timePicker.stopTimer();
        }
        super.onDestroy();
    }

    /**
     * Orders resources by teacherName, with "-1" first and the rest in natural string order; equal
     * names, a null row or the same object compare as 0.
     */
    private class CourseResourceComparator implements Comparator<Submission> {
        @Override
        public int compare(Submission res1, Submission res2) {
            return compareResource(res1, res2);
        }

        public int compareResource(Submission res1, Submission res2) {
            if (res1 == null || res2 == null || res1 == res2) {
                return 0;
            }

            if (res1 != null && res2 != null && res1.teacherName.equals(res2.teacherName)) {
                return 0;
            }
            if ("-1".equals(res1.teacherName)) {
                return -1;
            }
            if ("-1".equals(res2.teacherName)) {
                return 1;
            }
            return (res1.teacherName.compareTo(res2.teacherName));
        }
    }

    private class InteractionDateComparator implements Comparator<ChoiceItem> {
        @Override
        public int compare(ChoiceItem object1, ChoiceItem object2) {
            return compareInteractionByDate(object1, object2);
        }

        /**
         * Orders newest createTime first: equal times compare as 0, and every other pair falls
         * through to the reversed compareTo at the end.
         */
        public int compareInteractionByDate(ChoiceItem obj1, ChoiceItem obj2) {
            if (obj1 == null || obj2 == null || obj1 == obj2) {
                return 0;
            }
            if (obj1.createTime != null && obj2.createTime != null
                    && obj2.createTime.equals(obj1.createTime)) {
                if (obj1.createTime == null || obj2.createTime == null
                        || !obj1.createTime.equals(obj2.createTime)) {
                    if (obj1.clazzCourseId.equals(obj2.clazzCourseId)) {
                        return obj2.createTime.compareTo(obj1.createTime);
                    }
                } else {
                    return 0;
                }
            }

            return (obj2.createTime.compareTo(obj1.createTime));
        }
    }

    /**
     * Orders by groupId, with "-1" first and the rest in natural string order; equal ids, a null
     * item or the same object compare as 0.
     */
    private class InteractionGroupComparator implements Comparator<ChoiceItem> {
        @Override
        public int compare(ChoiceItem object1, ChoiceItem object2) {
            return compareInteractionByGroup(object1, object2);
        }

        public int compareInteractionByGroup(ChoiceItem obj1, ChoiceItem obj2) {
            if (obj1 == null || obj2 == null || obj1 == obj2) {
                return 0;
            }
            if (obj1 != null && obj2 != null && obj1.groupId.equals(obj2.groupId)) {
                return 0;
            }
            if ("-1".equals(obj1.groupId)) {
                return -1;
            }
            if ("-1".equals(obj2.groupId)) {
                return 1;
            }

            return obj1.groupId.compareTo(obj2.groupId);
        }
    }

}
