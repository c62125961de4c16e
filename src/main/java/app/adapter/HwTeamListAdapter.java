/*
 * Fills a list of homework teams for an HWTeamListActivity, and the status string picks the
 * layouts. "IN_PRGRS" uses one in-progress layout for every row, while other statuses use separate
 * section-header and member layouts. getView sends each row to a bind method, which inflates or
 * reuses a view with a MemberViewHolder, then calls bindStatus for section rows and bindInfo for
 * every row. Counts, the owner flag, the role and appraisal settings are kept in fields set by the
 * constructor and setters, and the activity is asked for further flags during binding. Ticking a
 * row's resubmit box adds its team id to a list that is handed back to the activity.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.CommentBean2;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.HWTeamListActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

/**
 * 这里主要显示小组中成员之间的信息。
 */
public class HwTeamListAdapter extends BaseListAdapter<HomeWorkTeamBean> {

    /**
     * Homework phase string compared with "IN_PRGRS", "APPRAISEING" and "END"; it is only set in
     * the constructor and decides layouts, view types and which labels appear.
     */
    private String status;

    /**
     * Shown as-is on the not-submitted section header, and subtracted from getCount() or other
     * counts on the submitted header.
     */
    private int submittedCount;

    /**
     * Used in appraising headers for the teacher and appraiser roles, e.g. a scored header shows
     * getCount() - appraisedCount.
     */
    private int appraisedCount;

    /**
     * Read once from the activity's ClassInfo.owner; it gates the unread marker, the submit time,
     * score detail and several header variants.
     */
    private boolean isOwner;

    /**
     * Left margins in pixels for the appraise row: the first (dip_0) while an unread count is
     * shown, the second (dip_10) while it is hidden.
     */
    private int unreadLeftMargin;

    private int defaultLeftMargin;

    /**
     * The context cast in the constructor; it supplies role, class info, limits and counts, and
     * receives the resubmit selection.
     */
    private HWTeamListActivity activity;

    /**
     * Role string compared with "APPRAISER", "TEACHER" and "EACH_OTHER"; it is read once, so a
     * later change in the activity is not seen here.
     */
    private String role;

    /**
     * Only loaded when role is "APPRAISER"; its first entry's userId is compared with the current
     * user, and every such comparison tests the role first, so the list is not read for other
     * roles.
     */
    private ArrayList<CommentBean2> appraisers;
    /**
     * When true, every appraising or ended row shows its resubmit checkbox.
     */
    private boolean allowResubmit;
    // 存放选择的条目
    private ArrayList<String> selectedEntryIds = new ArrayList<String>();

    /**
     * Recomputed from the current items whenever a section row is bound. Submitted section rows
     * subtract one from their count while it is true.
     */
    private boolean hasOwnTeam;

    /**
     * The number this user has appraised, shown in EACH_OTHER headers and in the gift-score
     * progress text.
     */
    private int finishedAppraiseCount;

    /**
     * Gift score written into both plan-score texts on the user's own team header.
     */
    private int planScore;

    private ClassInfo classInfo;

    /**
     * The context must be an HWTeamListActivity or the cast throws ClassCastException; role, class
     * info and owner flag are taken from it once here.
     */
    public HwTeamListAdapter(Context context, ArrayList<HomeWorkTeamBean> items,
            String status, int submittedCount) {
        super(context, items);
        activity = (HWTeamListActivity) context;
        role = activity.getRole();
        if ("APPRAISER".equals(role)) {
            appraisers = activity.getAppraiseList();
        }
        Resources res = context.getResources();
        unreadLeftMargin = res.getDimensionPixelSize(R.dimen.dip_0);
        defaultLeftMargin = res.getDimensionPixelSize(R.dimen.dip_10);
        this.status = status;
        this.submittedCount = submittedCount;
        classInfo = activity.getClassInfo();
        isOwner = activity.getClassInfo().owner;
    }

    /**
     * 设置所有课堂提交成功的人员
     * @param submittedCount
     */
    public void setSubmittedCount(int submittedCount) {
        // Like the other setters, this only stores the value; rows already on screen keep their
        // old text until they are bound again.
        this.submittedCount = submittedCount;
    }

    /**
     * 设置已经评分的人员
     * @param appraisedCount
     */
    public void setAppraisedCount(int appraisedCount) {
        this.appraisedCount = appraisedCount;
    }

    /**
     * 设置是否允许二次提交
     * @param allowResubmit
     */
    public void setAllowResubmit(boolean allowResubmit) {
        this.allowResubmit = allowResubmit;
    }

    /**
     * 作业互评期间自己评阅的人数
     * @param finishedAppraiseCount
     */
    public void setFinishedAppraiseCount(int finishedAppraiseCount) {
        this.finishedAppraiseCount = finishedAppraiseCount;
    }

    /**
     * 碎片作业互评的赠送积分
     * @param score
     */
    public void setPlanScore(int score) {
        this.planScore = score;
    }

    @Override
    public void setItemsAndRefresh(ArrayList<HomeWorkTeamBean> items) {
        super.setItemsAndRefresh(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The status test here must agree with getItemViewType so a recycled convertView comes
        // from the same layout: in-progress rows are type 0, appraising or ended rows are 1 for
        // sections and 2 for members.
        HomeWorkTeamBean mem = getItem(position);
        View view = null;
        // 进行中
        if ("IN_PRGRS".equals(status)) {
            view = bindInProgressView(position, convertView, parent, mem);
        } else {
            if (mem.section) {
                view = bindAppraiseNoTeamSectionView(position, convertView, parent, mem);
            } else {
                view = bindAppraiseNoTeamMemberView(position, convertView, parent, mem);
            }
        }
        return view;
    }

    /**
     * Section and member rows share one layout here: a section row shows its embedded section
     * block and gets bindStatus, a member row hides it. This holder has no arrow, score, resubmit
     * or plan-score views, which bindInfo only touches when status is not "IN_PRGRS", so they are
     * never reached on this path.
     */
    private View bindInProgressView(final int position, View convertView, ViewGroup parent,
            HomeWorkTeamBean mem) {
        View view = convertView;
        MemberViewHolder holder = null;
        if (view == null) {
            view = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.in_progress_no_team_member_item);
            holder = new MemberViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.no_team_member_name_tv);
            holder.stuNoView = (TextView) view.findViewById(R.id.no_team_member_stuNo_tv);
            holder.submitView = (TextView) view.findViewById(R.id.no_team_member_sumbit_tv);
            holder.timeView = (TextView) view.findViewById(R.id.no_team_member_time_tv);
            holder.avatarView = (ImageView) view.findViewById(R.id.no_team_member_avatar_iv);
            holder.countView = (TextView) view.findViewById(R.id.section_submit_count_tv);
            holder.statusView = (TextView) view.findViewById(R.id.section_submit_status_tv);
            holder.sectionLayout = (RelativeLayout) view.findViewById(R.id.section_layout);
            holder.unreadView = (TextView) view.findViewById(R.id.appraise_no_team_member_unread_tv);
            // bindInfo casts this row's layout params to LinearLayout.LayoutParams, so in each
            // layout the row must sit inside a LinearLayout.
            holder.appraiseRow = (RelativeLayout) view.findViewById(R.id.appraise_no_team_rl);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        if (mem.section) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            bindStatus(holder, position, mem);
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }
        bindInfo(position, holder, mem);
        return view;
    }

    private View bindAppraiseNoTeamSectionView(final int position, View convertView,
            ViewGroup parent, HomeWorkTeamBean mem) {
        // A section header layout that also carries member views, so it gets both bindStatus and
        // bindInfo.
        View view = convertView;
        MemberViewHolder holder = null;
        if (view == null) {
            view = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.appraise_no_team_section_item);
            holder = new MemberViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.appraise_no_team_member_name_tv);
            holder.stuNoView = (TextView) view.findViewById(R.id.appraise_no_team_member_stuNo_tv);
            holder.avatarView = (ImageView) view.findViewById(R.id.appraise_no_team_member_avatar_iv);
            holder.arrowView = (ImageView) view.findViewById(R.id.appraise_no_team_member_arrow_iv);
            holder.countView = (TextView) view.findViewById(R.id.section_submit_count_tv);
            holder.statusView = (TextView) view.findViewById(R.id.section_submit_status_tv);
            holder.appraiseScoreView = (TextView) view
                    .findViewById(R.id.appraise_no_team_has_appraise_score_tv);
            holder.appraisedStatusView = (TextView) view
                    .findViewById(R.id.appraise_no_team_appraised_score_status_tv);
            holder.unreadView = (TextView) view
                    .findViewById(R.id.appraise_no_team_member_unread_tv);
            holder.appraiseRow = (RelativeLayout) view.findViewById(R.id.appraise_no_team_rl);
            holder.resubmitCheck = (CheckBox) view.findViewById(R.id.allow_re_submit_check);
            // This first listener is replaced on every bind below.
            holder.resubmitCheck.setOnClickListener(new ResubmitClickListener(position, holder,
                    mem));
            holder.planScoreView = (TextView) view.findViewById(R.id.finish_appraise_plan_score);
            holder.planScoreNumView = (TextView) view
                    .findViewById(R.id.finish_appraise_plan_score_num);
            holder.planScoreLayout = (LinearLayout) view.findViewById(R.id.finish_appraise_plan_score_ll);
            holder.submitTimeView = (TextView) view.findViewById(R.id.appraise_no_team_submit_time_view);
            
            holder.planScoreLayout.setOnClickListener(null);
            holder.sectionLayout = (RelativeLayout) view.findViewById(R.id.section_layout);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        // Set again on each bind so a reused view reports the current position and item, not the
        // ones it was inflated for.
        holder.resubmitCheck.setOnClickListener(new ResubmitClickListener(position, holder, mem));
        bindStatus(holder, position, mem);
        bindInfo(position, holder, mem);
        return view;
    }

    private View bindAppraiseNoTeamMemberView(final int position, View convertView,
            ViewGroup parent, HomeWorkTeamBean mem) {
        // The member layout has no count or status views, so countView and statusView stay null
        // and bindStatus must not run on these rows.
        View view = convertView;
        MemberViewHolder holder = null;
        if (view == null) {
            view = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.appraise_no_team_member_item);
            holder = new MemberViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.appraise_no_team_member_name_tv);
            holder.stuNoView = (TextView) view.findViewById(R.id.appraise_no_team_member_stuNo_tv);
            holder.avatarView = (ImageView) view.findViewById(R.id.appraise_no_team_member_avatar_iv);
            holder.arrowView = (ImageView) view.findViewById(R.id.appraise_no_team_member_arrow_iv);
            holder.appraiseScoreView = (TextView) view
                    .findViewById(R.id.appraise_no_team_has_appraise_score_tv);
            holder.appraisedStatusView = (TextView) view
                    .findViewById(R.id.appraise_no_team_appraised_score_status_tv);
            holder.unreadView = (TextView) view
                    .findViewById(R.id.appraise_no_team_member_unread_tv);
            holder.appraiseRow = (RelativeLayout) view.findViewById(R.id.appraise_no_team_rl);
            holder.resubmitCheck = (CheckBox) view.findViewById(R.id.allow_re_submit_check);
            holder.resubmitCheck.setOnClickListener(new ResubmitClickListener(position, holder,
                    mem));
            holder.planScoreView = (TextView) view.findViewById(R.id.finish_appraise_plan_score);
            holder.planScoreNumView = (TextView) view
                    .findViewById(R.id.finish_appraise_plan_score_num);
            holder.planScoreLayout = (LinearLayout) view.findViewById(R.id.finish_appraise_plan_score_ll);
            holder.submitTimeView = (TextView) view.findViewById(R.id.appraise_no_team_submit_time_view);

            holder.planScoreLayout.setOnClickListener(null);
            holder.sectionLayout = (RelativeLayout) view.findViewById(R.id.section_layout);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        holder.resubmitCheck.setOnClickListener(new ResubmitClickListener(position, holder, mem));
        bindInfo(position, holder, mem);
        return view;
    }

    /**
     * Fills a section header with a status label, a count and, during EACH_OTHER appraising, the
     * gift score views. It recomputes hasOwnTeam from the current items before reading it.
     */
    private void bindStatus(MemberViewHolder holder, int position, HomeWorkTeamBean mem) {
        hasOwnTeam = containsOwnTeam();
        holder.sectionLayout.setBackgroundResource(R.drawable.fa_e1);
        // The user's own team header swaps the count for a "my team" label. During EACH_OTHER
        // appraising, a non-owner who may appraise also sees the gift score: with progress text
        // while finishAppraise is "N", or a green finished text with the progress hidden when it
        // is "Y".
        if ("Y".equals(mem.myTeam) && !"IN_PRGRS".equals(status)) {
            hasOwnTeam = true;
            holder.statusView.setText(R.string.no_team_my_team);
            holder.countView.setVisibility(View.GONE);
            // 互评模式下，自己尚未完成互评，且自己所处的状态是互评的时候
            if (!isOwner && "N".equals(mem.finishAppraise) && activity.isAllowAppraise()
                    && "APPRAISEING".equals(status) && "EACH_OTHER".equals(role)) {
                holder.planScoreView.setText(context.getString(
                        R.string.finish_appraise_plan_score, planScore));
                // Progress reads finishedAppraiseCount against activity.getMaxScore().
                holder.planScoreNumView.setText(context.getString(
                        R.string.finish_appraise_plan_score_num, finishedAppraiseCount, activity.getMaxScore()));
                holder.planScoreView.setVisibility(View.VISIBLE);
                holder.planScoreNumView.setVisibility(View.VISIBLE);
                holder.planScoreLayout.setVisibility(View.VISIBLE);
            } else if (!isOwner && "Y".equals(mem.finishAppraise) && activity.isAllowAppraise()
                    && "APPRAISEING".equals(status) && "EACH_OTHER".equals(role)){
                holder.planScoreView.setText(context.getString(
                            R.string.finished_appraise_plan_score, planScore));
                holder.planScoreView.setTextColor(BaseUtils.getAppColor(R.color.holo_green_light));
                holder.planScoreView.setVisibility(View.VISIBLE);
                holder.planScoreLayout.setVisibility(View.VISIBLE);
                holder.planScoreNumView.setVisibility(View.GONE);
            }
        } else {
            // resultId "-1" marks the not-submitted header, whose count is submittedCount
            // unchanged.
            if ("-1".equals(mem.resultId)) {
                holder.statusView.setText(R.string.not_submit_text);
                holder.countView.setText(String.format(
                        context.getString(R.string.member_count_text), submittedCount));
                holder.countView.setVisibility(View.VISIBLE);
                if ("APPRAISEING".equals(status)) {
                    holder.planScoreView.setVisibility(View.GONE);
                    holder.planScoreNumView.setVisibility(View.GONE);
                }
            } else {
                holder.statusView.setText(R.string.has_submit_text);
                // 存在自己的小组时，人数少一个
                if (hasOwnTeam) {
                    // Worked example: with 12 items, submittedCount 3 and the user's own team
                    // header present, the submitted header shows 12 - 3 - 1 = 8; without it, 9.
                    holder.countView.setText(String.format(
                            context.getString(R.string.member_count_text), (getCount()
                                    - submittedCount - 1)));
                } else {
                    holder.countView.setText(String.format(
                            context.getString(R.string.member_count_text), (getCount()
                                    - submittedCount)));
                }
                holder.statusView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                holder.countView.setVisibility(View.VISIBLE);
                if ("APPRAISEING".equals(status)) {
                    holder.planScoreView.setVisibility(View.GONE);
                    holder.planScoreNumView.setVisibility(View.GONE);
                }
                // The role blocks below run in order and each overwrites the label and count set
                // before it, so the last matching block decides; score -1 marks an unscored row.
                // Example: appraisedCount 10 and submittedCount 4 give a not-scored count of 6.
                if (("APPRAISEING".equals(status) && "TEACHER".equals(role) && isOwner)) {// 评分状态老师角色
                    // 是否已经评分分数为-1代表未评分
                    if (mem.score == -1) {
                        holder.statusView.setText(R.string.no_appraise_score);
                        holder.countView.setText(String.format(
                                context.getString(R.string.member_count_text),
                                (appraisedCount - submittedCount)));
                    } else {
                        holder.statusView.setText(R.string.already_appraise_score);
                        if (isOwner) {
                            holder.countView.setText(String.format(
                                    context.getString(R.string.member_count_text),
                                    (getCount() - appraisedCount)));
                        } else {
                            holder.countView.setText(String.format(
                                    context.getString(R.string.member_count_text),
                                    (getCount() - appraisedCount - 1)));
                        }
                    }
                }
                // Matches when the current user is the first entry of the appraiser list, or is
                // the owner; the role is tested before appraisers.get(0) is read.
                if (("APPRAISEING".equals(status) && "APPRAISER".equals(role) && TextUtils.equals(
                        MTApp.getInstance().getUserInfo().userId, appraisers.get(0).userId))
                        || ("APPRAISEING".equals(status) && "APPRAISER".equals(role) && isOwner)) {// 评分状态助教角色
                    // 是否已经评分分数为-1代表未评分
                    if (mem.score == -1) {
                        holder.statusView.setText(R.string.no_appraise_score);
                        holder.countView.setText(String.format(
                                context.getString(R.string.member_count_text),
                                (appraisedCount - submittedCount)));
                    } else {
                        holder.statusView.setText(R.string.already_appraise_score);
                        if (isOwner) {
                            holder.countView.setText(String.format(
                                    context.getString(R.string.member_count_text),
                                    (getCount() - appraisedCount)));
                        } else {
                            holder.countView.setText(String.format(
                                    context.getString(R.string.member_count_text),
                                    (getCount() - appraisedCount - 1)));
                        }
                    }
                }
                // For an owner with the APPRAISER role this gives the same text and counts as the
                // owner case of the block above.
                if ("APPRAISEING".equals(status) && "APPRAISER".equals(role) && isOwner) {// 老师兼任评分助教角色
                    // 是否已经评分分数为-1代表未评分
                    if (mem.score == -1) {
                        holder.statusView.setText(R.string.no_appraise_score);
                        holder.countView.setText(String.format(
                                context.getString(R.string.member_count_text),
                                (appraisedCount - submittedCount)));
                    } else {
                        holder.statusView.setText(R.string.already_appraise_score);
                        holder.countView.setText(String.format(
                                context.getString(R.string.member_count_text),
                                (getCount() - appraisedCount)));
                    }
                }
                // Unappraised rows take activity.getUnappraisedCount() minus submittedCount;
                // appraised rows show finishedAppraiseCount.
                if ("APPRAISEING".equals(status) && "EACH_OTHER".equals(role)) {// 评分状态互评模式下面
                    if ("N".equals(mem.myAppraiseStatus)) {
                        holder.statusView.setText(R.string.has_submit_no_appraise_score);
                        holder.countView.setText(String.format(
                                context.getString(R.string.member_count_text),
                                (activity.getUnappraisedCount() - submittedCount)));
                    } else {
                        holder.statusView.setText(R.string.has_submit_already_appraise_score);
                        holder.countView.setText(String.format(
                                context.getString(R.string.member_count_text),finishedAppraiseCount));
                    }
                }
                // 互评期间，自己未参与该作业首次互评。这里的显示数字为总组数，不需要排除自己所属组
                if (!isOwner && activity.isAllowAppraise() && "N".equals(mem.finishAppraise) && "APPRAISEING".equals(status)
                        && "EACH_OTHER".equals(role)) {
                    // Overrides the EACH_OTHER block above for a non-owner who may appraise and
                    // has not finished: with 12 items the count shows 11.
                    holder.statusView.setText(R.string.suggest_appraise);
                    holder.countView.setText(String.format(
                            context.getString(R.string.member_count_text), (getCount() - 1)));
                }
            }
        }
    }

    /**
     * Scans every item and returns on the first section marked "Y" in myTeam; gives false for an
     * empty list and always during "IN_PRGRS". It runs on each section bind, so its cost grows
     * with the list length.
     */
    private boolean containsOwnTeam() {
        for (int i = 0; i < getCount(); i++) {
            HomeWorkTeamBean item = getItem(i);
            if (item != null && item.section && "Y".equals(item.myTeam)
                    && !"IN_PRGRS".equals(status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the member part of a row for every layout. The first entry of mem.members stands for
     * the row: its name, student number and avatar are set only when that list is non-empty. The
     * status then picks a branch: submission time and unread marker while in progress, or, for
     * appraising and ended homework, the resubmit box, score text, appraisal label and unread
     * count.
     */
    private void bindInfo(final int position, MemberViewHolder holder, HomeWorkTeamBean mem) {
        // The left margin is changed on this params object in place further down.
        LinearLayout.LayoutParams unreadParams = (LinearLayout.LayoutParams) holder.appraiseRow.getLayoutParams();
        // 标注我的小组信息
        if ("Y".equals(mem.myTeam) && !"IN_PRGRS".equals(status)) {
            holder.nameView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        } else {
            holder.nameView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        }

        if (mem.members != null && mem.members.size() > 0) {
            holder.nameView.setText(mem.members.get(0).fullName);
            holder.stuNoView.setText(mem.members.get(0).studentNo);
        }
        if ("IN_PRGRS".equals(status)) {
            // Any resultId other than "-1" means submitted; both branches hide submitView, so on
            // screen only the time text differs, empty when not submitted.
            if (!"-1".equals(mem.resultId)) {// 【课堂已提交作业】
                holder.submitView.setText(R.string.has_submit_text);
                holder.submitView.setTextColor(BaseUtils.getAppColor(R.color.text_color_8fc31f));
                holder.timeView.setText(BaseUtils.formatDateMinuteDotted(mem.createResultTime)
                        .toString());
                holder.submitView.setVisibility(View.GONE);
            } else {// 【课堂未提交作业】
                holder.submitView.setText(R.string.not_submit_text);
                holder.submitView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                holder.timeView.setText("");
                holder.submitView.setVisibility(View.GONE);
            }
            // 是否显示未读标志 仅老师角色显示
            if ("Y".equals(mem.resultUpdated) && isOwner) {
                holder.unreadView.setVisibility(View.VISIBLE);
            } else {
                holder.unreadView.setVisibility(View.GONE);
            }
        } else if ("APPRAISEING".equals(status) || "END".equals(status)) {// 碎片作业评【评分状态和结束状态】
            if (allowResubmit) {// 如果允许二次提交
                holder.resubmitCheck.setVisibility(View.VISIBLE);
            } else {
                holder.resubmitCheck.setVisibility(View.GONE);
            }
            if ("END".equals(status)) {// 【结束状态】
                // INVISIBLE hides the label but keeps its space in the row.
                holder.appraisedStatusView.setVisibility(View.INVISIBLE);// 不显示评分状态
            }
            if (!"-1".equals(mem.resultId)) {// 【相应组员已经提交】

                holder.arrowView.setVisibility(View.VISIBLE);
                // Submit time is shown only to the owner; the not-submitted branch below hides it
                // again.
                if(isOwner){
                    this.setViewVisibility(holder.submitTimeView, View.VISIBLE);
                    holder.submitTimeView.setText(this.getString(R.string.homework_appraise_submit_time_format, BaseUtils.formatDateMinuteDotted(mem.createResultTime)));
                }
                // 是否已经评阅
                if (mem.score == -1) {// 无评阅分数
                    holder.appraiseScoreView.setText(R.string.not_has_appraise_score);
                } else {// 有评阅分数
                    if ("EACH_OTHER".equals(role)) {
                        if(isOwner){
                            holder.appraiseScoreView.setText(context.getString(
                                    R.string.each_other_score_text,
                                     mem.appraiseCount,mem.score));
                        }else{
                            holder.appraiseScoreView.setText(context.getString(
                                    R.string.each_other_appraise_count,
                                     mem.appraiseCount));
                        }
                    } else {
                        holder.appraiseScoreView.setText(context.getString(
                                R.string.team_member_appraise_score_text,
                                mem.score));
                    }
                }
                // 老师显示状态
                if ("N".equals(mem.myAppraiseStatus)) {
                    holder.appraisedStatusView.setBackgroundResource(R.color.transparent);
                    if ("TEACHER".equals(role) && isOwner) {
                        if (mem.score == -1) {
                            // For an assistant, an unscored row gets no status label.
                            if(ClassInfo.ROLE_ASSISTANT == classInfo.role){
                                holder.appraisedStatusView.setText(null);
                            }else{
                                holder.appraisedStatusView.setText(R.string.no_appraise_score);
                                holder.appraisedStatusView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                            }
                        } else {
                            holder.appraisedStatusView.setText(R.string.already_appraise_score);
                            holder.appraisedStatusView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                        }
                    } else  if ("APPRAISER".equals(role) && TextUtils.equals(
                            MTApp.getInstance().getUserInfo().userId, appraisers.get(0).userId)){
                        holder.appraisedStatusView.setText(R.string.no_appraise_score);
                        holder.appraisedStatusView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                    } else {
                        holder.appraisedStatusView.setText("");
                    }
                    
                } else {
                    // Already appraised: EACH_OTHER shows a green boxed label padded with one
                    // space on each side, other roles plain hint-colored text on a transparent
                    // background.
                    if ("EACH_OTHER".equals(role)) {
                        holder.appraisedStatusView.setText(" " + context.getString(R.string.already_appraise_text) + " ");
                        holder.appraisedStatusView.setTextColor(BaseUtils.getAppColor(R.color.text_color_8fc31f));
                        holder.appraisedStatusView.setBackgroundResource(R.drawable.has_apprasie_green_label);
                    } else {
                        holder.appraisedStatusView.setText(R.string.already_appraise_score);
                        holder.appraisedStatusView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                        holder.appraisedStatusView.setBackgroundResource(R.color.transparent);
                    }
                }
                // Example: unreadCount 3 shows "3" with the dip_0 margin; 0 hides the marker and
                // uses the dip_10 margin.
                if (mem.unreadCount > 0) {
                    holder.unreadView.setVisibility(View.VISIBLE);
                    holder.unreadView.setText(String.valueOf(mem.unreadCount));
                    unreadParams.leftMargin = unreadLeftMargin;
                } else {
                    holder.unreadView.setVisibility(View.GONE);
                    unreadParams.leftMargin = defaultLeftMargin;
                }
            } else {// 【相应组员没有提交】
                // Clears the arrow, submit time, score and label, so a reused view keeps nothing
                // from a previous submitted row.
                this.setViewVisibility(holder.submitTimeView, View.GONE);
                holder.arrowView.setVisibility(View.GONE);
                holder.appraiseScoreView.setText("");
                holder.appraisedStatusView.setText("");
                holder.appraisedStatusView.setBackgroundResource(R.color.transparent);
            }
        }
        if (mem.members != null && mem.members.size() != 0) {
            // Loaded through the base class's loadImage, with img_details_nothing as the
            // placeholder.
            loadImage(holder.avatarView,
                    mem.members.get(0).avatarUrl, R.drawable.img_details_nothing);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Values 0 to 2 must stay below getViewTypeCount's 3; a null item, and every row outside
        // "APPRAISEING" and "END", is type 0.
        HomeWorkTeamBean mem = getItem(position);
        int viewType = 0;
        if ("APPRAISEING".equals(status) || "END".equals(status)) {
            // 碎片作业互评类型和普通评分类型
            if (mem == null) {
                viewType = 0;
            } else {
                if (mem.section) {
                    viewType = 1;
                } else {
                    viewType = 2;
                }
            }
        } else {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * One holder type serves all three layouts, and fields whose view a layout lacks stay null:
     * submitView and timeView exist only in in-progress rows, countView and statusView are null in
     * member rows.
     */
    private class MemberViewHolder {

        TextView nameView;

        TextView stuNoView;

        TextView submitView;

        TextView timeView;

        ImageView avatarView;

        TextView countView;

        TextView statusView;

        TextView appraisedStatusView;// 是否评阅

        TextView appraiseScoreView;// 评阅分数

        TextView unreadView;// 未读条数

        ImageView arrowView;// 打开条目标志

        RelativeLayout appraiseRow;// 作业评名字、分数未读结果的容器

        RelativeLayout sectionLayout;

        CheckBox resubmitCheck;// 选择允许二次提交

        TextView planScoreView;// 碎片作业互评显示赠送积分的控件
        
        TextView planScoreNumView;// 碎片作业之行互评操作的任务数
        
        LinearLayout planScoreLayout;
        
        TextView submitTimeView;
    }

    /**
     * 准提交二次提交CheckBox的监听类
     */
    private class ResubmitClickListener implements View.OnClickListener {

        /**
         * Captures the row's position, holder and item at bind time; the selection list it edits
         * belongs to the adapter.
         */
        private int position;

        private MemberViewHolder holder;

        private HomeWorkTeamBean member;

        public ResubmitClickListener(int position, MemberViewHolder holder, HomeWorkTeamBean member) {
            this.position = position;
            this.holder = holder;
            this.member = member;
        }

        @Override
        public void onClick(View v) {
            // Acts only when the clicked view is this holder's checkbox. Checking adds the teamId,
            // unchecking removes its first occurrence, and the same list instance is passed to
            // activity.setResubmitCount after each change.
            if (v == holder.resubmitCheck) {
                if (holder.resubmitCheck.isChecked()) {
                    selectedEntryIds.add(member.teamId);
                    activity.setResubmitCount(selectedEntryIds);
                } else {
                    selectedEntryIds.remove(member.teamId);
                    activity.setResubmitCount(selectedEntryIds);
                }
            }
        }
    }
}
