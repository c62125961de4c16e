/*
 * Lets the user reorder resource groups, and the resources inside each group, for one class
 * course, then submits the new order to the server. On creation it flips to the sorting page and
 * wires the drag list to its listener objects. It then starts LoadDataTask, which reads the
 * resources and stored group settings, puts each resource into its group's bucket, sorts the
 * groups and builds the flat list of group rows and expanded members. The groupChanged and
 * itemsChanged flags are the shared state that decides whether leaving asks for confirmation and
 * which save tasks run. SaveOrderTask sends the group order once, SaveGroupTask sends one request
 * per pending group, and whichever clears the last flag finishes the activity.
 */
package com.galsavio.mosoteach;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.adapter.ResourceSortAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.CourseFileCache;
import app.dao.ExpandRecordDao;
import app.util.BaseUtils;
import app.util.MergeSorter;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.NamedItemBean;
import com.galsavio.bean.ResourceBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.view.dragListView.DragSortListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceSortActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * When either flag is true, handleBack asks before leaving and the complete action submits
     * saves. The matching save task clears its flag on success.
     */
    boolean itemsChanged;
    boolean groupChanged;

    private TextView titleBackView;
    private TextView titleActionView;
    private ViewFlipper rootFlipper;
    DragSortListView dragListView;

    /*
     * 列表的头部视图
     */
    View headerView;
    int itemHeight;  // 条目的高度
    ResourceSortAdapter resourceAdapter;

    private TextView promptView;
    private TextView headerTextView;
    Object showTmpObject;

    private final String tag = "ResourceSortActivityTAG";

    private LoadDataTask loadTask;
    private SaveOrderTask saveOrderTask;
    private DialogInterface.OnClickListener giveUpListener;

    private ClazzCourseBean clazzCourse;
    private ApiClient apiClient;
    private CourseFileCache resourceDao;
    private ExpandRecordDao groupDao;

    int sortMode;
    /**
     * Flat adapter data: each group row, followed by that group's resource rows when the group is
     * expanded.
     */
    ArrayList<Object> listItems;
    /**
     * Resources keyed by group name. fillGroupCounts fills it, and buildGroupJson reads it to
     * build each group's order request.
     */
    HashMap<String, ArrayList<CourseResourceBean>> groupItems;
    /**
     * Distinct groups in display order; buildOrderJson submits this order.
     */
    ArrayList<NamedItemBean> groups;

    boolean promptShown;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private int promptHeight;

    private AdapterView.OnItemClickListener itemClickListener;

    private DragSortListView.LongClickListener longClickListener;

    DragSortListView.DragOutListener dragOutListener;

    private Handler handler;
    private final int hidePromptWhat = 1;

    private Animator.AnimatorListener hideListener = new ResourceSortAnimatorListener(this);

    // 待提交资源排序的分组
    ArrayList<String> pendingGroups = new ArrayList<String>();
    /**
     * Holds only the latest task in the chain; each successful task starts the next one through
     * saveGroupOrder.
     */
    private SaveGroupTask saveGroupTask;

    private DragSortListView.DropListener dropListener = new ResourceSortDropListener(this);

    /**
     * Creates the listener objects and collections before onCreate runs; initDragList later hands
     * the listeners to the drag list.
     */
    public ResourceSortActivity() {
        dragOutListener = new ResourceSortDragStateListener(this);
        itemClickListener = new ResourceSortItemClickListener(this);
        longClickListener = new ResourceSortDragStartListener(this);
        handler = new ResourceSortHandler(this);
        groups = new ArrayList<NamedItemBean>();
        listItems = new ArrayList<Object>();
        groupItems = new HashMap<String, ArrayList<CourseResourceBean>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_sort);

        // Views are bound first; initData then supplies clazzCourse and the DAOs that LoadDataTask
        // reads, so loadData must come last.
        initViews();
        initData(savedInstanceState);

        // showSortPage also sets up dragListView, which buildGroups calls when it finds ungrouped
        // resources.
        showSortPage();
        loadData();
    }

    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);

        titleBackView.setText(R.string.sort_text);
        titleActionView.setText(R.string.complete_text);

        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);

        rootFlipper = (ViewFlipper) findViewById(R.id.resource_sort_root_layout);

        // Pixel sizes are resolved once: promptHeight is the prompt's slide distance and
        // itemHeight feeds updateListHeight.
        promptHeight = getResources().getDimensionPixelSize(R.dimen.dip_85);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.dip_44);
        promptView = (TextView) findViewById(R.id.resource_sort_prompt_tv_id);
    }

    private void initData(Bundle savedInstanceState) {
        // A restored state bundle takes priority over the intent extras; both carry clazzCourse
        // under the key that onSaveInstanceState writes.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        clazzCourse = (ClazzCourseBean) bundle.getSerializable("clazzCourse");

        resourceDao = new CourseFileCache(this);
        groupDao = new ExpandRecordDao(this);

        apiClient = ApiClient.getInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        outBundle.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outBundle);
    }

    private void showSortPage() {

        // Moves the flipper to its next child, the sorting page, before the list inside it is
        // configured.
        rootFlipper.showNext();

        initDragList();
    }

    private void initDragList() {

        dragListView = (DragSortListView) findViewById(R.id.resource_sort_lv_id);

        // Drags start on a long press of the row's parent view. Drop, click, long-click and
        // drag-out events go to the listener objects made in the constructor.
        dragListView.setDragHandleId(R.id.resource_sort_parent_id);
        dragListView.setDragMode(DragSortListView.ON_LONG_PRESS);
        dragListView.setDropListener(dropListener);
        dragListView.setOnItemClickListener(itemClickListener);
        dragListView.setIsLongClickListener(longClickListener);
        dragListView.setDragOutListener(dragOutListener);

        headerView = BaseUtils.inflateView(this, R.layout.resource_sort_head_layout);
        headerTextView = (TextView) headerView.findViewById(R.id.res_sort_header_tv_id);
        String tmpHeaderStr = getString(R.string.resource_sort_head_text);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tmpHeaderStr);

        // Colors two characters counted from the end of the header text. For a 30-character string
        // the span covers indexes 13 and 14 (end 15 is exclusive), so the string must be at least
        // 17 characters long.
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_ff6600)), tmpHeaderStr.length() - 17,
                tmpHeaderStr.length() - 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        headerTextView.setText(spannableStringBuilder);

        dragListView.addHeaderView(headerView);
    }

    /*
     * 显示推拽提示
     */
    final void showPrompt() {

        // Marks the prompt as shown, slides it down by promptHeight over 500 ms, and posts a
        // message with hidePromptWhat to the handler 2000 ms later.
        promptShown = true;
        showAnimator = ObjectAnimator.ofFloat(promptView, "translationY", promptHeight);
        showAnimator.setDuration(500);
        showAnimator.start();

        handler.sendEmptyMessageDelayed(hidePromptWhat, 2000);
    }

    final void hidePrompt() {
        // Slides the prompt back to its resting offset in 200 ms; hideListener receives the
        // animation's lifecycle callbacks.
        hideAnimator = ObjectAnimator.ofFloat(promptView, "translationY", 0f);
        hideAnimator.setDuration(200);
        hideAnimator.addListener(hideListener);
        hideAnimator.start();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back_id:
                handleBack();
                break;
            case R.id.title_action_id:
                // 保存各分组的选中状态
                for (NamedItemBean namedItemBean : groups) {
                    // Saves each group's expanded state (1 if selected, 0 if not) before any order
                    // is submitted, skipping groups with no stored setting. The lookup builds a
                    // ResourceBean from the group name, so matching relies on ResourceBean
                    // equality.
                    int loc = groupSettings.indexOf(new ResourceBean(namedItemBean.name));
                    if (loc != -1) {
                        if (namedItemBean.selected) {
                            groupDao.updateExpandState(groupSettings.get(loc), 1);
                        } else {
                            groupDao.updateExpandState(groupSettings.get(loc), 0);
                        }
                    }
                }

                /*
                 * 分组和资源都未改变的情况
                 */
                if ((!groupChanged) && (!itemsChanged)) {
                    // Nothing changed, so leave directly.
                    handleBack();
                } else if (groupChanged && !itemsChanged) {
                    /*
                     * 分组改变的情况下，提交保存分组的异步任务
                     */
                    saveOrder();
                } else if (!groupChanged && itemsChanged) {
                    // Only the resource order changed, so send the per-group requests.
                    saveGroupOrder();
                } else if (groupChanged && itemsChanged) {
                    // Both changed: the two tasks run independently, and each one finishes the
                    // activity only after the other's flag has been cleared.
                    saveOrder();
                    saveGroupOrder();
                }
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // Any running load is cancelled first, so only one task fills the shared lists.
        cancelLoadTask();

        loadTask = new LoadDataTask();
        loadTask.execute(new Object[0]);
    }

    private void cancelLoadTask() {
        // Cancels only a task that is still running; the reference is dropped in every case.
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    /**
     * Course resources; LoadDataTask replaces this list on its background thread.
     */
    private ArrayList<CourseResourceBean> resources = new ArrayList<CourseResourceBean>();
    /**
     * Stored RES_GROUP records for this course. A record with type 1 marks its group as expanded.
     */
    private ArrayList<ResourceBean> groupSettings = new ArrayList<ResourceBean>();

    private void buildGroups() {

        // groups is cleared before the empty check, so an empty resource list leaves no groups.
        if (groups != null) {
            groups.clear();
        }
        if (resources == null || resources.isEmpty()) {
            return;
        }

        for (CourseResourceBean resourceBean : resources) {
            NamedItemBean resGroup = resourceBean.getGroup();
            /*
             * 存在未分组的数据时告知列表
             */
            if ("-1".equals(resGroup.name)) {
                // A group named "-1" holds the ungrouped resources.
                dragListView.setHasUnGroup(true);
            }
            // contains relies on NamedItemBean equality to keep one entry per group.
            if (!groups.contains(resGroup)) {
                groups.add(resGroup);
            }
        }
        // 分组排序
        sortGroups();
        // 填充组成员
        fillGroupCounts();
        // 向列表填入项
        insertItemsIntoList();
    }

    /*
     * 未分组排在最前，其余按 count 升序
     */
    private class GroupComparator implements Comparator<NamedItemBean> {

        @Override
        public int compare(NamedItemBean group1, NamedItemBean group2) {
            return compareGroups(group1, group2);
        }

        public int compareGroups(NamedItemBean group1, NamedItemBean group2) {
            // For distinct groups, "-1" (ungrouped) sorts first and the rest compare by count
            // through subtraction; the same reference or equal names give 0. Example: counts 3 and
            // 5 give -2, so the group with 3 comes first.
            if (group1 != null && group1 != null && group1 != group2
                    && (group1 == null || group2 == null || !group1.name.equals(group2.name))) {
                if ("-1".equals(group1.name)) {
                    return -1;
                } else if ("-1".equals(group2.name)) {
                    return 1;
                } else {
                    return group1.count - group2.count;
                }
            }
            return 0;
        }

    }

    private void sortGroups() {
        MergeSorter.sortList(groups, new GroupComparator());
    }

    private void fillGroupCounts() {
        for (NamedItemBean namedItemBean : groups) {
            // Every group name gets an empty bucket before any resource is added.
            groupItems.put(namedItemBean.name, new ArrayList<CourseResourceBean>());
        }

        for (CourseResourceBean resourceBean : resources) {
            // 跳过状态为 N 的资源
            if ("N".equals(resourceBean.releaseStatus)) {
                continue;
            }
            // Each resource's groupId must equal a collected group name, because its bucket is
            // fetched with get.
            groupItems.get(resourceBean.groupId).add(resourceBean);
        }
        for (String groupId : groupItems.keySet()) {
            for (NamedItemBean namedItemBean : groups) {
                if (groupId.equals(namedItemBean.name)) {
                    // order becomes the bucket size after filtering. A group with exactly one
                    // resource has that resource's selected flag cleared.
                    namedItemBean.order = groupItems.get(groupId).size();
                    if (namedItemBean.order == 1) {
                        groupItems.get(groupId).get(0).selected = false;
                    }
                }
            }
        }
    }

    private void insertItemsIntoList() {
        // All group rows go in first; each expanded group then gets its members inserted right
        // after its own row. Example: groups [A, B], with A expanded and holding r1 and r2, give
        // [A, r1, r2, B].
        listItems.addAll(groups);
        for (NamedItemBean namedItemBean : groups) {
            int loc = groupSettings.indexOf(new ResourceBean(namedItemBean.name));
            // Groups with no stored setting keep their current selected value.
            if (loc == -1) {
                continue;
            }
            if (groupSettings.get(loc).type == 1) {
                int selectPos = listItems.indexOf(namedItemBean);
                ArrayList<CourseResourceBean> itemContainers = groupItems.get(namedItemBean.name);
                // A group marked expanded that has no members is shown collapsed.
                if (itemContainers == null || itemContainers.size() <= 0) {
                    namedItemBean.selected = false;
                    continue;
                } else {
                    listItems.addAll(selectPos + 1, itemContainers);
                }
                namedItemBean.selected = true;
            } else {
                namedItemBean.selected = false;
            }
        }
    }

    /*
     * 将待保存分组内的资源排序提交到服务器
     */
    private void saveGroupOrder() {
        // Each run sends only the first pending group; SaveGroupTask calls this again after every
        // success until the list is empty.
        saveGroupTask = new SaveGroupTask();
        saveGroupTask.execute(new Void[0]);
    }

    private void saveOrder() {
        cancelSaveOrderTask();
        /*
         * 首先提交修改的数据到服务器
         */
        saveOrderTask = new SaveOrderTask();
        saveOrderTask.execute(new Void[0]);
    }

    private void cancelSaveOrderTask() {
        if (saveOrderTask != null && !saveOrderTask.isCancelled()
                && saveOrderTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            saveOrderTask.cancel(true);
        }
        saveOrderTask = null;
    }

    /*
     * 构造资源组排序参数的json
     */
    private String buildOrderJson() {
        // Returns an empty string if building the JSON throws.
        String mJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clazz_course_id", clazzCourse.clazzCourseId);

            JSONArray mJsonArr = new JSONArray();
            NamedItemBean group;
            /*
             * 注意顺序从一开始
             */
            for (int i = 1; i <= groups.size(); i++) {
                group = groups.get(i - 1);
                JSONObject item = new JSONObject();
                // Example: groups [-1, X] produce item_order [{key "-1", order 1}, {key "X", order
                // 2}].
                item.put("key", group.name);
                item.put("order", i);
                mJsonArr.put(item);
            }
            jsonObject.put("item_order", mJsonArr);

            mJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJson;
    }

    @Override
    protected void onDestroy() {
        // All three tasks are cancelled when the activity is destroyed.
        cancelLoadTask();
        cancelSaveOrderTask();
        if (saveGroupTask != null) {
            saveGroupTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Routed through handleBack, so unsaved changes prompt first.
        handleBack();
    }

    // 提交分组顺序到服务器的异步任务
    private class SaveOrderTask extends BaseAsyncTask<Void, Void, ResponseParser> {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            // The group-order request runs off the UI thread, with the JSON built from the current
            // groups order.
            return apiClient.changeGroupOrder(buildOrderJson());
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            // The dialog is dismissed before the cancellation check, so it is closed even when the
            // result is then ignored.
            dismissDialogs();

            if (isCancelled()) {
                return;
            }

            if (result.isSuccess()) {
            	// Finishes only when the resource orders are saved too; otherwise SaveGroupTask
            	// finishes the activity when it completes.
            	groupChanged = false;
                if (!itemsChanged) {
                    finish();
                }
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    // 逐个提交分组内资源顺序的异步任务
    private class SaveGroupTask extends BaseAsyncTask<Void, Void, ResponseParser> {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            // Reads the first pending name, so pendingGroups must hold at least one entry when the
            // task starts.
            return apiClient.changeFileOrder(buildGroupJson(pendingGroups.get(0)));
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            if (isCancelled()) {
                return;
            }

            // The loading dialog stays open across the chain and is dismissed only after the last
            // group or on a failure.
            if (result.isSuccess()) {
                pendingGroups.remove(0);
                if (pendingGroups.size() == 0) {
                    dismissDialogs();
                    itemsChanged = false;
                    if (!groupChanged) {
                        finish();
                    }
                } else {
                    // More groups remain, so the next request starts with the next name at the
                    // front.
                    saveGroupOrder();
                }
            } else {
                // On failure the failed name stays at the front of pendingGroups.
                dismissDialogs();
                handleResultCode(result.getResultCode());
            }
        }
    }
    
    // 加载本地数据的异步任务
    private class LoadDataTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog(false);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Loads the resources and stored group settings, then builds the groups, buckets and
            // list items, all before the adapter exists.
            resources = MTApp.getInstance().getNotifications();
            if (groupDao != null) {
                groupSettings = groupDao.queryByCourseAndType(clazzCourse.clazzCourseId, "RES_GROUP");
            }
            buildGroups();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            if (isCancelled()) {
                return;
            }
            resourceAdapter = new ResourceSortAdapter(ResourceSortActivity.this, listItems);

            // Sorting is locked when there is one group, or two groups where one is the ungrouped
            // "-1" group; either way only one named group exists.
            if (groups.size() == 1) {
                resourceAdapter.setEditable(false);
                dragListView.setCanGroupMove(false);
            } else if (groups.size() == 2) {
                for (NamedItemBean namedItemBean : groups) {
                    if ("-1".equals(namedItemBean.name)) {
                        resourceAdapter.setEditable(false);
                        dragListView.setCanGroupMove(false);
                        break;
                    }
                }
            }

            dragListView.setAdapter(resourceAdapter);
        }
    }

    private void showGiveUpDialog() {
        if (giveUpListener == null) {
            // Created on first use and reused afterwards; FinishOnClickListener receives this
            // activity.
            giveUpListener = new FinishOnClickListener(this);
        }
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.back_give_up_sort_text), giveUpListener);
    }

    private void handleBack() {
        // Unsaved changes need confirmation before the activity closes.
        if (groupChanged || itemsChanged) {
            showGiveUpDialog();
        } else {
            finish();
        }
    }

    /*
     * 构造组内资源的排序参数json
     */
    private String buildGroupJson(String groupName) {
        // Returns an empty string if building the JSON throws, including when groupName has no
        // bucket.
        String result = "";
        try {
            JSONObject mJson = new JSONObject();
            mJson.put("cc_id", clazzCourse.clazzCourseId);
            mJson.put("group_id", groupName);

            ArrayList<CourseResourceBean> items = groupItems.get(groupName);
            JSONArray mJsonArr = new JSONArray();

            // Orders start at 1 and follow the current bucket order: a bucket [r7, r3] sends r7
            // with order 1 and r3 with order 2.
            for (int i = 1; i <= items.size(); i++) {
                CourseResourceBean bean = items.get(i - 1);

                JSONObject item = new JSONObject();
                item.put("key", bean.resId);
                item.put("order", i);
                mJsonArr.put(item);
            }
            mJson.put("item_order", mJsonArr);

            result = mJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    final void updateListHeight() {
        // Header height, plus one item height for each group after the first, plus one per group.
        // Example: header 120, 4 groups and itemHeight 88 give 120 + 264 + 4 = 388.
        int bottom = headerView.getHeight() + (groups.size() - 1) * itemHeight + groups.size();
        dragListView.setListViewHeight(bottom);
    }
}
