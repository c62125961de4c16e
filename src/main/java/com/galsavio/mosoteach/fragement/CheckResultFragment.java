/*
 * Shows the recorded result of a homework team: an optional strip of team members, the result text
 * with its edit count and last editor, and a strip of reference attachments. onAttach pulls the
 * homework, data service, ids and review mode from the host HWChangeStuActivity. onCreateView
 * binds the views and, through initResultView, starts ResultLoadTask; its response decides which
 * of the text, empty-hint and attachment areas are visible. A review mode of "NO" hides the member
 * and edit areas and titles the screen with the first member's name. Click, long-click and
 * item-click handling is handed to listener objects built with this fragment.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BeanMapHolder;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.mosoteach.HWChangeStuActivity;
import com.galsavio.mosoteach.HWPreviewActivity;
import com.galsavio.mosoteach.R;

import app.adapter.AttachmentListAdapter;
import app.adapter.MemberGalleryAdapter;
import app.api.ApiClient;
import app.response.AppraiseResultResponse;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckResultFragment extends Fragment {

    /**
     * Checked in onActivityResult; only a RESULT_OK reply with this code finishes the host
     * activity, and any other code or result is ignored.
     */
    private static final int REQUEST_CODE_FINISH = 1;

    private RelativeLayout memberInfoLayout;

    private RelativeLayout editInfoLayout;

    private LinearLayout attachmentLayout;

    private LinearLayout addAttachmentLayout;

    private GridView memberGridView;

    private MemberGalleryAdapter memberAdapter;

    private AttachmentListAdapter attachmentAdapter;

    private TextView editRecordView;

    private TextView countView;

    private TextView attachmentCountView;

    private TextView backView;

    private TextView emptyView;

    private TextView lastSubmitView;

    private GridView attachmentGridView;

    private ImageView defaultAvatarView;

    TextView arrowView;

    TextView contentView;

    HorizontalScrollView resultScrollView;

    private ArrayList<GroupBean> members;

    /**
     * Replaced with the loaded attachments whenever a successful result has edits and at least one
     * attachment.
     */
    ArrayList<UploadTask> attachments = new ArrayList<UploadTask>();

    /**
     * Sent to HWPreviewActivity as the "teach.homework.data.list" extra, in whatever state it
     * holds when openPreview runs.
     */
    ArrayList<String> attachmentNames = new ArrayList<String>();

    HashMap<String, UploadTask> attachmentMap = new HashMap<String, UploadTask>();

    HWChangeStuActivity activity;

    String clazzCourseId;

    private ApiClient dataService;

    HomeWorkTeamBean homework;

    String homeworkId;

    /**
     * Taken from the host's getType() and compared as "NO".equals(reviewMode), so a null value
     * counts as a reviewing mode and shows the member strip.
     */
    private String reviewMode;

    // 供同包的监听器打开附件预览
    static void openAttachmentPreview(CheckResultFragment fragment, UploadTask attachment) {
        fragment.openPreview(attachment);
    }

    public static CheckResultFragment newInstance() {
        
        return new CheckResultFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        
        // Fields are copied from the host before super.onAttach; the cast requires an
        // HWChangeStuActivity host.
        this.activity = (HWChangeStuActivity) activity;
        homework = this.activity.getHomework();
        dataService = this.activity.getDataManager();
        homeworkId = this.activity.getHomeworkId();
        reviewMode = this.activity.getType();
        clazzCourseId = this.activity.getClazzCourseId();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.check_result_fragment_view, container, false);
        memberInfoLayout = (RelativeLayout) rootView.findViewById(R.id.check_memberinfo_rl);
        countView = (TextView) rootView.findViewById(R.id.check_result_count_tv);
        arrowView = (TextView) rootView.findViewById(R.id.check_result_arrow_tv);
        memberGridView = (GridView) rootView.findViewById(R.id.check_result_member_list_id);
        editInfoLayout = (RelativeLayout) rootView.findViewById(R.id.check_editinfo_rl);
        lastSubmitView = (TextView) rootView.findViewById(R.id.check_last_submit_person);
        editRecordView = (TextView) rootView.findViewById(R.id.check_edit_record_tv);
        contentView = (TextView) rootView.findViewById(R.id.check_content_tv);
        // 文本内容为空时的提示信息
        emptyView = (TextView) rootView.findViewById(R.id.check_empty_tv);
        attachmentLayout = (LinearLayout) rootView.findViewById(R.id.check_atta_ll);
        addAttachmentLayout = (LinearLayout) rootView.findViewById(R.id.check_add_attachment_ll);
        backView = (TextView) rootView.findViewById(R.id.title_back_id);
        attachmentCountView = (TextView) rootView.findViewById(R.id.check_atta_count_tv);
        resultScrollView = (HorizontalScrollView) rootView.findViewById(R.id.result_hor_scroll_view);
        attachmentGridView = (GridView) rootView.findViewById(R.id.check_result_grid_view);
        defaultAvatarView = (ImageView) rootView.findViewById(R.id.default_user_avatar);

        arrowView.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
        editRecordView.setOnClickListener(clickListener);
        contentView.setOnLongClickListener(new CheckResultLongClickListener(this));

        // In a reviewing mode the member strip is built. A team whose memberCount is 0 hides the
        // edit info and shows the default avatar instead.
        if (!"NO".equals(reviewMode)) {
            initMemberGrid();
            if (homework.memberCount == 0) {
                editInfoLayout.setVisibility(View.GONE);
                defaultAvatarView.setVisibility(View.VISIBLE);
            }
        } else {
            memberInfoLayout.setVisibility(View.GONE);
            editInfoLayout.setVisibility(View.GONE);
        }
        initResultView();

        return rootView;
    }

    /** 初始化评阅成员列表 */
    private void initMemberGrid() {
        
        // The adapter is created only on the first call, with the list current at that time; later
        // calls reuse it and only reattach and resize the grid.
        members = homework.members;
        if (memberAdapter == null) {
            
            memberAdapter = new MemberGalleryAdapter(activity, members);
        }
        memberGridView.setAdapter(memberAdapter);
        adjustMemberGridWidth();
    }

    /** 调整评阅成员列表的宽度和列数 */
    private void adjustMemberGridWidth() {

        // Lays all members out in one row of fixed-width columns with no stretching. For example,
        // 3 members give 3 columns and a grid three times dip_80 wide; zero members give zero
        // width and zero columns.
        int size = members.size();
        int width = getResources().getDimensionPixelSize(R.dimen.dip_80);

        // 改变GridView的尺寸
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width * size,
                LinearLayout.LayoutParams.MATCH_PARENT);
        memberGridView.setLayoutParams(param);
        memberGridView.setColumnWidth(width); // 设置列宽
        memberGridView.setStretchMode(GridView.NO_STRETCH);
        memberGridView.setNumColumns(size); // 设置列数
    }

    /** 初始化参考附件列表 */
    private void initAttachmentGrid(ArrayList<UploadTask> atts) {
        
        // The adapter keeps the first list it was given, while the item click listener is set
        // again on every call.
        if (attachmentAdapter == null) {
            
            attachmentAdapter = new AttachmentListAdapter(activity, atts);
        }
        attachmentGridView.setAdapter(attachmentAdapter);
        attachmentGridView.setOnItemClickListener(attachmentClickListener);
    }

    /** 预览 */
    void openPreview(UploadTask attachment) {
        
        // Passes the attachment's md5 as "imgFileName", the action "stuSubmit", the homework and
        // course ids, the name list, and attachmentMap wrapped in a BeanMapHolder under the
        // serializable "map" extra.
        Intent aIntent = new Intent(activity, HWPreviewActivity.class);
        aIntent.putExtra("imgFileName", attachment.md5);
        aIntent.putExtra("action", "stuSubmit");
        aIntent.putExtra("homework_id", homeworkId);
        aIntent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        aIntent.putStringArrayListExtra("teach.homework.data.list",
                attachmentNames);
        BeanMapHolder beanHolder = new BeanMapHolder();
        beanHolder.setBeanMap(attachmentMap);
        Bundle bd = new Bundle();
        bd.putSerializable("map", beanHolder);
        aIntent.putExtras(bd);
        startActivity(aIntent);
    }

    /** 调整参考附件列表的宽度和列数 */
    private void adjustAttachmentGridWidth(ArrayList<UploadTask> atts) {
        
        int size = atts.size();
        int width = getResources().getDimensionPixelSize(R.dimen.dip_60);
        int spacing = getResources().getDimensionPixelSize(R.dimen.dip_10);
        // Each column takes its width plus one spacing. For example, 4 attachments at 60 and 10 dp
        // give 4 × 60 + 4 × 10 = 280 dp in pixels, which counts one spacing past the last column.
        int realWidth = (width * size) + (spacing * size);

        // 改变GridView的尺寸
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(realWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        attachmentGridView.setLayoutParams(param);

        attachmentGridView.setColumnWidth(width); // 设置列宽
        attachmentGridView.setHorizontalSpacing(spacing);

        attachmentGridView.setStretchMode(GridView.NO_STRETCH);
        attachmentGridView.setNumColumns(size);
    }

    /** 初始化评阅结果数据 */
    private void initResultView() {
        
        LogUtil.verbose("CheckResultFragment", "initResultView");
        // In the "NO" mode the title uses members.get(0), so homework.members must hold at least
        // one entry there.
        if (!"NO".equals(reviewMode)) {

            backView.setText(homework.title);
        } else {

            backView.setText(homework.members.get(0).fullName);
        }
        countView.setText(String.format(
                getString(R.string.member_count), homework.memberCount));

        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The result is fetched asynchronously; all content, empty-hint and attachment visibility
        // is decided later in showResult.
        new ResultLoadTask().execute();
    }

    // 重新显示时刷新评阅成员列表
    @Override
    public void onHiddenChanged(boolean hidden) {
        
        LogUtil.verbose("CheckResultFragment", "" + hidden);
        if (!hidden && !"NO".equals(reviewMode)) {
            
            // The current homework.members is read again each time the fragment is shown. An
            // existing adapter is refreshed in place; otherwise a new one is created and attached.
            members = homework.members;
            if (memberAdapter == null) {

                memberAdapter = new MemberGalleryAdapter(activity, members);
                memberGridView.setAdapter(memberAdapter);
            } else {
                memberAdapter.setItemsAndRefresh(members);
            }
        }
    }

    private AdapterView.OnItemClickListener attachmentClickListener = new CheckResultItemClickListener(this);

    private View.OnClickListener clickListener = new CheckResultClickListener(this);

    private class ResultLoadTask extends
            BaseAsyncTask<Void, Void, AppraiseResultResponse> {

        @Override
        protected void onPostExecute(AppraiseResultResponse result) {
            
            showResult(result);
        }

        @Override
        protected AppraiseResultResponse doInBackground(Void... params) {
            
            return loadResult(params);
        }

        protected AppraiseResultResponse loadResult(Void... params) {
            
            // Runs off the main thread and sends the caller's role from the host's class info
            // along with the homework and team ids.
            return dataService.getResultDetail(
                    homeworkId, homework.teamId, activity.getClassInfo().role);
        }

        protected void showResult(AppraiseResultResponse result) {
            
            if (result.isSuccess()) {

                // Both an empty text with no attachments and a result with editCount 0 end in the
                // empty hint. The team-specific hint text is set only outside the "NO" mode;
                // otherwise the view keeps its current text.
                if (result.result.content.length() == 0 &&
                        result.resultAttachments.size() == 0) {
                    
                    editInfoLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (!"NO".equals(reviewMode)) {
                        emptyView.setText(R.string.no_result_team_hint_text);
                    }
                } else {

                    int editCount = result.result.editCount;
                    if (editCount == 0) {
                        
                        // Unlike the empty case above, editInfoLayout stays visible here; only the
                        // last-editor line and the attachment area are hidden.
                        lastSubmitView.setVisibility(View.INVISIBLE);
                        attachmentLayout.setVisibility(View.GONE);

                        emptyView.setVisibility(View.VISIBLE);
                        if (!"NO".equals(reviewMode)) {

                            emptyView.setText(R.string.no_result_team_hint_text);
                        }
                    } else {
                        // 有参考附件时，显示参考附件数和附件列表
                        if (result.resultAttachments.size() > 0) {
                            
                            attachmentLayout.setVisibility(View.VISIBLE);
                            attachmentCountView.setText(getString(
                                    R.string.show_attachment_number,
                                    result.resultAttachments.size()));
                            // The grid is sized before its adapter is set, and the attachments
                            // field is then refilled with the loaded entries.
                            adjustAttachmentGridWidth(result.resultAttachments);
                            initAttachmentGrid(result.resultAttachments);
                            attachments.clear();
                            attachments.addAll(result.resultAttachments);
                        }

                        lastSubmitView.setVisibility(View.VISIBLE);
                        // With edits present, the last editor, the content and the edit count are
                        // shown. The content scrolls through the ScrollingMovementMethod set in
                        // initResultView.
                        lastSubmitView.setText(String.format(
                                getString(R.string.edit_last_name), result.lastUpdateUserName));

                        contentView.setText(result.result.content);
                        editRecordView.setText(String.format(
                                getString(R.string.edit_record_number), editCount));
                    }
                }
            } else {
                // On failure the host handles the result code, and none of the views change.
                activity.handleErrorCode(result.getResultCode());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FINISH) {
                
                activity.finish();
            }
        }
    }

}
