/*
 * Binds one row per individual student on the allow-resubmit screen. Each row has a name, student
 * number, avatar, score text, an appraise-status label and a selection checkbox, plus a group
 * header on section and reCommitSection rows. Like the team adapter, it takes the role and class
 * info from the hosting HWAllowReSubmitActivity and shares one NoTeamClickListener, which reads
 * the holder and bean from view tags and updates selectedIds. getView reuses a holder from the
 * row's tag; bindSubmitStatus fills the header and bindTeamStatus fills the rest from the first
 * entry of the bean's member list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.HWAllowReSubmitActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class AppraiseNoTeamAdapter extends BaseListAdapter<HomeWorkTeamBean> {

    HWAllowReSubmitActivity activity;
    private int notSubmitCount;
    private String role;
    private ClassInfo classInfo;
    /**
     * Right margin in pixels for the student-number view, read from the dip_80 dimension and
     * applied once when a row is inflated.
     */
    private int marginRight;
    private int reSubmitCount;
    /**
     * Selected ids changed by NoTeamClickListener; add may store a duplicate and remove drops only
     * the first match.
     */
    ArrayList<String> selectedIds = new ArrayList<String>();
    private View.OnClickListener clickListener = new NoTeamClickListener(this);

    public AppraiseNoTeamAdapter(Context context, ArrayList<HomeWorkTeamBean> items,
            int notSubmitCount, int reSubmitCount) {
        super(context, items);
        // The context must be an HWAllowReSubmitActivity, or this cast throws.
        this.activity = (HWAllowReSubmitActivity) context;
        this.notSubmitCount = notSubmitCount;
        this.reSubmitCount = reSubmitCount;
        this.marginRight = context.getResources().getDimensionPixelSize(R.dimen.dip_80);
        this.role = activity.getRole();
        this.classInfo = activity.getClassInfo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeWorkTeamBean team = getItem(position);
        NoTeamHolder holder = null;
        if (convertView != null) {
            holder = (NoTeamHolder) convertView.getTag();
        } else {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.appraise_no_team_section_item);
            holder = new NoTeamHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.appraise_no_team_member_name_tv);
            holder.studentNoView = (TextView) convertView.findViewById(R.id.appraise_no_team_member_stuNo_tv);
            // The cast to RelativeLayout params requires the student-number view to sit inside a
            // RelativeLayout in this layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.studentNoView.getLayoutParams();
            layoutParams.rightMargin = marginRight;
            holder.studentNoView.setLayoutParams(layoutParams);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.appraise_no_team_member_avatar_iv);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.appraise_no_team_member_arrow_iv);
            // Hidden with INVISIBLE, so the arrow still reserves its space.
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.submitCountView = (TextView) convertView.findViewById(R.id.section_submit_count_tv);
            holder.submitStatusView = (TextView) convertView.findViewById(R.id.section_submit_status_tv);
            holder.scoreView = (TextView) convertView
                    .findViewById(R.id.appraise_no_team_has_appraise_score_tv);//老师评分和组内互评显示的地方
            holder.scoreStatusView = (TextView) convertView
                    .findViewById(R.id.appraise_no_team_appraised_score_status_tv);//老师评分和组内互评时学生的状态显示的地方(学生)
            holder.unreadView = (TextView) convertView.findViewById(R.id.appraise_no_team_member_unread_tv);
            holder.memberRow = (RelativeLayout) convertView.findViewById(R.id.appraise_no_team_rl);
            holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.allow_re_submit_check);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.appraise_no_team_layout);
            holder.finishScoreView = (TextView) convertView.findViewById(R.id.finish_appraise_plan_score);
            holder.finishScoreNumView = (TextView) convertView.findViewById(R.id.finish_appraise_plan_score_num);
            holder.finishScoreLayout = (LinearLayout) convertView.findViewById(R.id.finish_appraise_plan_score_ll);
            holder.sectionLayout = (RelativeLayout) convertView.findViewById(R.id.section_layout);

            // Listeners are set once per inflated view; the bean they act on is re-tagged on every
            // bind.
            holder.selectCheckBox.setOnClickListener(clickListener);
            holder.itemLayout.setOnClickListener(clickListener);

            convertView.setTag(holder);
        }
        // The header is shown only on section and reCommitSection rows; other rows hide it with
        // GONE.
        if (team.section || team.reCommitSection) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            bindSubmitStatus(holder, position, team);
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }

        // Tags are reset on every bind because a recycled view may now show a different bean, and
        // the listener reads them back on click.
        holder.selectCheckBox.setTag(holder);
        holder.selectCheckBox.setTag(R.id.allow_re_submit_check, team);

        holder.itemLayout.setTag(holder);
        holder.itemLayout.setTag(R.id.appraise_no_team_layout, team);

        bindTeamStatus(position, holder, team);

        return convertView;
    }

    /**
     * Chooses the label and count in priority order: resubmit group, then resultId "-1" as not
     * submitted, else submitted. The submitted count is getCount() minus both other counts; for
     * example, 12 rows with 4 not submitted and 1 resubmitted shows 7.
     */
    private void bindSubmitStatus(NoTeamHolder holder, int position, HomeWorkTeamBean team) {
        if (team.reCommitSection) {
            holder.submitStatusView.setText(R.string.re_commit_hw);
            holder.submitCountView.setText(String.format(context.getString(R.string.member_count_text),
                    reSubmitCount));
        } else if ("-1".equals(team.resultId)) {
            holder.submitStatusView.setText(R.string.not_submit_hw);
            holder.submitCountView.setText(String.format(context.getString(R.string.member_count_text),
                    notSubmitCount));
        } else {
            holder.submitStatusView.setText(R.string.has_submit_hw);
            holder.submitCountView.setText(String.format(context.getString(R.string.member_count_text),
                    getCount() - notSubmitCount - reSubmitCount));
        }
    }

    /**
     * Each item must carry at least one member, because the name, student number and avatar all
     * come from members.get(0), which throws on an empty list.
     */
    private void bindTeamStatus(int position, NoTeamHolder holder, HomeWorkTeamBean team) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.memberRow.getLayoutParams();
        if ("Y".equals(team.myTeam)) {
            holder.nameView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        } else {
            holder.nameView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        }
        holder.nameView.setText(team.members.get(0).fullName);
        holder.studentNoView.setText(team.members.get(0).studentNo);

        // Students with reCommit "Y" hide the checkbox and disable the row layout, so they cannot
        // be selected.
        if (!"Y".equals(team.reCommit)) {
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.itemLayout.setEnabled(true);
        } else {
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.itemLayout.setEnabled(false);
        }

        // Reset first because the EACH_OTHER branch below sets a green label background; without
        // this reset, a recycled row could keep that label.
        holder.scoreStatusView.setBackgroundResource(R.color.transparent);
        //只有在未提交作业的状态下不出现评分，已提交的时候就要出现评分
        if (!"-1".equals(team.resultId)) {
            if (team.score == -1) {
                holder.scoreView.setText(R.string.not_has_appraise_score);
            } else if ("EACH_OTHER".equals(role)) {
                holder.scoreView.setText(context.getString(R.string.each_other_score_text,
                        team.appraiseCount, team.score));
            } else {
                holder.scoreView.setText(context.getString(
                        R.string.team_member_appraise_score_text, team.score));
            }

            // With myAppraiseStatus "N", only TEACHER gets status text: blank for an assistant
            // when unscored, the no-score text for other teachers when unscored, and the
            // already-scored text once a score exists. Other roles get blank text.
            if ("N".equals(team.myAppraiseStatus)) {
                if ("TEACHER".equals(role)) {
                    if (team.score == -1) {
                        if (ClassInfo.ROLE_ASSISTANT == classInfo.role) {
                            holder.scoreStatusView.setText(null);
                        } else {
                            holder.scoreStatusView.setText(R.string.no_appraise_score);
                            holder.scoreStatusView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                        }
                    } else {
                        holder.scoreStatusView.setText(R.string.already_appraise_score);
                        holder.scoreStatusView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                    }
                } else {
                    holder.scoreStatusView.setText(null);
                }
            } else {
                // For any other status, EACH_OTHER shows the already-appraised text padded with
                // one space on each side over the green label background; other roles show the
                // already-scored text on a transparent background.
                if ("EACH_OTHER".equals(role)) {
                    holder.scoreStatusView.setText(" " + context.getString(R.string.already_appraise_text) + " ");
                    holder.scoreStatusView.setTextColor(BaseUtils.getAppColor(R.color.text_color_8fc31f));
                    holder.scoreStatusView.setBackgroundResource(R.drawable.has_apprasie_green_label);
                } else {
                    holder.scoreStatusView.setText(R.string.already_appraise_score);
                    holder.scoreStatusView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                    holder.scoreStatusView.setBackgroundResource(R.color.transparent);
                }
            }
        } else {
            // Not-submitted rows clear both texts so that a recycled row shows no stale score.
            holder.scoreView.setText("");
            holder.scoreStatusView.setText("");
        }

        // The checkbox is restored from the bean's selected flag, which the click listener
        // maintains.
        if (team.selected) {
            holder.selectCheckBox.setChecked(true);
        } else {
            holder.selectCheckBox.setChecked(false);
        }

        // The avatar loads from the first member's URL through the base adapter's loadImage, with
        // img_details_nothing as the fallback image.
        loadImage(holder.avatarView, team.members.get(0).avatarUrl,
                R.drawable.img_details_nothing);
    }

    @Override
    public int getItemViewType(int position) {
        HomeWorkTeamBean getItem = getItem(position);
        return getItem != null ? getItem.section ? 1 : 2 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Cached child views of one row, created once per inflated view and kept as its tag.
     */
    class NoTeamHolder {
        ImageView avatarView;
        TextView nameView;
        TextView studentNoView;
        TextView submitStatusView;
        TextView submitCountView;
        TextView scoreStatusView;
        TextView scoreView;
        TextView unreadView;
        ImageView arrowView;
        RelativeLayout memberRow;
        RelativeLayout sectionLayout;
        CheckBox selectCheckBox;
        TextView finishScoreView;
        TextView finishScoreNumView;
        LinearLayout finishScoreLayout;
        LinearLayout itemLayout;

        private NoTeamHolder() {}
    }
}
