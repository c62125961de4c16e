/*
 * Lets the user pick class members by hand from the members held by the hosting CPShakeActivity,
 * working on copies so that the activity's own members stay unchanged until the user confirms.
 * onAttach copies every member into allBeans, puts the copies already marked selected into
 * selectedBeans, and sorts by student number. The list always shows displayedBeans, which search
 * filtering rebuilds from allBeans and the three sort modes reorder in place. Confirming writes
 * order, selected and beanPack back onto the activity's originals and rebuilds
 * activity.allMembers, then leaves the fragment. onAttach must run before onCreateView, because
 * the view setup reads activity and the lists.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.base.Gb18030Comparator;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.CPShakeActivity;
import com.galsavio.mosoteach.R;

import app.adapter.CpMemberSelectAdapter;
import app.util.BaseUtils;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CPManualFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "CPManualFragment";

    /**
     * 学号排序
     */
    private static final int SORT_BY_STUDENT_NO = 1;
    /**
     * 全名排序
     */
    private static final int SORT_BY_FULL_NAME = 2;
    /**
     * 点名次数排序
     */
    private static final int SORT_BY_COUNT = 3;

    /**
     * Cached by hideKeyboard on every call and by showKeyboard only when still null, so whichever
     * of the two runs first sets it.
     */
    private InputMethodManager inputMethodManager;

    // 学号comparator
    private StudentNoComparator studentNoComparator;
    // 全名comparator
    private FullNameComparator fullNameComparator;
    // 点名次数comparator
    private CountComparator countComparator;

    private TextView chooseCountView;
    private TextView titleBackView;
    private SearchEditorActionListener editorActionListener;
    private RadioGroup radioGroup;
    private RadioButton studentNoRadio;
    private RadioButton fullNameRadio;
    private RadioButton countRadio;

    private CPShakeActivity activity;

    /**
     * Starts as the size of activity.allMembers in onAttach, is shown by updateCountText and drops
     * to 0 on detach; package-private like selectedBeans, adapter and the search views, so classes
     * in this package can reach it.
     */
    int selectedCount;

    // 未排序过滤之前的数据
    private ArrayList<GroupBean> allBeans = new ArrayList<GroupBean>();
    // 显示列表数据保持到这份数据里
    private ArrayList<GroupBean> displayedBeans = new ArrayList<GroupBean>();
    // 最终选中师生集合, 保存结果记录到这份数据里
    ArrayList<GroupBean> selectedBeans = new ArrayList<GroupBean>();

    CpMemberSelectAdapter adapter;

    /**
     * Created during field initialisation and handed this fragment, so it exists before any
     * lifecycle callback runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CPManualItemClickListener(this);

    private ImageView searchButton;
    EditText searchEditText;
    ImageView searchCloseButton;

    private LinearLayout rootView;
    private ListView listView;
    private TextView notFoundView;

    private TextView actionButton;

    // 排序
    private int sortMode = 0;
    private BaseTextWatcher textWatcher = new CPManualSearchWatcher(this);

    /**
     * The order of steps matters: selectedBeans is emptied before loadBeans because copyBean
     * appends to it, and sorting comes last so that it acts on the freshly filled displayedBeans;
     * allBeans itself stays in source order.
     */
    @Override
    public void onAttach(Activity activity) {
        LogUtil.debug(TAG, "onAttach()");
        super.onAttach(activity);
        this.activity = (CPShakeActivity) activity;
        this.selectedBeans.clear();
        this.loadBeans();
        this.selectedCount = this.activity.allMembers.size();
        this.sortByStudentNo();
    }

    /**
     * A null or empty source leaves both lists untouched, and the sort that follows then returns
     * early, so sortMode stays 0.
     */
    private void loadBeans() {
        ArrayList<GroupBean> beans = this.activity.getPickedMembers();
        if (beans != null && !beans.isEmpty()) {
            for (GroupBean bean : beans) {
                this.allBeans.add(this.copyBean(bean));
            }
            displayedBeans.addAll(allBeans);
        }
    }

    /**
     * Besides building the copy, it appends the copy to selectedBeans when it is marked selected,
     * so selectedBeans follows the source order of the already-selected members.
     */
    private GroupBean copyBean(GroupBean origin) {
        GroupBean bean = new GroupBean();
        bean.id = origin.id;
        bean.role = origin.role;
        bean.fullName = origin.fullName;
        bean.studentNo = origin.studentNo;
        bean.avatarUrl = origin.avatarUrl;
        bean.userId = origin.userId;
        bean.online = origin.online;
        bean.count = origin.count;
        bean.totalScore = origin.totalScore;
        bean.beanPack = origin.beanPack;
        bean.order = origin.order;
        bean.selected = origin.selected;
        if (bean.selected) {
            this.selectedBeans.add(bean);
        }
        return bean;
    }

    public static CPManualFragment newInstance() {
        return new CPManualFragment();
    }

    /**
     * The adapter is kept across view recreation and always receives the same displayedBeans
     * instance, so in-place filtering and sorting followed by notifyDataSetChanged is enough to
     * refresh the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView()----");

        this.rootView = (LinearLayout) inflater.inflate(R.layout.cp_manual_layout, container, false);
        this.actionButton = (TextView) this.rootView.findViewById(R.id.title_action_id);
        this.titleBackView = (TextView) this.rootView.findViewById(R.id.title_back_id);
        this.searchButton = (ImageView) this.rootView.findViewById(R.id.title_searchBtn_id);
        this.searchEditText = (EditText) this.rootView.findViewById(R.id.title_editText_id);
        this.searchCloseButton = (ImageView) this.rootView.findViewById(R.id.title_searchClose_id);
        this.chooseCountView = (TextView) this.rootView.findViewById(R.id.title_chooseCount_id);

        this.radioGroup = (RadioGroup) this.rootView.findViewById(R.id.cpManual_radioGroup_id);
        this.studentNoRadio = (RadioButton) this.rootView.findViewById(R.id.cpManual_studentNO_id);
        this.fullNameRadio = (RadioButton) this.rootView.findViewById(R.id.cpManual_fullName_id);
        this.countRadio = (RadioButton) this.rootView.findViewById(R.id.cpManual_count_id);
        this.listView = (ListView) this.rootView.findViewById(R.id.cpManual_listView_id);
        this.notFoundView = (TextView) this.rootView.findViewById(R.id.cpManual_not_found);

        this.searchEditText.setHint(R.string.search_member_prompt);
        this.searchButton.setOnClickListener(this);
        this.searchCloseButton.setOnClickListener(this);
        this.actionButton.setText(R.string.complete_text);
        this.actionButton.setOnClickListener(this);
        this.titleBackView.setText(R.string.manual_select);
        this.titleBackView.setOnClickListener(this);
        this.updateCountText();
        this.searchEditText.addTextChangedListener(this.textWatcher);

        // Built once and reused, so recreating the view does not allocate a new listener.
        if (this.editorActionListener == null) {
            this.editorActionListener = new SearchEditorActionListener();
        }
        this.searchEditText.setOnEditorActionListener(this.editorActionListener);

        // 默认选择学号排序
        this.radioGroup.check(R.id.cpManual_studentNO_id);
        this.studentNoRadio.setOnClickListener(this);
        this.fullNameRadio.setOnClickListener(this);
        this.countRadio.setOnClickListener(this);

        if (this.adapter == null) {
            this.adapter = new CpMemberSelectAdapter(this.activity.getApplicationContext(),
                    displayedBeans, true);
        } else {
            this.adapter.setItems(displayedBeans);
        }
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);

        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts the radio group back on student number and detaches listeners and the adapter; all
     * three lists are emptied, and only onAttach fills them again.
     */
    @Override
    public void onDestroyView() {
        LogUtil.debug(TAG, "onDestroyView()");
        this.radioGroup.check(R.id.cpManual_studentNO_id);
        this.studentNoRadio.setOnClickListener(null);
        this.fullNameRadio.setOnClickListener(null);
        this.countRadio.setOnClickListener(null);
        this.listView.setAdapter(null);
        this.listView.setOnItemClickListener(null);
        this.listView = null;
        this.rootView = null;
        this.displayedBeans.clear();
        this.allBeans.clear();
        this.selectedBeans.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.debug(TAG, "onDetach()");
        super.onDetach();
        this.activity = null;
        this.selectedCount = 0;
    }

    /**
     * Needs chooseCountView, so it is only valid after onCreateView has run.
     */
    final void updateCountText() {
        this.chooseCountView.setText(String.valueOf(this.selectedCount));
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title views and the three sort radios, dispatching on the view
        // id.
        switch (v.getId()) {
            case R.id.title_back_id:
                this.navigateBack();
                break;
            case R.id.title_action_id:
                // 完成
                this.confirmSelection();
                break;
            case R.id.title_searchClose_id:
                // 当前为编辑状态, 清空编辑内容
                Editable editable = this.searchEditText.getText();
                // The close button works in two steps: with text present, the first tap clears it
                // and restores the full re-sorted list; once the text is empty, the next tap hides
                // the search bar.
                if (editable != null && (editable.length() >= 1)) {
                    editable.clear();
                    this.displayedBeans.clear();
                    if (this.allBeans != null && !this.allBeans.isEmpty()) {
                        this.displayedBeans.addAll(allBeans);
                    }
                    this.notFoundView.setVisibility(View.GONE);
                    this.listView.setVisibility(View.VISIBLE);
                    // 重新排序并通知适配器
                    this.reapplySort();
                    this.adapter.notifyDataSetChanged();
                } else {
                    // 为""的情况直接隐藏
                    this.hideSearch();
                }
                break;
            case R.id.title_searchBtn_id:
                this.showSearch();
                break;
            // Each sort radio sorts displayedBeans in place and sets sortMode, so a later filter
            // keeps the chosen order.
            case R.id.cpManual_studentNO_id:
                this.sortByStudentNo();
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.cpManual_fullName_id:
                this.sortByFullName();
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.cpManual_count_id:
                this.sortByCount();
                this.adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 完成, 存储最终结果记录
     */
    private void confirmSelection() {
        // Every original is first reset to unselected with a null beanPack, so a member deselected
        // here ends up unselected in the activity as well.
        ArrayList<GroupBean> beans = this.activity.getPickedMembers();
        this.activity.allMembers.clear();
        // beanPack = null, 并更新对应的选择记录
        for (GroupBean bean : beans) {
            bean.beanPack = null;
            bean.selected = false;
        }
        for (GroupBean bean : this.selectedBeans) {
            // The copies are distinct objects, so contains and indexOf find the original through
            // GroupBean.equals; a copy with no match is dropped, and allMembers ends up in
            // selectedBeans order.
            if(beans.contains(bean)) {
                GroupBean origin = beans.get(beans.indexOf(bean));
                origin.order = bean.order;
                origin.selected = bean.selected;
                origin.beanPack = bean.beanPack;
                this.activity.allMembers.add(origin);
            }
        }
        // 未选中的成员重置 order
        for (GroupBean bean : beans) {
            // Any original left unselected after the copy-back gets order -20.
            if (!bean.selected) {
                bean.order = -20;
            }
        }

        // navigateBack comes before refreshHome, but it may only hide the keyboard and leave the
        // fragment on screen.
        this.navigateBack();
        this.activity.refreshHome();
    }

    public void navigateBack() {
        // When hideKeyboard reports that the keyboard was hidden, this tap only closes it.
        // activity.getSupportFragmentManager().popBackStack() runs on a later tap.
        if (!this.hideKeyboard(this.searchEditText)) {
            this.activity.getSupportFragmentManager().popBackStack();
        }
    }

    private void showSearch() {
        this.setVisibilityIfChanged(this.searchButton, View.GONE);
        this.setVisibilityIfChanged(this.searchCloseButton, View.VISIBLE);
        this.setVisibilityIfChanged(this.searchEditText, View.VISIBLE);
        // The title text is cleared while the search field is shown and restored by hideSearch.
        this.titleBackView.setText("");
        // Focus is requested before asking for the keyboard so that the soft input attaches to the
        // search field.
        this.searchEditText.requestFocus();
        this.showKeyboard(this.searchEditText);
    }

    private void hideSearch() {
        this.hideKeyboard(this.searchEditText);
        this.setVisibilityIfChanged(this.searchButton, View.VISIBLE);
        this.setVisibilityIfChanged(this.searchCloseButton, View.GONE);
        this.setVisibilityIfChanged(this.searchEditText, View.GONE);
        this.notFoundView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.titleBackView.setText(R.string.manual_select);
    }

    /**
     * Tolerates a null view and skips the call when the visibility already matches.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view != null) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Returns true only when the input manager and the edit text both exist and
     * hideSoftInputFromWindow reports that it hid the keyboard; navigateBack uses this result to
     * decide whether to pop the back stack.
     */
    boolean hideKeyboard(EditText editText) {
        this.inputMethodManager = (InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return ((this.inputMethodManager != null) && (editText != null)) ? this.inputMethodManager
                .hideSoftInputFromWindow(editText.getWindowToken(), 0) : false;
    }

    private void showKeyboard(EditText editText) {
        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) this.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // If activity is null, the manager lookup fails before this line is reached; showSearch
        // only calls this after the view has been created.
        this.inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * An empty list returns early without touching sortMode; Collections.sort is stable, so
     * members that compare equal keep their previous relative order.
     */
    private void sortByStudentNo() {
        if (this.displayedBeans == null || this.displayedBeans.isEmpty()) {
            return;
        }

        if (this.studentNoComparator == null) {
            this.studentNoComparator = new StudentNoComparator();
        }
        this.sortMode = SORT_BY_STUDENT_NO;
        Collections.sort(this.displayedBeans, this.studentNoComparator);
    }

    private void sortByFullName() {
        if (this.displayedBeans == null || this.displayedBeans.isEmpty()) {
            return;
        }

        if (this.fullNameComparator == null) {
            this.fullNameComparator = new FullNameComparator();
        }
        this.sortMode = SORT_BY_FULL_NAME;
        Collections.sort(this.displayedBeans, this.fullNameComparator);
    }

    private void sortByCount() {
        if (this.displayedBeans == null || this.displayedBeans.isEmpty()) {
            return;
        }

        if (this.countComparator == null) {
            this.countComparator = new CountComparator();
        }
        this.sortMode = SORT_BY_COUNT;
        Collections.sort(this.displayedBeans, this.countComparator);
    }

    /**
     * The query is trimmed, and a bean is shown when either its fullName or its studentNo matches
     * through BaseUtils.containsIgnoreCase; for example, typing " 2023 " searches for "2023".
     */
    private void filterBeans() {
        this.displayedBeans.clear();
        if (this.allBeans == null) {
            this.adapter.notifyDataSetChanged();
            return;
        }

        // Blank or whitespace-only input shows the full list without the not-found view.
        String string = this.searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(string)) {
            // 无效的字符串
            this.displayedBeans.addAll(this.allBeans);
            this.notFoundView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.reapplySort();
            this.adapter.notifyDataSetChanged();
            return;
        }

        for (GroupBean bean : this.allBeans) {
            if (BaseUtils.containsIgnoreCase(bean.fullName, string)
                    || BaseUtils.containsIgnoreCase(bean.studentNo, string)) {
                this.displayedBeans.add(bean);
            }
        }
        // With no match, the list is hidden and the not-found view shown, and sorting is skipped
        // because there is nothing to order.
        if (this.displayedBeans.size() <= 0) {
            this.notFoundView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.reapplySort();
            this.notFoundView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * Re-runs whichever sort was last applied, so that filtering and clearing the search keep the
     * order the user chose.
     */
    private void reapplySort() {
        switch (this.sortMode) {
            case SORT_BY_STUDENT_NO:
                this.sortByStudentNo();
                break;
            case SORT_BY_FULL_NAME:
                this.sortByFullName();
                break;
            case SORT_BY_COUNT:
                this.sortByCount();
                break;
            default:
                break;
        }
    }

    /**
     * Fires for any editor action, such as the search key: it hides the keyboard, filters, and
     * returns true to consume the event.
     */
    private class SearchEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            hideKeyboard(searchEditText);
            filterBeans();
            return true;
        }

    }

    /**
     * Raw Comparator, so any element that is not a GroupBean fails the cast; both beans need a
     * non-null studentNo.
     */
    private class StudentNoComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByStudentNo((GroupBean) lhs, (GroupBean) rhs);
        }

        /**
         * 按学号排序
         */
        public int compareByStudentNo(GroupBean lhs, GroupBean rhs) {
            int result = 0;
            // The same bean or equal numbers give 0; otherwise String.compareTo orders the numbers
            // character by character, so "10" sorts before "9".
            if (lhs != null && rhs != null && lhs != rhs && !lhs.studentNo.equals(rhs.studentNo)) {
                result = lhs.studentNo.compareTo(rhs.studentNo);
            }

            return result;
        }
    }

    /**
     * Ordering comes entirely from compareStrings inherited from Gb18030Comparator, applied to the
     * two fullName values.
     */
    private class FullNameComparator extends Gb18030Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByFullName((GroupBean) lhs, (GroupBean) rhs);
        }

        /**
         * 按全名排序
         */
        public int compareByFullName(GroupBean lhs, GroupBean rhs) {
            return this.compareStrings(lhs.fullName, rhs.fullName);
        }
    }

    /**
     * Orders by ascending count, so with counts 3 and 5 the result is 3 - 5 = -2 and the member
     * with 3 comes first.
     */
    private class CountComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareByCount((GroupBean) lhs, (GroupBean) rhs);
        }

        /**
         * 按点名次数排序
         */
        public int compareByCount(GroupBean lhs, GroupBean rhs) {
            int result = 0;
            // The same bean or equal userId values return 0 without looking at count; both beans
            // need a non-null userId.
            if (lhs != null && rhs != null && lhs != rhs && !lhs.userId.equals(rhs.userId)) {
                result = lhs.count - rhs.count;
                if (result == 0) {
                    // 如果点名次数相同时, ID大的排在前面
                    result = rhs.userId.compareTo(lhs.userId);
                }
            }

            return result;
        }
    }
}
