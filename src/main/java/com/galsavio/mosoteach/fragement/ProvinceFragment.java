/*
 * Lets the user pick a province, or a school they used before, for the hosting
 * SchoolChooseActivity, and reports each choice back to it. onCreateView starts ProvinceLoadTask,
 * which fetches the school history and then the province list off the main thread. Its result step
 * builds a header for the history and binds the provinces to the list. The history header shows
 * three entries at first; a handle view expands or collapses the rest through
 * showHistoryItems/hideHistoryItems and the two rotate animations. onDestroyView removes the
 * header, cancels any running load and empties the shared lists so the next view starts clean.
 */
package com.galsavio.mosoteach.fragement;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.ContactDetails;
import com.galsavio.bean.NameInitials;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.SchoolChooseActivity;
import com.galsavio.view.MTTextView;
import com.galsavio.view.Space;

import app.adapter.ProvinceAdapter;
import app.adapter.SchoolAdapter;

import app.api.ApiClient;
import app.api.ResponseParser;

import app.response.ProvinceListResponse;
import app.response.DepartmentListParser;

import app.util.BaseUtils;
import app.util.LogUtil;

import java.util.ArrayList;

/**
 * 选择省份的Fragment
 */

public class ProvinceFragment extends Fragment implements AdapterView.OnItemClickListener {

    /************************ 接口 ************************/
    public interface ProvinceCallback {
        /**
         * 选择省的回调
         *
         * @param provinceId   选中的省id
         * @param provinceName 这个省的名称
         */
        void onProvinceSelected(String provinceId, String provinceName);
    }

    /**
     * Adapter for search results; onItemClick reads from it instead of provinces while searching
     * is true.
     */
    SchoolAdapter searchAdapter; // 列表搜索结果的Adapter

    ArrayList<ContactDetails> searchResults = new ArrayList<ContactDetails>();

    private static final String TAG = "ProvinceFragment";

    /**
     * Read from the arguments Bundle in onCreateView under the keys "schoolId" and "schName".
     */
    private String schoolId, schoolName;
    
    /**
     * Host activity, kept from onAttach until onDetach; showResult and cancelLoad test it for null
     * to tell whether the fragment is still attached.
     */
    SchoolChooseActivity activity;

    private ProvinceAdapter provinceAdapter;

    /**
     * Filled on the background thread by ProvinceLoadTask.loadProvinces and read on the UI thread
     * when the header is built and history cells are clicked.
     */
    ArrayList<ContactDetails> historySchools;

    View applyItemView;

    ArrayList<NameInitials> provinces;

    ApiClient dataManager;

    private InputMethodManager inputMethodManager;

    /** 历史学校的列表头部 */
    LinearLayout historyLayout;
    ListView listView;
    ImageView handleView;
    EditText searchEdit;

    /**
     * The only load task tracked; startLoad and cancelLoad keep at most one of these running.
     */
    private ProvinceLoadTask loadTask;

    private TextView applyButton;

    /**
     * 折叠按钮的动画
     */
    private Animation rotateUpAnim, rotateDownAnim;

    /**
     * Chooses how onItemClick reads position: as an index into searchAdapter when true, or as a
     * province row (after headers) when false.
     */
    boolean searching = false; // 记录当前搜索状态

    private TextView titleView;

    private LayoutInflater layoutInflater;

    /**
     * Pixel sizes read once in onAttach and used as the heights of history cells, section titles
     * and the handle, and as the title's bottom padding.
     */
    private int itemHeight, tipHeight, handleHeight;

    private int bottomPadding;

    /**
     * One listener shared by the title, the search close icon, the apply button, every history
     * cell and the handle.
     */
    private View.OnClickListener clickListener = new ProvinceClickListener(this);
    /**
     * Cleared in onDestroyView so a rebuilt header starts collapsed.
     */
    boolean historyExpanded = false;
    ImageView searchCloseView;
    private ClazzCourseBean clazzCourse;

    public ProvinceFragment() {
        // Required empty public constructor
    }

    public static ProvinceFragment newInstance() {
        return new ProvinceFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SchoolChooseActivity that also implements ProvinceCallback; any other
        // host fails here instead of later on a callback.
        this.activity = (SchoolChooseActivity) activity;
        if (!(activity instanceof ProvinceCallback)) {
            throw new IllegalStateException("Activity必须实现ProvinceFragmentCallBack接口");
        }
        // Pixel sizes are taken here, once the fragment is attached and getResources() is
        // available.
        itemHeight = getResources().getDimensionPixelSize(R.dimen.dip_48);
        bottomPadding = getResources().getDimensionPixelSize(R.dimen.dip_10);
        tipHeight = getResources().getDimensionPixelSize(R.dimen.dip_50);
        handleHeight = getResources().getDimensionPixelSize(R.dimen.dip_36);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.choose_province_fragement, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            schoolId = bundle.getString("schoolId");
            schoolName = bundle.getString("schName");
            clazzCourse = (ClazzCourseBean) bundle.getSerializable("clazzCourse");
        }
        dataManager = ApiClient.getInstance(getActivity());
        listView = (ListView) view.findViewById(R.id.create_cc_province);
        titleView = (TextView) view.findViewById(R.id.title_back_id);
        searchEdit = (EditText) view.findViewById(R.id.search_province_edit_text);
        searchCloseView = (ImageView) view.findViewById(R.id.choose_province_search_close_id);

        // Loading starts as soon as the views are found; its result is applied in
        // ProvinceLoadTask.showResult.
        startLoad();
        listView.setOnItemClickListener(this);
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it is not attached to any layout in this method; only its
        // apply button is wired up here.
        applyItemView = inflater2.inflate(R.layout.school_apply_item, null);
        applyButton = (TextView) applyItemView.findViewById(R.id.school_apply_btn);
        applyButton.setOnClickListener(clickListener);
        return view;
    }

    /**
     * 列表点击回调，搜索时position为学校的index，否则为省的位置
     *
     * @param adapterView 省列表或搜索的学校列表
     * @param view        cell VIEW
     * @param position    省或学校position
     * @param id          条目id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!searching) {
            NameInitials item = null;
            // With the history header present, position 0 is the header itself and is ignored;
            // other positions drop the header count, e.g. with one header position 3 maps to
            // provinces.get(2).
            if (listView.getHeaderViewsCount() > 0) {
                if (position == 0) {
                    return;
                }
                item = provinces.get(position - listView.getHeaderViewsCount());
            } else {
                item = provinces.get(position);
            }
            activity.onProvinceSelected(item.id, item.name);
        } else {
            // While searching, position indexes the search results directly; nothing is reported
            // when the adapter returns null for that position.
            ContactDetails details = searchAdapter.getItem(position);
            if (details != null) {
                activity.onSchoolSelected(details.name, details.phone, details.remark);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The header is detached and emptied so the next view can build it again from new data.
        if (historyLayout != null) {
            listView.removeHeaderView(historyLayout);
            historyLayout.removeAllViews();
        }
        // Clearing the handle makes createHandleView build a new one for the next header instead
        // of reusing a view from the old layout.
        handleView = null;
        historyExpanded = false;
        cancelLoad();
        listView.setAdapter(null);
        listView.setOnItemClickListener(null);
        if (historySchools != null) {
            historySchools.clear();
        }
        if (provinces != null) {
            provinces.clear();
        }
        if (searchResults != null) {
            searchResults.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A null activity makes a late ProvinceLoadTask result skip its UI work.
        activity = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are set here, after onCreateView has found these views.
        titleView.setText(R.string.choose_school_text);
        titleView.setOnClickListener(clickListener);
        searchEdit.setOnEditorActionListener(new ProvinceEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchCloseView.setOnClickListener(clickListener);
    }

    /**
     * Returns true only if the input method actually hid the keyboard; returns false when the
     * manager or the search field is missing.
     */
    final boolean hideKeyboard() {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean closed = false;
        if (inputMethodManager != null && searchEdit != null) {
            closed = inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        return closed;
    }

    void onHistoryItemClick(View view) {
        // The tag is the history index stored by createHistoryCell; the size check skips clicks
        // that arrive after the list was cleared in onDestroyView.
        Integer pos = (Integer) view.getTag();
        if (historySchools != null && historySchools.size() > pos) {
            ContactDetails details = historySchools.get(pos);
            LogUtil.verbose(TAG, "onHistoryItemClick-- this is schoolId =" + details.name + ",this is schoolName =" + details.phone);
            activity.onSchoolSelected(details.name, details.phone, details.remark);
        }
    }


    final void showHistoryItems() {
        if (historyLayout != null) {
            // When history has more than three entries the header holds a title, the n cells, the
            // handle, a divider and a closing title. With n = 5 there are 9 children, childCount
            // is 6, and the loop shows children 1 to 5, which are all the cells.
            int childCount = historyLayout.getChildCount() - 3;
            // 第一个VIEW为标题，最后三个VIEW不是历史条目
            for (int position = 1; position < childCount; position++) {
                setViewVisibility(historyLayout.getChildAt(position), View.VISIBLE);
            }
        }
    }

    final void hideHistoryItems() {
        if (historyLayout != null) {
            // Same layout as above: with n = 5 the loop hides children 4 and 5, the fourth and
            // fifth history entries, and leaves the first three visible.
            int childCount = historyLayout.getChildCount() - 3;
            // 保留标题和前三个历史条目，最后三个VIEW不是历史条目
            for (int position = 4; position < childCount; position++) {
                setViewVisibility(historyLayout.getChildAt(position), View.GONE);
            }
        }
    }

    final void startLoad() {
        // Any earlier load is cancelled first, so a stale result cannot overwrite the new one.
        cancelLoad();
        loadTask = new ProvinceLoadTask();
        loadTask.execute(new Void[0]);
    }

    private void cancelLoad() {
        // Only a task that is still running and not yet cancelled is cancelled. Its loading
        // indicator is dismissed here, because showResult does no UI work for a cancelled task.
        if (loadTask != null && !loadTask.isCancelled()
                && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadTask.cancel(true);
            if (activity != null) {
                activity.dismissLoading();
            }
        }
        // Cleared in every case so the next startLoad starts from a fresh task.
        loadTask = null;
    }


    final void reloadSchools() {
        // The indicator is shown before ProvinceSearchTask starts, and the task is handed this
        // fragment.
        activity.showLoading();
        new ProvinceSearchTask(this).execute(new Object[0]);
    }


    private void addHistoryHeader() {
        if (historySchools != null) {
            int historySize = historySchools.size();
            // Without history entries no header is added, so listView keeps zero headers and
            // onItemClick does not offset positions.
            if (historySize == 0) {
                return;
            }
            historyLayout = new LinearLayout(activity);
            historyLayout.setOrientation(LinearLayout.VERTICAL);
            //过渡动画
            LayoutTransition transition = new LayoutTransition();
            transition.setDuration(100);
            historyLayout.setLayoutTransition(transition);
            // AbsListView.LayoutParams are used because the layout becomes a header inside the
            // ListView.
            historyLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            historyLayout.addView(createSectionTitle(R.string.used_school));

            for (int i = 0; i < historySize; i++) {
                TextView historyCell = createHistoryCell(i);
                // Entries after the first three start hidden; hideHistoryItems keeps the same
                // cut-off.
                if (i > 2) {
                    historyCell.setVisibility(View.GONE);
                }
                historyLayout.addView(historyCell);
            }
            // The handle and divider exist only when some entries are hidden, so rotateHandleUp
            // and rotateHandleDown need more than three history entries.
            if (historySize > 3) {
                historyLayout.addView(createHandleView());
                historyLayout.addView(createDivider());
            }
            historyLayout.addView(createSectionTitle(R.string.please_choose_city));
            listView.addHeaderView(historyLayout);
        }
    }

    private TextView createHistoryCell(int i) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        MTTextView historyCell = new MTTextView(activity);
        ContactDetails schoolName = historySchools.get(i);
        // The tag carries the list index that onHistoryItemClick reads; every cell shares the same
        // view id.
        historyCell.setTag(Integer.valueOf(i));
        // The cell shows the entry's phone field.
        historyCell.setText(schoolName.phone);
        historyCell.setOnClickListener(clickListener);
        historyCell.setId(R.id.province_history_cell_id);
        historyCell.setBackgroundResource(R.drawable.create_cc_lv_item_selector);
        historyCell.setTextSize(16f);
        historyCell.setLayoutParams(layoutParams);
        historyCell.setLineHeight(BaseUtils.getHalfDensity());
        historyCell.setLineColor(0xffe1e1e1);
        historyCell.setTextColor(0xff323232);
        historyCell.setGravity(Gravity.CENTER_VERTICAL);
        return historyCell;
    }

    private ImageView createHandleView() {
        // Only one handle exists per fragment view; the rotate methods animate this instance.
        if (handleView != null) {
            return handleView;
        }
        LayoutParams handleParams = new LayoutParams(LayoutParams.MATCH_PARENT, handleHeight);
        handleView = new ImageView(activity);
        handleView.setLayoutParams(handleParams);
        handleView.setImageResource(R.drawable.resource_arrow_down);
        handleView.setId(R.id.province_handle_id);
        handleView.setOnClickListener(clickListener);
        return handleView;
    }

    private TextView createSectionTitle(int resId) {
        MTTextView tip = new MTTextView(activity);
        tip.setText(resId);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, tipHeight);
        tip.setBackgroundResource(R.drawable.e1e1e1);
        tip.setTextSize(14f);
        tip.setLayoutParams(tipParams);
        // The text sits at the bottom of its tipHeight box, lifted by bottomPadding.
        tip.setGravity(Gravity.BOTTOM);
        tip.setTextColor(0xff969696);
        tip.setLineColor(0xffd7d7d7);
        tip.setPadding(0, 0, 0, bottomPadding);
        return tip;
    }

    /**
     * 设置分割线VIEW
     */
    private Space createDivider() {
        Space divider = new Space(activity);
        // Height is BaseUtils.getHalfDensity() pixels, which makes a hairline separator.
        int halfPexel = BaseUtils.getHalfDensity();
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, halfPexel);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundResource(R.color.gray_line_color_e1e1e1);
        return divider;
    }

    private void setViewVisibility(View childAt, int visibility) {
        // Null-safe, and skips the call when the view is already in the requested state.
        if (childAt != null && childAt.getVisibility() != visibility) {
            childAt.setVisibility(visibility);
        }
    }

    public void rotateHandleUp() {
        if (rotateUpAnim == null) {
            // Loaded once and reused. Fill-after keeps the handle rotated once the animation ends;
            // handleView must exist here.
            rotateUpAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_180_amin);
            rotateUpAnim.setFillAfter(true);
            rotateUpAnim.setDuration(100);
            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            rotateUpAnim.setInterpolator(interpolator);
        }
        handleView.startAnimation(rotateUpAnim);
    }


    public void rotateHandleDown() {
        if (rotateDownAnim == null) {
            rotateDownAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_360_amin);
            rotateDownAnim.setFillAfter(true);
            rotateDownAnim.setDuration(100);
            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            rotateDownAnim.setInterpolator(interpolator);
            // Only the downward rotation has a listener, which is given this fragment.
            rotateDownAnim.setAnimationListener(new ProvinceAnimationListener(this));
        }
        handleView.startAnimation(rotateDownAnim);
    }

    private class ProvinceLoadTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            showResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // startLoad passes a Void[], so this cast holds for tasks started there.
            return loadProvinces((Void[]) objects);
        }

        @Override
        protected void onPreExecute() {
            activity.showLoading();
        }

        protected ResponseParser loadProvinces(Void... params) {
            ResponseParser result;
            // History is fetched first. If that call fails its parser is returned, and the
            // province call is skipped.
            DepartmentListParser parser = dataManager.listSchoolHistory();
            result = parser;
            if (parser.isSuccess()) {
                historySchools = parser.getDepartments();
                result = dataManager.getProvinces();
            }
            return result;
        }

        protected void showResult(ResponseParser result) {
            // Nothing is touched once the fragment is detached or the task is cancelled.
            if (activity != null && !isCancelled()) {
                activity.dismissLoading();
                if (result.isSuccess()) {
                    // The cast is valid on success: a failed history call returns the history
                    // parser, which is not successful, so a successful result came from
                    // getProvinces.
                    ProvinceListResponse response = (ProvinceListResponse) result;
                    provinces = response.getContacts();
                    activity.setSchoolList(provinces);
                    // The header is added before setAdapter, since older Android versions accept
                    // list headers only before an adapter is set.
                    addHistoryHeader();
                    if (provinceAdapter == null) {
                        // The adapter is created once per fragment and refilled with the new list
                        // after that.
                        provinceAdapter = new ProvinceAdapter(getActivity(), provinces);
                    } else {
                        provinceAdapter.setItemsAndRefresh(provinces);
                    }
                    listView.setAdapter(provinceAdapter);
                } else {
                    activity.handleErrorCode(result.getResultCode());
                }
            }
        }
    }
}
