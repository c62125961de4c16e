/*
 * Binds each row of the homework team list shown by HWTeamListActivity, choosing one of three row
 * layouts from the homework stage and whether the row is a section header. In the "IN_PRGRS" stage
 * every row uses one layout that shows the submit time and an update marker. In the other stages,
 * header rows use a section layout and the remaining rows use a team layout that shows scores,
 * appraisal marks and an unread badge. Each layout method inflates or reuses a view, keeps its
 * ViewHolder and a per-row MemberGalleryAdapter as tags, and then calls bindStatus for headers and
 * bindItem for the row body. Both binders read shared state on every bind: the counts and flags
 * set through the setters, and the role, anonymity, appraise permission and maximum score taken
 * from the activity.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.CommentBean2;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.HWTeamListActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 小组列表适配器
 */
public class AppraiseTeamAdapter extends BaseListAdapter<HomeWorkTeamBean> {

    /**
     * Pixel width of one member column in the horizontal member grid. bindMemberGrid multiplies it
     * by the member count to get the grid's total width.
     */
    private int memberColumnWidth;
    /**
     * Scratch flag used only inside bindStatus: it is written there and read back a few lines
     * later, and nothing else in this class reads it.
     */
    private boolean isMyTeam = false;
    private boolean isTeacher;
    private ClassInfo courseInfo;
    private String stage;// 小组作业阶段
    private int teamCount;// 未提交小组数量
    private String role;// 当前角色
    private boolean allowResubmit;// 是否允许重新提交
    /**
     * Stays null unless the role is "APPRAISER". Every read is guarded by that role check first,
     * and the userId of its first entry decides whether the signed-in user counts as the
     * designated appraiser.
     */
    private ArrayList<CommentBean2> appraiserList;
    private int appraiseCount;// 未评分小组数量
    private HWTeamListActivity activity;
    private int eachOtherCount;// 学生互评已评小组数量
    private int finishScore;// 完成互评分数 
    /**
     * A resource size in pixels divided by screen density, so the value can be passed to
     * setTextSize(float), which reads it as sp. For example, a 20px dimension at density 2.0 gives
     * 10.
     */
    private float textSizeScale;// 字体大小比例[用于setTextSize方法]

    /**
     * One listener shared by every clickable part of every row. Each row tags those views with its
     * position so the listener can tell which team was tapped.
     */
    private View.OnClickListener clickListener;
    
    /**
     * The context must be an HWTeamListActivity, because the constructor casts it. The cast throws
     * for any other context before any field is set.
     */
    public AppraiseTeamAdapter(Context context, ArrayList<HomeWorkTeamBean> teamMembers,
            View.OnClickListener clickListener, String stage, int teamCount) {
        super(context, teamMembers);
        activity = (HWTeamListActivity) context;
        isTeacher = activity.getClassInfo().isTeacher;
        courseInfo = activity.getClassInfo();
        this.stage = stage;
        this.teamCount = teamCount;
        this.clickListener = clickListener;
        role = activity.getRole();
        // The appraiser list is fetched only for the "APPRAISER" role, which is also the only case
        // in which the binders dereference it.
        if ("APPRAISER".equals(role)) {
            appraiserList = activity.getAppraiseList();
        }

        textSizeScale = context.getResources().getDimension(R.dimen.text_size_10sp)
                / BaseUtils.getDensity(context);
        // Resolved once here so that each bindMemberGrid call can reuse the pixel value instead of
        // looking it up again.
        memberColumnWidth = activity.getResources().getDimensionPixelSize(
                R.dimen.dip_80);
    }

    /**
     * These setters only store values. bindStatus and bindItem read them the next time rows are
     * bound, and the setters themselves trigger no redraw.
     */
    public void setTeamCount(int teamCount) {
        this.teamCount = teamCount;
    }

    public void setAppraiseCount(int appraiseCount) {
        this.appraiseCount = appraiseCount;
    }

    public void setAllowResubmit(boolean allowResubmit) {
        this.allowResubmit = allowResubmit;
    }

    public void setEachOtherCount(int eachOtherCount) {
        this.eachOtherCount = eachOtherCount;
    }

    public void setFinishScore(int finishScore) {
        this.finishScore = finishScore;
    }

    /**
     * Only delegates to the base class. Row views pick up the new list when they are next bound.
     */
    @Override
    public void setItemsAndRefresh(ArrayList<HomeWorkTeamBean> teamMembers) {
        super.setItemsAndRefresh(teamMembers);
    }

    /**
     * Dispatches on stage first: in "IN_PRGRS" both headers and team rows use getSectionView. In
     * any other stage, the row's section flag picks the header layout or the team layout. This
     * must stay in step with getItemViewType so that a recycled view always has the layout the
     * chosen method expects.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HomeWorkTeamBean team = getItem(position);
        if ("IN_PRGRS".equals(stage)) {// 作业进行阶段
            return getSectionView(position, convertView, parent, team);
        } else {
            if (team.section) {
                return getSectionAppraiseView(position, convertView, parent, team);
            } else {
                return getTeamAppraiseView(position, convertView, parent, team);
            }
        }

    }

    /**
     * Builds the in-progress row. Its holder never looks up grade, stuScore, container, footView
     * or teamList, so those stay null. That is safe only because bindStatus and bindItem touch
     * them on non-"IN_PRGRS" paths or behind null checks.
     */
    private View getSectionView(int position, View convertView, ViewGroup parent,
            HomeWorkTeamBean team) {
        ViewHolder holder;
        MemberGalleryAdapter memberAdapter;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.select_group_item_layout);
            holder.groupName = (TextView) convertView.findViewById(R.id.item_group_name_id);
            holder.joinNumber = (TextView) convertView.findViewById(R.id.item_join_number_id);
            holder.submitTime = (TextView) convertView.findViewById(R.id.item_submit_time_id);
            // Submit time, arrow, head and member layout all share clickListener. The position
            // tags set below are what tell those clicks apart.
            holder.submitTime.setOnClickListener(clickListener);
            holder.submitText = (TextView) convertView.findViewById(R.id.item_submit_id);
            holder.arrow = (ImageView) convertView.findViewById(R.id.item_arrow_id);
            holder.arrow.setOnClickListener(clickListener);
            holder.headLayout = (LinearLayout) convertView.findViewById(R.id.item_head_ll);
            holder.headLayout.setOnClickListener(clickListener);
            holder.memberGrid = (GridView) convertView.findViewById(R.id.team_member_list_id);
            holder.defaultAvatar = (ImageView) convertView.findViewById(R.id.default_user_avatar);
            holder.submitCount = (TextView) convertView.findViewById(R.id.section_submit_count_tv);
            holder.submitStatus = (TextView) convertView.findViewById(R.id.section_submit_status_tv);
            holder.sectionLayout = (RelativeLayout) convertView.findViewById(R.id.section_layout);
            holder.unreadText = (TextView) convertView.findViewById(R.id.appraise_member_unread_tv);

            holder.memberListLayout = (LinearLayout) convertView
                    .findViewById(R.id.team_member_list_layout);
            holder.memberListLayout.setOnClickListener(clickListener);

            // The grid is sized and its adapter created only on first inflation. For a reused
            // view, bindItem resizes the grid and swaps in the new members.
            bindMemberGrid(holder, team.members);

            // The adapter is kept as a keyed tag on the row view, so a recycled row reuses it
            // rather than building a new one.
            memberAdapter = new MemberGalleryAdapter(context, team.members);
            holder.memberGrid.setAdapter(memberAdapter);
            convertView.setTag(holder);
            if (null == convertView.getTag(R.id.team_member_list_id)) {
                convertView.setTag(R.id.team_member_list_id, memberAdapter);
            }
        } else {
            // Reuse path: the holder and member adapter come back from the tags set when this view
            // was first inflated.
            holder = (ViewHolder) convertView.getTag();
            memberAdapter = (MemberGalleryAdapter) convertView.getTag(R.id.team_member_list_id);
        }

        // In this layout, header rows and team rows share one view type, so the section bar has to
        // be shown or hidden on every bind. Otherwise a recycled header would leave its bar on a
        // team row.
        if (team.section) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            bindStatus(holder, position, team);
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }

        // Positions are re-tagged on every bind because a recycled view may carry the position of
        // the row it showed before.
        holder.submitTime.setTag(position);
        holder.arrow.setTag(position);
        holder.headLayout.setTag(position);
        holder.memberListLayout.setTag(position);
        bindItem(holder, position, team, memberAdapter);

        return convertView;
    }

    /**
     * Header row for the appraising and ended stages. Besides the section status it carries a full
     * team row, so it looks up every view bindItem uses in that branch.
     */
    private View getSectionAppraiseView(int position, View convertView, ViewGroup parent,
            HomeWorkTeamBean team) {
        ViewHolder holder;
        MemberGalleryAdapter memberAdapter;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.appraise_has_team_section_item);
            holder = new ViewHolder();
            holder.groupName = (TextView) convertView
                    .findViewById(R.id.appraise_item_group_name_id);
            holder.joinNumber = (TextView) convertView
                    .findViewById(R.id.appraise_item_join_number_id);
            holder.submitText = (TextView) convertView.findViewById(R.id.appraise_item_submit_id);
            holder.grade = (TextView) convertView.findViewById(R.id.appraise_item_grade_id);
            holder.arrow = (ImageView) convertView.findViewById(R.id.appraise_item_arrow_id);
            holder.stuScore = (TextView) convertView.findViewById(R.id.appraise_item_stu_score_tv);
            holder.appraiseStatus = (TextView) convertView
                    .findViewById(R.id.appraise_item_apprasie_status);
            holder.submitCount = (TextView) convertView.findViewById(R.id.section_submit_count_tv);
            holder.submitStatus = (TextView) convertView.findViewById(R.id.section_submit_status_tv);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.appraise_container_rl);
            holder.container.setOnClickListener(clickListener);
            holder.memberGrid = (GridView) convertView
                    .findViewById(R.id.appraise_team_member_list_id);
            holder.defaultAvatar = (ImageView) convertView.findViewById(R.id.default_user_avatar);
            holder.allowResubmitCheck = (CheckBox) convertView
                    .findViewById(R.id.allow_re_submit_check);
            holder.footView = (TextView) convertView.findViewById(R.id.foot_view);
            holder.finishScore = (TextView) convertView
                    .findViewById(R.id.finish_appraise_plan_score);
            holder.finishScoreNum = (TextView) convertView
                    .findViewById(R.id.finish_appraise_plan_score_num);
            holder.teamList = (HorizontalScrollView) convertView.findViewById(R.id.team_list);
            holder.appraiseMemberLayout = (LinearLayout) convertView
                    .findViewById(R.id.appraise_team_member_list_layout);
            holder.appraiseMemberLayout.setOnClickListener(clickListener);
            holder.appraiseHead = (LinearLayout) convertView.findViewById(R.id.appraise_head_ll);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
            holder.submitTimeView = (TextView) convertView
                    .findViewById(R.id.appraise_item_submit_time_view);

            bindMemberGrid(holder, team.members);

            memberAdapter = new MemberGalleryAdapter(context, team.members);
            holder.memberGrid.setAdapter(memberAdapter);
            convertView.setTag(holder);
            // Keyed by the grid's id so that getTeamAppraiseView, which uses the same key, reads
            // the adapter back the same way.
            convertView.setTag(R.id.appraise_team_member_list_id, memberAdapter);
        } else {
            holder = (ViewHolder) convertView.getTag();
            memberAdapter = (MemberGalleryAdapter) convertView.getTag(R.id.appraise_team_member_list_id);
        }
        holder.container.setTag(position);
        holder.appraiseMemberLayout.setTag(position);

        // The header status is bound before the team body, and both write to the same holder.
        bindStatus(holder, position, team);
        bindItem(holder, position, team, memberAdapter);
        return convertView;
    }

    /**
     * Plain team row for the appraising and ended stages. It is the same as the header layout
     * except for the section bar, so bindStatus is not called.
     */
    private View getTeamAppraiseView(int position, View convertView, ViewGroup parent,
            HomeWorkTeamBean team) {
        ViewHolder holder;
        MemberGalleryAdapter memberAdapter;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.appraise_has_team_item_layout);
            holder.groupName = (TextView) convertView
                    .findViewById(R.id.appraise_item_group_name_id);
            holder.joinNumber = (TextView) convertView
                    .findViewById(R.id.appraise_item_join_number_id);
            holder.submitText = (TextView) convertView.findViewById(R.id.appraise_item_submit_id);
            holder.grade = (TextView) convertView.findViewById(R.id.appraise_item_grade_id);
            holder.arrow = (ImageView) convertView.findViewById(R.id.appraise_item_arrow_id);
            holder.stuScore = (TextView) convertView.findViewById(R.id.appraise_item_stu_score_tv);
            holder.appraiseStatus = (TextView) convertView
                    .findViewById(R.id.appraise_item_apprasie_status);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.appraise_container_rl);
            holder.container.setOnClickListener(clickListener);
            holder.defaultAvatar = (ImageView) convertView.findViewById(R.id.default_user_avatar);
            holder.memberGrid = (GridView) convertView
                    .findViewById(R.id.appraise_team_member_list_id);
            holder.allowResubmitCheck = (CheckBox) convertView
                    .findViewById(R.id.allow_re_submit_check);
            holder.footView = (TextView) convertView.findViewById(R.id.foot_view);
            holder.finishScore = (TextView) convertView
                    .findViewById(R.id.finish_appraise_plan_score);
            holder.finishScoreNum = (TextView) convertView
                    .findViewById(R.id.finish_appraise_plan_score_num);
            holder.teamList = (HorizontalScrollView) convertView.findViewById(R.id.team_list);
            holder.appraiseMemberLayout = (LinearLayout) convertView
                    .findViewById(R.id.appraise_team_member_list_layout);
            holder.appraiseMemberLayout.setOnClickListener(clickListener);
            holder.appraiseHead = (LinearLayout) convertView.findViewById(R.id.appraise_head_ll);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
            holder.submitTimeView = (TextView) convertView
                    .findViewById(R.id.appraise_item_submit_time_view);

            bindMemberGrid(holder, team.members);

            memberAdapter = new MemberGalleryAdapter(context, team.members);
            holder.memberGrid.setAdapter(memberAdapter);
            convertView.setTag(holder);
            convertView.setTag(R.id.appraise_team_member_list_id, memberAdapter);
        } else {
            holder = (ViewHolder) convertView.getTag();
            memberAdapter = (MemberGalleryAdapter) convertView.getTag(R.id.appraise_team_member_list_id);
        }
        holder.container.setTag(position);
        holder.appraiseMemberLayout.setTag(position);
        bindItem(holder, position, team, memberAdapter);
        return convertView;
    }

    /**
     * Fills the section bar: submitStatus gets a label and submitCount a team count. The order of
     * the checks matters, because each later block that matches overwrites the text set by an
     * earlier one, so the last matching block decides what is shown.
     */
    private void bindStatus(ViewHolder holder, int position, HomeWorkTeamBean team) {
        // Outside "IN_PRGRS", the header of the user's own team shows "my team" with no count. A
        // student who may appraise in the "EACH_OTHER" role also sees a score hint in place of the
        // footer.
        if ("Y".equals(team.myTeam) && !"IN_PRGRS".equals(stage)) {
            isMyTeam = true;
            holder.submitStatus.setText(R.string.my_team);
            holder.submitCount.setVisibility(View.GONE);

            // The student has not finished appraising, so two lines are shown: the score for
            // finishing, and how many teams are scored out of the maximum.
            if (!isTeacher && "N".equals(team.finishAppraise)
                    && activity.isAllowAppraise() && "APPRAISEING".equals(stage)
                    && "EACH_OTHER".equals(role)) {
                holder.finishScore.setText(context.getString(
                        R.string.finish_appraise_plan_score, finishScore));
                holder.finishScoreNum.setText(context.getString(
                        R.string.finish_appraise_plan_score_num,
                        eachOtherCount, activity.getMaxScore()));
                holder.footView.setVisibility(View.GONE);
                holder.finishScore.setVisibility(View.VISIBLE);
                holder.finishScoreNum.setVisibility(View.VISIBLE);
            } else if (!isTeacher && "Y".equals(team.finishAppraise)
                    && activity.isAllowAppraise() && "APPRAISEING".equals(stage)
                    && "EACH_OTHER".equals(role)) {
                // The student has finished, so only the first line is shown, in green, and the
                // second is hidden.
                holder.finishScore.setText(context.getString(
                        R.string.finished_appraise_plan_score, finishScore));
                holder.finishScore.setTextColor(BaseUtils
                        .getAppColor(R.color.holo_green_light));
                holder.footView.setVisibility(View.GONE);
                holder.finishScore.setVisibility(View.VISIBLE);
                holder.finishScoreNum.setVisibility(View.GONE);
            }
        } else {
            // A resultId of "-1" marks the header over the unsubmitted teams, and its count is the
            // teamCount supplied by the caller.
            if ("-1".equals(team.resultId)) {
                holder.submitStatus.setText(R.string.not_submit_text);
                holder.submitStatus.setTextColor(BaseUtils
                        .getAppColor(R.color.app_hint_text_color));
                holder.submitCount.setText(String.format(
                        context.getString(R.string.team_count_text), teamCount));
                holder.submitCount.setVisibility(View.VISIBLE);

                if ("APPRAISEING".equals(stage)) {
                    holder.finishScore.setVisibility(View.GONE);
                    holder.finishScoreNum.setVisibility(View.GONE);
                    holder.footView.setVisibility(View.VISIBLE);
                }
            } else {
                // Header over the submitted teams. Its count is the list size minus teamCount,
                // less one more when any row is the user's own team, since that team has its own
                // header. For example, 10 rows, teamCount 3 and an own team give 10 - 3 - 1 = 6.
                holder.submitStatus.setText(R.string.has_submit_text);
                isMyTeam = hasMyTeam();
                if (isMyTeam) {
                    holder.submitCount
                            .setText(String.format(
                                    context.getString(R.string.team_count_text),
                                    getCount() - teamCount - 1));
                } else {
                    holder.submitCount.setText(String.format(
                            context.getString(R.string.team_count_text),
                            getCount() - teamCount));
                }
                holder.submitCount.setVisibility(View.VISIBLE);
                if ("APPRAISEING".equals(stage)) {
                    holder.finishScore.setVisibility(View.GONE);
                    holder.finishScoreNum.setVisibility(View.GONE);
                    holder.footView.setVisibility(View.VISIBLE);
                }

                // For a teacher in the "TEACHER" role, or for the designated appraiser (the first
                // entry of appraiserList), the label shows graded or not graded. A team score of
                // -1 means the team is not graded yet.
                if (("APPRAISEING".equals(stage) && "TEACHER".equals(role) && isTeacher)
                        || ("APPRAISEING".equals(stage) && "APPRAISER".equals(role) && TextUtils
                                .equals(MTApp.getInstance().getUserInfo().userId,
                                        appraiserList.get(0).userId))) {
                    if (team.score == -1) {
                        holder.submitStatus.setText(R.string.no_appraise_score);
                        holder.submitCount.setText(String.format(
                                context.getString(R.string.team_count_text),
                                appraiseCount - teamCount));
                    } else {
                        // Only the second setText takes effect, because it replaces the text set
                        // just before it.
                        holder.submitStatus
                                .setText(R.string.has_submit_already_appraise_score);
                        holder.submitStatus.setText(R.string.already_appraise_score);
                        // Non-teachers subtract one more from the graded count. For example, 10
                        // rows with appraiseCount 4 show 6 for a teacher and 5 otherwise.
                        if (isTeacher) {
                            holder.submitCount.setText(String.format(
                                    context.getString(R.string.team_count_text),
                                    getCount() - appraiseCount));
                        } else {
                            holder.submitCount
                                    .setText(String.format(
                                            context.getString(R.string.team_count_text),
                                            getCount() - appraiseCount - 1));
                        }
                    }
                }

                // A teacher holding the "APPRAISER" role gets the same counts as the teacher case
                // above, without the extra subtraction for non-teachers.
                if ("APPRAISEING".equals(stage) && "APPRAISER".equals(role)
                        && isTeacher) {
                    if (team.score == -1) {
                        holder.submitStatus.setText(R.string.no_appraise_score);
                        holder.submitCount.setText(String.format(
                                context.getString(R.string.team_count_text),
                                appraiseCount - teamCount));
                    } else {
                        holder.submitStatus.setText(R.string.already_appraise_score);
                        holder.submitCount.setText(String
                                .format(context.getString(R.string.team_count_text),
                                        getCount() - appraiseCount));
                    }
                }

                // In peer appraisal, the flag showing whether this user has appraised the team
                // picks the label. The count comes either from the activity's unappraised count
                // less teamCount, or from eachOtherCount.
                if ("APPRAISEING".equals(stage) && "EACH_OTHER".equals(role)) {
                    if ("N".equals(team.myAppraiseStatus)) {
                        holder.submitStatus
                                .setText(R.string.has_submit_no_appraise_score);
                        holder.submitCount.setText(String.format(context
                                .getString(R.string.team_count_text),
                                activity.getUnappraisedCount() - teamCount));
                    } else {
                        holder.submitStatus
                                .setText(R.string.has_submit_already_appraise_score);
                        holder.submitCount.setText(String.format(context
                                .getString(R.string.team_count_text), eachOtherCount));
                    }
                }
                // Runs last, so a student who is allowed to appraise but has not finished sees the
                // "suggest appraise" label over anything set above, with a count of every row but
                // one.
                if (!isTeacher && activity.isAllowAppraise()
                        && "N".equals(team.finishAppraise) && "APPRAISEING".equals(stage)
                        && "EACH_OTHER".equals(role)) {
                    holder.submitStatus.setText(R.string.suggest_appraise);
                    holder.submitCount.setText(String.format(context
                            .getString(R.string.team_count_text), getCount() - 1));
                }
            }
        }
    }

    /**
     * Scans every item on each call, so each bind of a submitted header walks the whole list. In
     * "IN_PRGRS" it returns false no matter what the items hold.
     */
    private boolean hasMyTeam() {
        for (int i = 0; i < getCount(); i++) {
            HomeWorkTeamBean item = getItem(i);
            if (null != item && "Y".equals(item.myTeam) && !"IN_PRGRS".equals(stage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the team body for all three layouts. Views that exist only in the appraise layouts are
     * touched only when the stage is not "IN_PRGRS" or behind null checks, and the member grid is
     * rebound last for the team at this position.
     */
    private void bindItem(ViewHolder holder, int position, HomeWorkTeamBean team,
            MemberGalleryAdapter memberAdapter) {

        // The placeholder avatar shows only for a non-null, empty member list. A null list hides
        // it.
        if (null != team.members && team.members.size() <= 0)
            holder.defaultAvatar.setVisibility(View.VISIBLE);
        else
            holder.defaultAvatar.setVisibility(View.GONE);
        // The footer divider depends on the next row, so it is set before the anonymity block
        // below, which may hide it again.
        bindFootView(holder, position);

        // In anonymous peer appraisal, a student sees no member list for other teams: the scroll
        // strip and footer are hidden and the row is drawn as a white card. The last row gets a
        // bottom-edged drawable to close the card.
        if (!isTeacher && "APPRAISEING".equals(stage)
                && activity.isAnonymous()
                && !"Y".equals(team.myTeam) && "EACH_OTHER".equals(role)) {
            holder.teamList.setVisibility(View.GONE);
            holder.footView.setVisibility(View.GONE);
            holder.appraiseHead.setBackgroundResource(R.color.bg_white_ffffff);
            holder.rootView.setBackgroundResource(R.color.bg_white_ffffff);
            if (position == (items.size() - 1)) {
                holder.appraiseHead.setBackgroundResource(R.drawable.ff_e1_down);
            } else {
                holder.appraiseHead.setBackgroundResource(R.color.bg_white_ffffff);
            }
        } else if (null != holder.teamList) {
            holder.teamList.setVisibility(View.VISIBLE);
            // A recycled row may carry the white backgrounds set above; the layout has none.
            holder.appraiseHead.setBackgroundResource(0);
            holder.rootView.setBackgroundResource(0);
        }
        // Outside "IN_PRGRS", the user's own team name is drawn in the theme color. The color is
        // reset in the other branch because the row may be recycled.
        if ("Y".equals(team.myTeam) && !"IN_PRGRS".equals(stage)) {
            holder.groupName.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        } else {
            holder.groupName.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        }
        holder.groupName.setText(team.title);
        // joinNumber shows the member count here, but in appraising or ended stages
        // bindUnreadBadge then reuses the same view as a red unread badge and replaces this text.
        holder.joinNumber.setText(context.getString(R.string.already_join_number,
                team.memberCount));

        // Appraising and ended stages: the submit label is hidden and the score column is filled
        // instead. A score of -1 means no score yet.
        if ("APPRAISEING".equals(stage) || "END".equals(stage)) {
            if (allowResubmit) {
                holder.allowResubmitCheck.setVisibility(View.VISIBLE);
            } else {
                holder.allowResubmitCheck.setVisibility(View.GONE);
            }
            // The badge styling is applied on every bind, so a reused view always gets the badge
            // look in these stages.
            bindUnreadBadge(holder, team);

            holder.submitText.setVisibility(View.GONE);
            holder.stuScore.setVisibility(View.VISIBLE);
            if (-1 == team.score) {
                holder.appraiseStatus.setVisibility(View.GONE);

                // Only a grading teacher or the designated appraiser sees the actionable "not
                // graded" text in show_text_color. An ended homework, an assistant teacher and
                // everyone else see the hint-colored variant.
                if ((isTeacher && "TEACHER".equals(role)) || ("APPRAISER".equals(role) && TextUtils.equals(MTApp.getInstance().getUserInfo().userId, appraiserList.get(0).userId))) {
                    if("END".equals(stage)){
                        holder.stuScore.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                        holder.stuScore.setText(R.string.not_has_appraise_score);
                    }
                    else if ("TEACHER".equals(role) && ClassInfo.ROLE_ASSISTANT == courseInfo.role) {
                        holder.stuScore.setText(R.string.not_has_appraise_score);
                        holder.stuScore.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                    } else {
                        holder.stuScore.setText(R.string.no_appraise_score);
                        holder.stuScore.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                    }
                } else {
                    holder.stuScore.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                    holder.stuScore.setText(R.string.not_has_appraise_score);
                }

            } else {

                // In peer appraisal, a teacher sees both the appraisal count and the score, while
                // a student sees only the count. The marker is shown when this user has appraised
                // the team.
                if ("EACH_OTHER".equals(role)) {
                    if (isTeacher) {
                        holder.stuScore.setText(context.getString(
                                R.string.each_other_score_text, team.appraiseCount,
                                team.score));
                    } else {
                        holder.stuScore
                                .setText(context.getString(
                                        R.string.each_other_appraise_count,
                                        team.appraiseCount));
                    }
                    holder.stuScore.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                    if ("Y".equals(team.myAppraiseStatus)) {
                        holder.appraiseStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.appraiseStatus.setVisibility(View.GONE);
                    }
                } else {
                    // Outside peer appraisal, the score text and color are the same whether or not
                    // the user is a teacher.
                    if (isTeacher) {
                        holder.stuScore.setText(context.getString(
                                R.string.team_member_appraise_score_text, team.score));
                        holder.stuScore.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                    } else {
                        holder.stuScore.setText(context.getString(
                                R.string.team_member_appraise_score_text, team.score));
                        holder.stuScore.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                    }
                }
            }
            // A team that never submitted shows no submit time, arrow or score, whatever the score
            // branch above set.
            if ("-1".equals(team.resultId)) {
                setViewVisibility(holder.submitTimeView, View.GONE);
                holder.arrow.setVisibility(View.GONE);
                holder.stuScore.setVisibility(View.GONE);
            } else {
                // 老师身份才有时间
                if (isTeacher) {
                    // Only teachers get the submit time. For other users this view's visibility is
                    // left as it was.
                    setViewVisibility(holder.submitTimeView, View.VISIBLE);
                    holder.submitTimeView.setText(getString(
                            R.string.homework_appraise_submit_time_format,
                            new Object[]{BaseUtils.formatDateMinuteDotted(team.createResultTime)}));
                }
                holder.arrow.setVisibility(View.VISIBLE);

                holder.stuScore.setVisibility(View.VISIBLE);
            }

        } else {
            // In-progress rows: the submit time is INVISIBLE rather than GONE when the team has
            // not submitted, so the row keeps its layout. The submit label is filled in but stays
            // hidden in both cases.
            if ("IN_PRGRS".equals(stage)) {
                if ("-1".equals(team.resultId)) {
                    holder.submitTime.setText("");
                    holder.submitTime.setVisibility(View.INVISIBLE);
                    holder.submitText.setText(context.getResources().getString(
                            R.string.not_submit_text));
                    holder.submitText.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                    holder.submitText.setVisibility(View.GONE);
                } else {
                    holder.submitTime.setVisibility(View.VISIBLE);
                    holder.submitTime.setText(BaseUtils.formatDateMinute(team.createResultTime)
                            .toString());
                    holder.submitText.setText(context.getResources().getString(
                            R.string.has_submit_text));
                    holder.submitText.setTextColor(BaseUtils.getAppColor(R.color.text_color_8fc31f));
                    holder.submitText.setVisibility(View.GONE);
                }
                // The update marker shows only to teachers, and only when the team's result is
                // flagged as updated.
                if ("Y".equals(team.resultUpdated) && isTeacher) {
                    holder.unreadText.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadText.setVisibility(View.GONE);
                }
            }
        }

        // The grid is resized before new data is pushed so that the column count matches the new
        // member list. The adapter was created for whichever team first used this view, so its
        // items must be replaced on every bind.
        bindMemberGrid(holder, team.members);
        memberAdapter.setItemsAndRefresh(team.members);

    }

    /**
     * Turns joinNumber into a red circle showing the unread count, and hides it when the count is
     * zero or negative.
     */
    private void bindUnreadBadge(ViewHolder holder, HomeWorkTeamBean team) {
        holder.joinNumber.setTextSize(textSizeScale);
        holder.joinNumber.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        holder.joinNumber.setBackgroundResource(R.drawable.unread_red_circle);

        if (team.unreadCount > 0) {
            holder.joinNumber.setVisibility(View.VISIBLE);
            holder.joinNumber.setText(String.valueOf(team.unreadCount));
        } else {
            holder.joinNumber.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定小组成员grid列表
     * 
     * @param holder
     * @param list
     */
    private void bindMemberGrid(ViewHolder holder, ArrayList<GroupBean> list) {
        // Lays the grid out as a single horizontal row: one column per member, each
        // memberColumnWidth wide. With 4 members and a 160px column the grid is 640px wide. An
        // empty list gives width 0 and zero columns.
        int colums = list.size();
        int itemWidth = memberColumnWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colums * itemWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        holder.memberGrid.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        holder.memberGrid.setColumnWidth(itemWidth); // 设置列表项宽
        // NO_STRETCH keeps every column at exactly itemWidth, so the total width set above stays
        // correct.
        holder.memberGrid.setStretchMode(GridView.NO_STRETCH);
        holder.memberGrid.setNumColumns(colums); // 设置列数量=列表集合数
        // The grid is made non-clickable and disabled so it does not handle taps itself. Taps fall
        // to the enclosing member layout, which carries the shared click listener and the position
        // tag.
        holder.memberGrid.setClickable(false);
        holder.memberGrid.setEnabled(false);
        holder.memberGrid.setPressed(false);
    }

    /**
     * 绑定item的底部条
     * 
     * @param holder
     * @param position
     */
    private void bindFootView(ViewHolder holder, int position) {
        // footView is null in the in-progress layout, so this does nothing there.
        if (null != holder.footView) {
            // The last row and any row followed by a section header get no divider, so no line is
            // drawn just above a header or below the list.
            if (position == getCount() - 1) {
                setViewVisibility(holder.footView, View.GONE);
            } else {
                // getItem(position + 1) is in range here, because the last position was handled
                // above.
                HomeWorkTeamBean curBean = getItem(position + 1);
                if (curBean.section) { // 下一个Item是 section 类型
                    setViewVisibility(holder.footView, View.GONE);
                } else {
                    setViewVisibility(holder.footView, View.VISIBLE);
                }
            }
        }
    }

    /**
     * Type 0 is the in-progress layout, type 1 the section header and type 2 the team row in the
     * appraising and ended stages. A null item falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        HomeWorkTeamBean teamBean = getItem(position);
        if (("APPRAISEING".equals(stage) || "END".equals(stage)) && null != teamBean) {
            if (teamBean.section) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    /**
     * Must be greater than the largest type returned by getItemViewType, which is 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /** ViewHolder */
    private class ViewHolder {

        /**
         * Each layout method fills only the fields its layout has, and fields it does not look up
         * stay null. Any binding code that touches such a field has to be limited to paths for
         * layouts that set it.
         */
        TextView groupName;// 小组名称
        TextView finishScore;// 学生端左下角显示提示1
        TextView finishScoreNum;// 学生端左下角显示提示2
        TextView joinNumber;// 加入的人数/小组的人数
        TextView submitText;// 提交状态
        ImageView arrow;// 箭头
        TextView submitTime;// 提交时间
        TextView stuScore;// 学生互评成绩显示[右边]
        TextView appraiseStatus;// 评分状态标记
        GridView memberGrid;// 全部成员列表
        LinearLayout headLayout;// 头部布局

        TextView grade;// 小组评分
        TextView submitCount;
        TextView submitStatus;
        TextView unreadText;// 作业有更新时的提示
        TextView submitTimeView;// 互评阶段显示提交时间

        ImageView defaultAvatar;// 默认头像
        RelativeLayout container;
        RelativeLayout sectionLayout;
        LinearLayout memberListLayout;// 全部成员列表布局
        LinearLayout rootView;
        LinearLayout appraiseHead;// 范围条布局
        LinearLayout appraiseMemberLayout;
        CheckBox allowResubmitCheck;
        TextView footView;
        HorizontalScrollView teamList;
    }

}
