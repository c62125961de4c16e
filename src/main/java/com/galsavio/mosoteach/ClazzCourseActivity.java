/*
 * Runs the class screen. It takes the class from the intent, or from saved state after a restart,
 * and binds the title bar and tab bar. It then shows one tab fragment at a time in the content
 * area. switchPage picks a tab by clicking its radio button, so the group's ClazzCourseTabListener
 * handles both code-driven and user selections. Tab fragments are created on first use and share
 * one argument Bundle. When another tab is shown they are hidden, not removed, and currentFragment
 * tracks the visible one. The intent's "type" picks the first tab and sets the flags that the
 * interaction tab reads through getters.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.fragement.DetailFragment;
import com.galsavio.mosoteach.fragement.InteractAddFragment;
import com.galsavio.mosoteach.fragement.InteractFragment;
import com.galsavio.mosoteach.fragement.MResourceFragment;
import com.galsavio.mosoteach.fragement.MemberFragment;
import com.galsavio.mosoteach.fragement.MsgFragment;
import com.galsavio.view.IATabButton;

import app.dao.ClazzCourseDao;

/**
 * The class screen: a title bar shared by the tabs, the tab content (resources, members,
 * interactions, messages, details) and the tab bar. Started with the class under "clazzCourse";
 * "type" (a push type) picks the first tab, "toDetail" opens the details.
 */
public class ClazzCourseActivity extends MBaseFragmentActivity {

    /** The root that the fragments lay their overlays (guides, menus, search) on. */
    public FrameLayout rootView;
    /**
     * Same object as rootView; both aliases are assigned in onCreate.
     */
    public FrameLayout rootLayout;
    public FrameLayout contentLayout;

    /**
     * Assigned only through setClazzCourse, which ignores null.
     */
    public ClazzCourseBean clazzCourse;
    /**
     * Set in setClazzCourse from the class's creator id and the current user's id.
     */
    public boolean isCourseOwner;
    public boolean isCourseOpen;
    /**
     * Always equal to isCourseOpen; both are assigned in the same statement.
     */
    public boolean isCcOpen;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;

    /**
     * Its children in layout order are the tabs at positions 0 to 4 that switchPage clicks.
     */
    RadioGroup tabGroup;
    RadioButton resourceTab;
    RadioButton memberTab;
    RadioButton interactTab;
    IATabButton informTab;
    RadioButton detailTab;
    private TextView backText;
    private TextView titleText;
    private TextView actionText;
    private ImageView searchIcon;
    private View memberMoreBtn;
    private View newMsgBtn;
    private View contactBtn;

    MResourceFragment resourceFragment;
    MemberFragment memberFragment;
    InteractFragment interactFragment;
    MsgFragment msgFragment;
    DetailFragment detailFragment;
    InteractAddFragment interactAddFragment;
    /**
     * The visible tab fragment, compared by identity in showFragment; null until the first
     * switchPage.
     */
    Fragment currentFragment;
    /** Arguments shared by the tab fragments; setClazzCourse updates them. */
    private Bundle fragmentArgs;

    /** 0: interaction tab not shown, 1: shown, 2: the add menu is open over it. */
    int interactState;
    /**
     * Set to true in resetTabs; nothing in this class sets it back to false.
     */
    boolean interactTabReset;
    /**
     * True when the start type is JOINED_CR_PERFORM, or after setPerformance.
     */
    private boolean performance;
    /**
     * One-shot request to open an interaction's detail; it is cleared through clearOpenDetail.
     */
    private boolean openDetail;
    private ClazzCourseJPushReceiver pushReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clazz_course_layout);
        Intent intent = getIntent();
        ClazzCourseBean course = (ClazzCourseBean) intent.getSerializableExtra("clazzCourse");
        // Saved state wins over the intent, because a class edited through setClazzCourse is saved
        // in onSaveInstanceState while the intent still holds the one first passed.
        if (savedInstanceState != null && savedInstanceState.getSerializable("clazzCourse") != null) {
            course = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
        }
        rootView = (FrameLayout) findViewById(R.id.cc_ll_root_view);
        rootLayout = rootView;
        contentLayout = rootView;
        backText = (TextView) findViewById(R.id.title_back_id);
        titleText = (TextView) findViewById(R.id.title_id);
        actionText = (TextView) findViewById(R.id.title_action_id);
        searchIcon = (ImageView) findViewById(R.id.title_search_icon);
        memberMoreBtn = findViewById(R.id.member_more_btn);
        newMsgBtn = findViewById(R.id.title_new_msg_btn);
        contactBtn = findViewById(R.id.title_contact_btn);
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        resourceTab = (RadioButton) findViewById(R.id.main_tab_resource);
        memberTab = (RadioButton) findViewById(R.id.main_tab_member);
        interactTab = (RadioButton) findViewById(R.id.main_tab_interact);
        informTab = (IATabButton) findViewById(R.id.main_tab_inform);
        detailTab = (RadioButton) findViewById(R.id.main_tab_detail);

        // Must exist before setClazzCourse, which writes the class into it; titleText must also
        // already be bound.
        fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("role", getClassInfo());
        setClazzCourse(course);

        // One listener serves both the back text and the interaction tab.
        ClazzCourseClickListener clickListener = new ClazzCourseClickListener(this);
        backText.setOnClickListener(clickListener);
        interactTab.setOnClickListener(clickListener);
        // Set before the switchPage calls below, so the first programmatic click already reaches
        // it.
        tabGroup.setOnCheckedChangeListener(new ClazzCourseTabListener(this));

        pushReceiver = new ClazzCourseJPushReceiver(this);
        // The push SDK's broadcasts carry the app's package as their category.
        IntentFilter pushFilter = new IntentFilter(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        pushFilter.addCategory(getPackageName());
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(pushReceiver, pushFilter);

        // getFragments can return null, so it is checked before iterating.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            // The tabs are added again below; drop the ones the fragment manager restored.
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment restoredFragment : getSupportFragmentManager().getFragments()) {
                if (restoredFragment != null) {
                    restored.remove(restoredFragment);
                }
            }
            // Queued before switchPage queues its add, so the stale copies go first.
            restored.commitAllowingStateLoss();
        }

        // The push type (from MainActivity) or the caller picks the first tab.
        String type = intent.getStringExtra("type");
        // For example, "JOINED_CR_PERFORM" sets performance, leaves openDetail false and opens tab
        // 2; "S_I" sets openDetail and also opens tab 2.
        performance = "JOINED_CR_PERFORM".equals(type);
        if ("A_F".equals(type)) {
            switchPage(0);
        } else if ("N".equals(type) || "N_V_R".equals(type)) {
            // "N" or "N_V_R" opens the messages tab at position 3.
            switchPage(3);
        } else if (performance || "S_I".equals(type) || "S_H".equals(type) || "H_S_A".equals(type)
                || "H_R_C".equals(type) || "QUIZ_RESULT_REVOKED".equals(type)) {
            openDetail = !performance;
            switchPage(2);
        } else if (intent.getBooleanExtra("toDetail", false) || "new_one".equals(intent.getSerializableExtra("action"))) {
            // toDetail, or an action of "new_one", opens the details tab at position 4; any other
            // start falls through to resources at 0.
            switchPage(4);
        } else {
            switchPage(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super, like the rest of the instance state.
        outState.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate registered, once per created instance.
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    /**
     * Screens started by the activity itself for its fragments: 1, 2 and 9 come from the details.
     * 3 to 8 create an interaction: the interaction tab reloads its list when it resumes, so a
     * second load here would run alongside that one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library puts a fragment's index in the upper 16 bits of codes started from a
        // fragment, and super already routes those. For example, 0x10001 >> 16 is 1, so it returns
        // here.
        if ((requestCode >> 16) != 0) {
            return;
        }
        // detailFragment is null until the details tab has been opened once; codes 3 to 8 are
        // deliberately not forwarded.
        if ((requestCode == 1 || requestCode == 2 || requestCode == 9) && detailFragment != null) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // === the class ===

    public ClazzCourseBean getCourseBean() {
        return clazzCourse;
    }

    public ClazzCourseBean getClazzCourse() {
        return clazzCourse;
    }

    /** Takes an edited class; the fragments read it from their arguments when shown again. */
    public void setClazzCourse(ClazzCourseBean course) {
        if (course == null) {
            return;
        }
        clazzCourse = course;
        // TextUtils.equals treats two null ids as equal.
        isCourseOwner = TextUtils.equals(course.createrId, MTApp.getInstance().getUserInfo().userId);
        // isOpen() yields a Boolean, and Boolean.TRUE.equals maps null to false.
        isCourseOpen = isCcOpen = Boolean.TRUE.equals(course.isOpen());
        // This is the Bundle that showFragment and showInteractAdd give to fragments as their
        // arguments.
        fragmentArgs.putSerializable("clazzCourse", course);
        titleText.setText(course.courseName);
    }

    public ClassInfo getMemberInfo() {
        return getClassInfo();
    }

    // === the title bar ===

    public TextView getLeftTextView() {
        return backText;
    }

    /**
     * Returns the same view as getTitleActionText.
     */
    public TextView getRightTextView() {
        return actionText;
    }

    public TextView getTitleActionText() {
        return actionText;
    }

    public ImageView getRightImageView() {
        return searchIcon;
    }

    public View getMemberMoreBtn() {
        return memberMoreBtn;
    }

    public View getTitleNewMsgBtn() {
        return newMsgBtn;
    }

    public View getTitleContactBtn() {
        return contactBtn;
    }

    /**
     * Returns the same view as getTabGroup.
     */
    public View getTabLayout() {
        return tabGroup;
    }

    public View getTabGroup() {
        return tabGroup;
    }

    /** The messages tab, which shows the unread count. */
    public IATabButton getInformTab() {
        return informTab;
    }

    public InputMethodManager getInputMethodManager() {
        // Looks up the system service on each call.
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // === the tabs ===

    /** Opens the tab at position (0 resources ... 4 details) as a tap on it does. */
    public void switchPage(int position) {
        // position must be 0 to 4; a higher index gives a null child. For position 2 the click
        // also reaches the interaction tab's own click listener.
        tabGroup.getChildAt(position).performClick();
    }

    void resetTabIcons() {
        // Top drawable only; 0 means no drawable on the other sides.
        resourceTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_options_unfocus, 0, 0);
        memberTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.member_options_unfocus, 0, 0);
        interactTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_options_unfocus, 0, 0);
        informTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notice_options_unfocus, 0, 0);
        detailTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.detail_options_unfocus, 0, 0);
    }

    /** Leaving the interaction tab: closes its add menu and clears the title bar. */
    void resetTabs() {
        // Closes the add menu before marking the tab as not shown, so the state is 0 with no menu
        // left visible.
        hideInteractAdd();
        interactState = 0;
        interactTabReset = true;
        resetTitleBar();
    }

    private void resetTitleBar() {
        actionText.setText("");
        // The listener is cleared too, so a previous tab's action cannot fire on the blank text.
        actionText.setOnClickListener(null);
        setViewVisibility(searchIcon, View.GONE);
    }

    void clearResourceNewFlag() {
        // Changes both the in-memory bean and the database, and only while the flag is set, so
        // repeated calls skip the write.
        if (clazzCourse.isResUpdated()) {
            clazzCourse.resUpdated = "N";
            new ClazzCourseDao(this).updateResUpdate(clazzCourse.clazzCourseId, "N");
        }
    }

    void clearMemberNewFlag() {
        // Same pattern as clearResourceNewFlag, for the members flag.
        if (clazzCourse.isMemberUpdated()) {
            clazzCourse.memberUpdated = "N";
            new ClazzCourseDao(this).updateMemberUpdate(clazzCourse.clazzCourseId, "N");
        }
    }

    void showResourceFragment() {
        if (resourceFragment == null) {
            resourceFragment = new MResourceFragment();
        }
        // The search icon is shown only here; resetTitleBar hides it again.
        setViewVisibility(searchIcon, View.VISIBLE);
        showFragment(resourceFragment);
    }

    void showMemberFragment() {
        if (memberFragment == null) {
            memberFragment = new MemberFragment();
        }
        // The member tab's title action is the check-in; the fragment handles its click.
        actionText.setText(R.string.check_in_text);
        showFragment(memberFragment);
    }

    void showInteractFragment() {
        if (interactFragment == null) {
            interactFragment = new InteractFragment();
        }
        // Clears the title bar only when arriving from another tab, so showing the interaction tab
        // again keeps what it has set.
        if (currentFragment != interactFragment) {
            resetTitleBar();
        }
        showFragment(interactFragment);
    }

    void showMsgFragment() {
        if (msgFragment == null) {
            msgFragment = MsgFragment.newInstance();
        }
        showFragment(msgFragment);
    }

    void showDetailFragment() {
        if (detailFragment == null) {
            detailFragment = new DetailFragment();
        }
        showFragment(detailFragment);
    }

    private void showFragment(Fragment fragment) {
        // Showing the tab that is already visible starts no transaction and records no new page
        // start.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old tab is hidden rather than removed, which keeps its state and views.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Arguments are set once, before the first add; later shows reuse the added fragment.
            fragment.setArguments(fragmentArgs);
            transaction.add(R.id.rl_content, fragment);
        }
        transaction.commitAllowingStateLoss();
        // Updated as soon as the transaction is queued, not when it executes.
        currentFragment = fragment;
        // Paired with reportCurrentFragment, which ends tracking under the same simple class name.
        trackPageStart(fragment.getClass().getSimpleName());
    }

    void reportCurrentFragment() {
        // Does nothing before any tab has been shown.
        if (currentFragment != null) {
            trackPageEnd(currentFragment.getClass().getSimpleName());
        }
    }

    // === the add menu of the interaction tab (the class's teacher) ===

    void showInteractAdd() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Created and added to the same container as the tabs only once; later calls just show it.
        // interactState is changed separately, by setInteractCancelButton.
        if (interactAddFragment == null) {
            interactAddFragment = new InteractAddFragment();
            interactAddFragment.setArguments(fragmentArgs);
            transaction.add(R.id.rl_content, interactAddFragment);
        } else {
            transaction.show(interactAddFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void hideInteractAdd() {
        // The hidden check avoids an empty transaction; this is a no-op if the menu was never
        // created.
        if (interactAddFragment != null && !interactAddFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(interactAddFragment).commitAllowingStateLoss();
        }
    }

    public void resetInteractAddButton() {
        // State 1 with the add icon means the interaction tab is shown and its menu is closed.
        interactState = 1;
        interactTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_btn_add, 0, 0);
    }

    void setInteractCancelButton() {
        // State 2 with the cancel icon means the add menu is open.
        interactState = 2;
        interactTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_btn_cancel, 0, 0);
    }

    // === what a push or the caller asked the interaction tab to do ===

    public boolean isPerformance() {
        return performance;
    }

    public void setPerformance(boolean performance) {
        this.performance = performance;
    }

    public boolean isOpenDetail() {
        return openDetail;
    }

    public void clearOpenDetail() {
        // Once cleared, nothing in this activity sets openDetail again.
        openDetail = false;
    }

    // === dialogs and reports under the names the fragments use ===

    public int[] getDialogTitle() {
        // The methods below forward to base-class methods under the names the fragments use;
        // hideProgress, hideLoading and dismissLoadingDialog all call dismissLoading.
        return getConfirmTexts();
    }

    public void showConfirmDialog(int[] texts, String message, DialogInterface.OnClickListener listener) {
        showConfirmChoice(texts, message, listener);
    }

    public void showChoiceDialog(int arrayResId, DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative) {
        showTwoChoiceDialog(arrayResId, positive, negative);
    }

    public void showNoticeDialog(int arrayResId, DialogInterface.OnClickListener listener) {
        showNegativeDialog(arrayResId, listener);
    }

    public void showMenuDialog(int arrayResId) {
        // Same dialog as showNoticeDialog, but with no click listener.
        showNegativeDialog(arrayResId, null);
    }

    public void showProgress(boolean cancelable, BaseAsyncTask task) {
        showTaskDialog(cancelable, task);
    }

    public void hideProgress() {
        dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    public void showErrorMessage(int resultCode) {
        handleErrorCode(resultCode);
    }

    void reportEvent(String event) {
        trackEvent(event);
    }

    public void trackAction(String event) {
        trackEvent(event);
    }
}
