/*
 * Shows one class course's details inside ClazzCourseActivity and offers the per-course actions
 * for the current user's role. The course bean and role come from the fragment arguments, or from
 * the saved state after re-creation. onCreateView binds the views and click listeners.
 * onActivityCreated creates the DAO and API client, then refreshView fills the text and chooses
 * which controls show by role and course status. Actions either launch CreateCCActivity or a web
 * page for a result, or run an async task. A successful edit comes back through onActivityResult,
 * which swaps in the returned bean and redraws.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseDao;
import app.response.OntimeTokenResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.LogUtil;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.LoadInfoTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.CreateCCActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.WebGuidePageActivity;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.Space;

/**
 * 班课详情页fragment
 */
public class DetailFragment extends Fragment
{
    private String TAG = "DetailFragment";

    private ScrollView bottomScrollView;

    /**
     * Course being shown. It is replaced from the arguments, the saved state, the edit result or
     * the host's bean, and most methods read it; only refreshView returns early when it is null.
     */
    ClazzCourseBean clazzCourse;

    private ImageView imgView;// 封面
    private TextView ccNameView;// 班课名称
    private TextView courseNameView;// 班课(课程名称)
    private TextView teacherNameView;// 老师姓名
    private TextView schoolView;// 学校
    private TextView majorView;// 专业
    private TextView inviteCodeView;// 邀请码
    private TextView bookNameView;// 教材

    private TextView requirView;
    private TextView processView;
    private TextView examScheduleView;

    private LinearLayout studyRequirLayout;
    private LinearLayout studyProcessLayout;
    private LinearLayout examArrangeLayout;

    private LinearLayout inviteCodeLayout;
    private Space inviteCodeLine;
    private View operationRecordView;// 操作记录
    private TextView copyCcView;// 重新创建
    private TextView editCcView;
    private LinearLayout quitCcLayout;
    private Button quitCcButton;// 退出该班课
    private TextView leaveOutPromptView;
    private RelativeLayout joinIdLayout;
    private ImageView joinCheckBox;// 是否允许班课ID加入标志
    private LinearLayout endClazzLayout;
    Button closeCcButton;// 结束该班课
    private LinearLayout deleteCcLayout;
    Button deleteCcButton;// 删除该班课

    /**
     * Created only once per fragment instance in onActivityCreated; LeaveClazzTask uses it to drop
     * the local row after the server call succeeds.
     */
    ClazzCourseDao courseCache;

    ApiClient courseManager;

    /**
     * Read together with clazzCourse; its isTeacher, role and canQuit fields decide the margins,
     * the prompt and which controls are shown.
     */
    private ClassInfo role;// 当前用户班课角色

    ClazzCourseActivity clazzActivity;

    /**
     * Built on the first showMenuDialog call and reused afterwards, so its styling and listener
     * are set only once.
     */
    ActionSheetDialog menuDialog;// 结束选择菜单

    /**
     * Both join dialog listeners are created on the first confirming toggleJoin call and reused
     * for later prompts.
     */
    private DialogInterface.OnClickListener joinChoiceListener;

    private DialogInterface.OnClickListener joinNoPromptListener;

    ActionSheetDialog deleteMenuDialog;// 删除选择菜单

    /**
     * One instance is shared by every clickable view in this page and is given this fragment.
     */
    private View.OnClickListener clickListener = new DetailClickListener(this);

    /**
     * True while the exam schedule text is collapsed to one ellipsized line; the first tap expands
     * it.
     */
    private boolean examScheduleSingleLine = true;

    private boolean processSingleLine = true;

    private boolean requirSingleLine = true;

    /**
     * Index 0 is the prompt item, shown disabled in the hint colour at size 12; index 1 is the
     * action item.
     */
    private int[] menuTextIds =
    { com.galsavio.mosoteach.R.string.close_cc_prompt__text, R.string.cc_detail_close_join };

    /**
     * Same two-item layout as menuTextIds, used by the delete sheet.
     */
    private int[] deleteMenuTextIds =
    { com.galsavio.mosoteach.R.string.delete_cc_prompt_text, R.string.cc_detail_delete_cc };

    // === life cycle methods ===
    @Override
    public void onAttach(Activity activity)
    {
        LogUtil.debug(TAG, "onAttach()   ---");
        super.onAttach(activity);
        // A host other than ClazzCourseActivity makes this cast throw; later code relies on that
        // class's rootView, isCourseOwner, loading and dialog helpers.
        clazzActivity = (ClazzCourseActivity) activity; // 父activity强类型匹配为ClazzCourseActivity
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 获取界面传递过来的数据参数
        readArguments(savedInstanceState);

        View v = inflater.inflate(R.layout.cc_item_detail_fragement, container, false);

        // bindViews reads role.isTeacher, so the arguments must already be read.
        bindViews(v);

        // Needs a non-null clazzCourse; the icon shows the join state as it is when the view is
        // built.
        refreshJoinCheckBox();

        return v;
    }

    /**
     * Passing null always reads the arguments, so a bean set later by onActivityResult or
     * refreshClazz is replaced by the one in the arguments.
     */
    private void reloadArguments()
    {
        readArguments(null);
    }

    // 从传递的参数或保存的状态中读取班课和角色
    private void readArguments(Bundle savedInstanceState)
    {
        // A null bundle means a fresh start. After re-creation, the copies stored by
        // onSaveInstanceState under the same two keys take precedence over the arguments.
        if (savedInstanceState == null)
        {
            clazzCourse = (ClazzCourseBean) getArguments().getSerializable("clazzCourse");
            role = (ClassInfo) getArguments().getSerializable("role");
        }
        else
        {
            clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
            role = (ClassInfo) savedInstanceState.getSerializable("role");
        }
    }

    /**
     * Selected drawable when the course allows joining, unselected otherwise.
     */
    final void refreshJoinCheckBox()
    {
        if (clazzCourse.isJoinAllowed())
        {
            joinCheckBox.setImageDrawable(getResources().getDrawable(R.drawable.setting_selected));
        }
        else
        {
            joinCheckBox.setImageDrawable(getResources().getDrawable(R.drawable.setting_unselected));
        }
    }

    private void bindViews(View v)
    {
        imgView = (ImageView) v.findViewById(R.id.cc_detail_img);
        ccNameView = (TextView) v.findViewById(R.id.cc_detail_cc_name);
        courseNameView = (TextView) v.findViewById(R.id.cc_detail_course_name);
        teacherNameView = (TextView) v.findViewById(R.id.cc_detail_teachername);
        schoolView = (TextView) v.findViewById(R.id.cc_detail_tv_school);
        majorView = (TextView) v.findViewById(R.id.cc_detail_tv_major);
        inviteCodeView = (TextView) v.findViewById(R.id.cc_detail_invitecode);
        requirView = (TextView) v.findViewById(R.id.cc_detail_requir);
        processView = (TextView) v.findViewById(R.id.cc_detail_process);
        examScheduleView = (TextView) v.findViewById(R.id.cc_detail_examschedule);
        bookNameView = (TextView) v.findViewById(R.id.create_cc_book_name_tv);
        studyRequirLayout = (LinearLayout) v.findViewById(R.id.detail_study_requir);
        studyProcessLayout = (LinearLayout) v.findViewById(R.id.detail_study_process);
        examArrangeLayout = (LinearLayout) v.findViewById(R.id.detail_exam_arrange);
        inviteCodeLayout = (LinearLayout) v.findViewById(R.id.detail_ll_invitecode);
        inviteCodeLine = (Space) v.findViewById(R.id.detail_line_invitecode);
        operationRecordView = v.findViewById(R.id.detail_ll_operation_record);
        copyCcView = (TextView) v.findViewById(R.id.detail_ll_copy_cc);
        editCcView = (TextView) v.findViewById(R.id.detail_ll_edit_cc);
        quitCcLayout = (LinearLayout) v.findViewById(R.id.detail_quit_cc_layout);
        quitCcButton = (Button) v.findViewById(R.id.detail_ll_quit_cc);
        leaveOutPromptView = (TextView) v.findViewById(R.id.detail_tv_lead_out_data_prompt);
        joinIdLayout = (RelativeLayout) v.findViewById(R.id.detail_join_id_rl);
        joinCheckBox = (ImageView) v.findViewById(R.id.detail_join_checkBox);
        endClazzLayout = (LinearLayout) v.findViewById(R.id.detail_end_clazz_layout_id);
        closeCcButton = (Button) v.findViewById(R.id.detail_ll_close_cc);
        deleteCcLayout = (LinearLayout) v.findViewById(R.id.detail_delete_cc_layout_id);
        deleteCcButton = (Button) v.findViewById(R.id.detail_ll_delete_cc);
        bottomScrollView = (ScrollView) v.findViewById(R.id.detail_bottom_layout_id);

        operationRecordView.setOnClickListener(clickListener);
        copyCcView.setOnClickListener(clickListener);
        editCcView.setOnClickListener(clickListener);
        joinIdLayout.setOnClickListener(clickListener);
        joinCheckBox.setOnClickListener(clickListener);
        closeCcButton.setOnClickListener(clickListener);
        quitCcButton.setOnClickListener(clickListener);
        deleteCcButton.setOnClickListener(clickListener);

        // role must be non-null here; teachers get the leave-out data prompt, and everyone else
        // has it removed from layout with GONE.
        if (role.isTeacher)
        {
            leaveOutPromptView.setVisibility(View.VISIBLE);
        }
        else
        {
            leaveOutPromptView.setVisibility(View.GONE);
        }
        // 根据角色调整底部view的上边距
        setBottomMargin(role.isTeacher);
    }

    /**
     * The cast assumes the scroll view's parent is a FrameLayout. With the prompt present, the top
     * margin is dip_145 so the prompt fits above it; otherwise it is dip_100.
     */
    private void setBottomMargin(boolean haveLeaveOutPrompt)
    {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomScrollView
                .getLayoutParams();
        if (haveLeaveOutPrompt)
        {
            // 有leave out提示
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_145);
        }
        else
        {
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_100);
        }
        // Setting the params back is what makes the view apply the new margin and lay out again.
        bottomScrollView.setLayoutParams(params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Same keys that readArguments reads; without them, re-creation would fall back to the
        // argument bean and lose any edit.
        outState.putSerializable("clazzCourse", clazzCourse);
        outState.putSerializable("role", role);
        super.onSaveInstanceState(outState);
    }

    /**
     * Both flags are set before the overlay is added, so the guide appears only once. It is
     * inflated into the host's root view and given guid_view_id so it can be looked up by that id.
     */
    private void showGuide()
    {
        AppSettings.setGuideShown(true);
        AppSettings.setDetailGuideShown(true);

        LogUtil.debug(TAG, "已经开启过详情指导了..." + AppSettings.isDetailGuideShown());

        View guideView = BaseUtils.inflateViewWithParent(clazzActivity, clazzActivity.rootView,
                R.layout.guide_detail_layout);
        // A clickable overlay consumes taps, so the page underneath cannot be touched while the
        // guide is up.
        guideView.setClickable(true);
        TextView knowBtn = (TextView) guideView.findViewById(R.id.guide_i_know_tv);
        knowBtn.setOnClickListener(new DetailDismissClickListener(this));
        guideView.setId(R.id.guid_view_id);
        clazzActivity.rootView.addView(guideView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (courseCache == null)
        {
            courseCache = new ClazzCourseDao(clazzActivity);
        }

        courseManager = ApiClient.getInstance(clazzActivity);

        // Runs after onCreateView, so all view fields are bound. The section click handlers are
        // attached afterwards.
        refreshView();

        bindSectionClicks();
    }

    /**
     * Example: a teacher in role 3 on a course with status CLOSED sees the invite code, a disabled
     * close button and an enabled delete button. The role-3 block then hides copy, end, delete,
     * edit and the join row.
     */
    private void refreshView()
    {
        if (clazzCourse == null) return;
        // 加载图片
        BitmapUtils.loadImage(imgView, clazzCourse.getSmallCustomCoverUrl(),
                R.drawable.img_list_nothing);
        // Required fields are set directly, while the optional fields below go through
        // setTextOrEmpty.
        ccNameView.setText(clazzCourse.clazzName);
        courseNameView.setText(clazzCourse.courseName);
        teacherNameView.setText(clazzCourse.createrFullName);
        schoolView.setText(clazzCourse.schoolName);
        majorView.setText(clazzCourse.departmentName);
        inviteCodeView.setText(clazzCourse.invitationCode);
        // 教材
        BaseUtils.setTextOrEmpty(bookNameView, clazzCourse.digitalBookTitle);
        // 学习要求
        BaseUtils.setTextOrEmpty(requirView, clazzCourse.learningRequirement);
        // 教学进度
        BaseUtils.setTextOrEmpty(processView, clazzCourse.teachingSchedule);
        // 考试安排
        BaseUtils.setTextOrEmpty(examScheduleView, clazzCourse.examArrange);
        // 根据角色调整可见性
        if (!role.isTeacher)
        {
            // Non-teachers lose every management control; the quit row is handled separately
            // below.
            inviteCodeLayout.setVisibility(View.GONE);
            inviteCodeLine.setVisibility(View.GONE);
            deleteCcLayout.setVisibility(View.GONE);
            copyCcView.setVisibility(View.GONE);
            operationRecordView.setVisibility(View.GONE);
            setJoinVisibility(View.GONE);
            endClazzLayout.setVisibility(View.GONE);
        }
        else
        {
            inviteCodeLayout.setVisibility(View.VISIBLE);
            copyCcView.setVisibility(View.VISIBLE);
            deleteCcLayout.setVisibility(View.VISIBLE);
            endClazzLayout.setVisibility(View.VISIBLE);

            // Case-sensitive match on the literal CLOSED, and status must be non-null. A closed
            // course can be deleted but not closed; any other status can be closed but not
            // deleted, and editing and joining are shown.
            if (clazzCourse.status.equals("CLOSED"))
            {
                setJoinVisibility(View.GONE);
                closeCcButton.setEnabled(false); // 已关闭
                deleteCcButton.setEnabled(true);
            }
            else
            {
                setJoinVisibility(View.VISIBLE);
                closeCcButton.setEnabled(true);
                deleteCcButton.setEnabled(false); // 不可以删除
            }

            // 角色类型为3时隐藏管理操作
            if (3 == role.role)
            {
                // Runs after the status branch, so for role 3 these hides override what that
                // branch set, even on an open course.
                copyCcView.setVisibility(View.GONE);
                endClazzLayout.setVisibility(View.GONE);
                deleteCcLayout.setVisibility(View.GONE);
                editCcView.setVisibility(View.GONE);
                joinIdLayout.setVisibility(View.GONE);
            }
        }

        // Independent of teacher status; the quit row depends only on canQuit.
        if (role.canQuit)
        {
            quitCcLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            quitCcLayout.setVisibility(View.GONE);
        }

        // 显示详情页指导
        if (!AppSettings.isDetailGuideShown() && role.isTeacher && clazzActivity.isCourseOwner && !isHidden())
        {
            // The guide shows only to a teacher who owns the course, only while this fragment is
            // not hidden, and only until the flag is set.
            showGuide();
        }
    }

    /**
     * The edit entry and the join row are always shown or hidden together.
     */
    void setJoinVisibility(int visibility)
    {
        editCcView.setVisibility(visibility);
        joinIdLayout.setVisibility(visibility);
    }

    /**
     * When called with false, the bean and role are re-read from the arguments before the guide
     * check. Here the guide check uses !visible instead of isHidden().
     */
    @Override
    public void onHiddenChanged(boolean visible)
    {
        // The framework passes true when the fragment becomes hidden, so both checks below run
        // when it is shown again.
        super.onHiddenChanged(visible);

        if (!visible)
        {
            // This reloads the fields only; the views are not redrawn here.
            reloadArguments();
        }

        // 显示详情页指导
        if (!AppSettings.isDetailGuideShown() && role.isTeacher && clazzActivity.isCourseOwner && !visible)
        {
            showGuide();
        }
    }

    final void showMenuDialog()
    {
        // Item 0 becomes a disabled caption in the hint colour at size 12, item 1 is the close
        // action, and the cancel text uses the theme colour.
        if (menuDialog == null)
        {
            menuDialog = new ActionSheetDialog(clazzActivity);
            menuDialog.setCanceledOnTouchOutside(true);
            menuDialog.showItems(menuTextIds);
            menuDialog.setItemTextSizeAt(12, 0);
            menuDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
            menuDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.menu_text_color), 1);
            menuDialog.setItemEnabledAt(false, 0);
            menuDialog.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
            menuDialog.setListener(new DetailDialogItemListener(this));
        }
        menuDialog.showSheet();
    }

    private void confirmCloseCc()
    {
        DetailCancelDialogListener dialogItemListener = new DetailCancelDialogListener(this);
        clazzActivity.showConfirmChoice(clazzActivity.getConfirmTexts(),
                getString(R.string.cc_detail_confirm_close_cc),
                dialogItemListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancel or a missing intent returns before redrawing. Any other result redraws,
        // including request codes 1 and 9, which fall into the default case.
        LogUtil.verbose(TAG, "this is detailfragment onactivity, requestcode ="
                + requestCode + ",resultcode =" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED || data == null)
        {
            return;
        }
        switch (requestCode)
        {
            // Example: an edit ends with RESULT_OK and a clazzCourse extra. The bean is replaced,
            // pushed to the host and redrawn.
            case 2:
                // 编辑后更新班课信息
                clazzCourse = (ClazzCourseBean) data
                        .getSerializableExtra("clazzCourse");
                // Keeps the host's bean in step with this fragment's bean.
                clazzActivity.setClazzCourse(clazzCourse);
                break;
            default:
                break;
        }
        refreshView();
    }

    final void confirmExit()
    {
        // The user's answer is handled by DetailOperationDialogListener, which is given this
        // fragment.
        clazzActivity.showConfirmChoice(clazzActivity.getConfirmTexts(),
                getString(R.string.cc_detail_confirm_exit), new DetailOperationDialogListener(this));
    }

    /**
     * Copy opens the editor with which=MODE_COPY and isFirst under request code 1. onActivityResult treats
     * code 1 as the default case and only redraws.
     */
    final void copyCc()
    {
        Intent intent = new Intent(clazzActivity, CreateCCActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("clazzCourse", clazzCourse);
        intent.putExtra("which", CreateCCActivity.MODE_COPY);
        intent.putExtra("isFirst", true);
        intent.putExtras(bundle);
        clazzActivity.startActivityForResult(intent, 1);
        MTApp.getInstance().currentActivity = clazzActivity;
    }

    /**
     * Edit uses which=MODE_EDIT and request code 2, the only code onActivityResult handles explicitly.
     */
    final void editCc()
    {
        // Unlike copy, no isFirst extra is sent.
        Intent intent = new Intent(clazzActivity, CreateCCActivity.class);
        Bundle bundle = new Bundle();
        LogUtil.verbose("DetailsFragment", "this is edit clazzname =" + clazzCourse.clazzName);
        bundle.putSerializable("clazzCourse", clazzCourse);
        intent.putExtra("which", CreateCCActivity.MODE_EDIT);
        intent.putExtras(bundle);
        clazzActivity.startActivityForResult(intent, 2);
    }

    final void toggleJoin()
    {
        // With the prompt turned off, the toggle runs at once; otherwise the user confirms first.
        if (AppSettings.isJoinPromptDisabled())
        {
            toggleJoinInBackground();
        }
        else
        {
            // 提示确认不再提示加入ID
            if (joinChoiceListener == null)
                joinChoiceListener = new DetailDisableFlagListener(this);
            if (joinNoPromptListener == null)
                joinNoPromptListener = new DetailEnableFlagListener(this);

            // The three string ids passed as the dialog texts, together with the two reusable
            // listeners.
            int[] noPromptArray = new int[] { R.string.confirm_prompt, R.string.know_text,
                    R.string.no_more_prompt_text };

            String confirmPrompt = null;
            // The wording follows the current state: an allowed course asks to forbid joining,
            // otherwise it asks to allow joining.
            if (clazzCourse.isJoinAllowed())
            {
                confirmPrompt = getString(R.string.cc_detail_confirm_forbid_join_cc);
            }
            else
            {
                confirmPrompt = getString(R.string.cc_detail_confirm_allow_join_cc);
            }

            clazzActivity.showDefaultChoiceDialog(noPromptArray, confirmPrompt, joinChoiceListener,
                    joinNoPromptListener);
        }
    }

    final void toggleJoinInBackground()
    {
        // Each call starts a new task bound to this fragment.
        new DetailJoinToggleTask(this).execute();
    }

    /**
     * 打开网页
     *
     * @param genUrl 网页地址
     */
    private void openWebPage(String genUrl)
    {
        // Launched for result with request code 9; onActivityResult has no case for it, so an OK
        // result with data only redraws.
        Intent intent = new Intent(clazzActivity, WebGuidePageActivity.class);
        intent.putExtra("webUrlSource", 6);
        intent.putExtra("remoteUrl", genUrl);
        clazzActivity.startActivityForResult(intent, 9);
    }

    /**
     * Shows the loading indicator while the token request runs; doInBackground comes from
     * LoadInfoTask. A null result only dismisses the indicator.
     */
    private class OperationRecordTask extends LoadInfoTask
    {
        @Override
        protected void onPreExecute()
        {
            clazzActivity.showLoading();
        }

        @Override
        protected void onPostExecute(OntimeTokenResponse result)
        {
            clazzActivity.dismissLoading();

            if (result != null)
            {
                if (result.isSuccess())
                {
                    // The format receives three arguments in order: the course id, an empty string
                    // and the fresh token.
                    String genUrl = String
                            .format(
                                    ApiClient.OPERATE_RECORD_URL_FORMAT,
                                    clazzCourse.clazzCourseId, "", result.getOntimeToken());
                    openWebPage(genUrl);
                }
                else
                {
                    // A failed response hands its result code to the host activity.
                    setActivityState(result.getResultCode());
                }
            }
        }

    }

    final void leaveCc()
    {
        // Each call starts a new DetailQuitTask with this fragment.
        new DetailQuitTask(this).execute();
    }

    public void deleteCc()
    {
        // Each call starts a new DeleteCcTask with this fragment.
        new DeleteCcTask(this).execute();
    }

    /**
     * 交给班课界面处理错误码
     * 
     * @param resultCode
     */
    public void setActivityState(int resultCode)
    {
        clazzActivity.handleErrorCode(resultCode);
    }

    private void bindSectionClicks()
    {
        // These share the fragment-wide listener; they are bound after the first refresh in
        // onActivityCreated.
        studyRequirLayout.setOnClickListener(clickListener);
        studyProcessLayout.setOnClickListener(clickListener);
        examArrangeLayout.setOnClickListener(clickListener);
    }

    /**
     * Collapsed means a single line with an end ellipsis; expanded clears the ellipsis and allows
     * multiple lines. The ellipsis is set before setSingleLine, and the flag is flipped first so
     * setSingleLine receives the new state.
     */
    final void toggleExamScheduleEllipsis()
    {
        if (examScheduleSingleLine)
        {
            examScheduleSingleLine = false;
            examScheduleView.setEllipsize(null);
            examScheduleView.setSingleLine(examScheduleSingleLine);
        }
        else
        {
            examScheduleSingleLine = true;
            examScheduleView.setEllipsize(TextUtils.TruncateAt.END);
            examScheduleView.setSingleLine(examScheduleSingleLine);
        }
    }

    /**
     * Same collapse and expand pattern as the exam schedule, using its own flag.
     */
    final void toggleProcessEllipsis()
    {
        if (processSingleLine)
        {
            processSingleLine = false;
            processView.setEllipsize(null);
            processView.setSingleLine(processSingleLine);
        }
        else
        {
            processSingleLine = true;
            processView.setEllipsize(TextUtils.TruncateAt.END);
            processView.setSingleLine(processSingleLine);
        }
    }

    /**
     * Same collapse and expand pattern again, for the learning requirement text.
     */
    final void toggleRequirEllipsis()
    {
        if (requirSingleLine)
        {
            requirSingleLine = false;
            requirView.setEllipsize(null);
            requirView.setSingleLine(requirSingleLine);
        }
        else
        {
            requirSingleLine = true;
            requirView.setEllipsize(TextUtils.TruncateAt.END);
            requirView.setSingleLine(requirSingleLine);
        }
    }

    /**
     * Pulls the host's bean when attached; otherwise it keeps the current bean. refreshView then
     * returns early if that bean is null.
     */
    public void refreshClazz()
    {
        if (clazzActivity != null)
        {
            clazzCourse = clazzActivity.getCourseBean();
        }
        refreshView();
    }

    /**
     * Built and styled like the close menu, but answered by DeleteMenuListener.
     */
    final void showDeleteMenu()
    {
        if (deleteMenuDialog == null)
        {
            deleteMenuDialog = new ActionSheetDialog(clazzActivity);
            deleteMenuDialog.setCanceledOnTouchOutside(true);
            deleteMenuDialog.showItems(deleteMenuTextIds);
            deleteMenuDialog.setItemTextSizeAt(12, 0);
            deleteMenuDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color),
                    0);
            deleteMenuDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.menu_text_color), 1);
            deleteMenuDialog.setItemEnabledAt(false, 0);
            deleteMenuDialog.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
            // Only the listener differs from showMenuDialog; the dialog is built once and reused.
            deleteMenuDialog.setListener(new DeleteMenuListener(this));
        }
        deleteMenuDialog.showSheet();
    }

    final void loadOperationRecord()
    {
        // A new task is started on every call; on success it ends in openWebPage.
        new OperationRecordTask().execute();
    }

    /**
     * Shows loading, sends deleteClazzCourse for the course id off the main thread, then on
     * success removes the local row and finishes the host; on failure it passes the result code
     * on.
     */
    class LeaveClazzTask extends BaseAsyncTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            handleLeaveResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return requestLeave((Void[]) params);
        }

        @Override
        protected void onPreExecute()
        {
            clazzActivity.showLoading();
        }

        protected ResponseParser requestLeave(Void... params)
        {
            ResponseParser apiResult = courseManager
                    .deleteClazzCourse(clazzCourse.clazzCourseId);
            return apiResult;
        }

        protected void handleLeaveResult(ResponseParser apiResult)
        {
            // 成功后从数据库删除并关闭界面
            clazzActivity.dismissLoading();
            if (apiResult.isSuccess())
            {
                // The local row is removed by id before the host activity closes.
                courseCache.deleteById(clazzCourse.clazzCourseId);
                clazzActivity.finish();
            }
            else
            {
                setActivityState(apiResult.getResultCode());
            }
        }
    }

}
