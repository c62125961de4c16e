/*
 * Binds team rows for the allow-resubmit screen. Each row shows a team name, its members in a
 * one-row grid, a score line and a checkbox, and rows flagged section or reCommitSection also show
 * a header with a status label and a count. The constructor takes the role, the class info and a
 * per-member column width from the hosting HWAllowReSubmitActivity, so the context must be that
 * activity. getView reuses a holder and the inner MemberGalleryAdapter stored as view tags, then
 * bindSubmitStatus and bindHasTeamDetails fill them from the bean. One HasTeamClickListener serves
 * every row, reading the holder and bean back from tags and keeping selectedIds and each bean's
 * selected flag in step.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.HWAllowReSubmitActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class AppraiseHasTeamAdapter extends BaseListAdapter<HomeWorkTeamBean> {

    /**
     * Hosting screen; the click listener reaches it through this field to push the selection after
     * each change.
     */
    HWAllowReSubmitActivity activity;
    /**
     * Caller-supplied counts for the not-submitted and resubmit headers; bindSubmitStatus derives
     * the submitted count from them.
     */
    private int notSubmitCount;
    private String role;
    private ClassInfo classInfo;
    /**
     * Pixel width of one member column, read once from the dip_80 dimension; setGridColumns
     * multiplies it by the member count.
     */
    private int itemWidth;
    private int reSubmitCount;
    /**
     * Team ids currently selected, changed by HasTeamClickListener; being an ArrayList it keeps
     * insertion order, add can store a duplicate and remove drops only the first match.
     */
    ArrayList<String> selectedIds = new ArrayList<String>();
    /**
     * One listener for all rows; it needs no per-row state because each clickable view carries its
     * holder and bean as tags.
     */
    private View.OnClickListener clickListener = new HasTeamClickListener(this);

    public AppraiseHasTeamAdapter(Context context, ArrayList<HomeWorkTeamBean> items,
            int notSubmitCount, int reSubmitCount) {
        super(context, items);
        // The cast throws ClassCastException unless the context is an HWAllowReSubmitActivity.
        this.activity = (HWAllowReSubmitActivity) context;
        this.notSubmitCount = notSubmitCount;
        this.reSubmitCount = reSubmitCount;
        this.role = activity.getRole();
        this.classInfo = activity.getClassInfo();
        this.itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.dip_80);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeWorkTeamBean item = getItem(position);
        HasTeamHolder holder = null;
        MemberGalleryAdapter mAdapter = null;
        // A recycled row already holds its holder on the default tag and its member adapter under
        // the grid's id key, so only rebinding is needed.
        if (convertView != null) {
            holder = (HasTeamHolder) convertView.getTag();
            mAdapter = (MemberGalleryAdapter) convertView.getTag(R.id.appraise_team_member_list_id);
        } else {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.appraise_has_team_section_item);
            holder = new HasTeamHolder();
            holder.groupNameView = (TextView) convertView.findViewById(R.id.appraise_item_group_name_id);
            holder.joinNumberView = (TextView) convertView.findViewById(R.id.appraise_item_join_number_id);
            // Hidden with INVISIBLE rather than GONE, so the view still reserves its layout space;
            // the arrow below is treated the same way.
            setViewVisibility(holder.joinNumberView, View.INVISIBLE);
            holder.submitView = (TextView) convertView.findViewById(R.id.appraise_item_submit_id);
            holder.gradeView = (TextView) convertView.findViewById(R.id.appraise_item_grade_id);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.appraise_item_arrow_id);
            setViewVisibility(holder.arrowView, View.INVISIBLE);
            holder.stuScoreView = (TextView) convertView.findViewById(R.id.appraise_item_stu_score_tv);
            holder.appraiseStatusView = (TextView) convertView.findViewById(R.id.appraise_item_apprasie_status);
            holder.submitCountView = (TextView) convertView.findViewById(R.id.section_submit_count_tv);
            holder.submitStatusView = (TextView) convertView.findViewById(R.id.section_submit_status_tv);
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.appraise_container_rl);
            holder.memberGrid = (GridView) convertView.findViewById(R.id.appraise_team_member_list_id);
            holder.defaultAvatarView = (ImageView) convertView.findViewById(R.id.default_user_avatar);
            holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.allow_re_submit_check);
            holder.hasTeamLayout = (LinearLayout) convertView.findViewById(R.id.appraise_has_team_layout);
            holder.footView = (TextView) convertView.findViewById(R.id.foot_view);
            holder.finishScoreView = (TextView) convertView.findViewById(R.id.finish_appraise_plan_score);
            holder.finishScoreNumView = (TextView) convertView.findViewById(R.id.finish_appraise_plan_score_num);
            holder.sectionLayout = (RelativeLayout) convertView.findViewById(R.id.section_layout);

            // Listeners are attached once per inflated view; the per-row data they act on is
            // re-tagged on every bind below.
            holder.selectCheckBox.setOnClickListener(clickListener);
            holder.hasTeamLayout.setOnClickListener(clickListener);
            // Sizes the grid for the item that triggered inflation; bindHasTeamDetails sizes it
            // again for whatever item the row later shows.
            setGridColumns(holder, item.members);
            mAdapter = new MemberGalleryAdapter(context, item.members);
            holder.memberGrid.setAdapter(mAdapter);

            convertView.setTag(holder);
            // Stored under a resource-id key so it does not overwrite the holder on the default
            // tag.
            convertView.setTag(R.id.appraise_team_member_list_id, mAdapter);
        }
        holder.containerLayout.setTag(position);
        // The header appears on section and reCommitSection rows; every other row hides it with
        // GONE so it takes no space.
        if (item.section || item.reCommitSection) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            bindSubmitStatus(holder, position, item);
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }

        // Tags are rewritten on every bind because a recycled view may now show a different bean,
        // and the listener reads them back on click.
        holder.selectCheckBox.setTag(holder);
        holder.selectCheckBox.setTag(R.id.allow_re_submit_check, item);

        holder.hasTeamLayout.setTag(holder);
        holder.hasTeamLayout.setTag(R.id.appraise_has_team_layout, item);

        bindSubmitStatus(holder, position, item);
        bindHasTeamDetails(holder, position, item, mAdapter);

        return convertView;
    }

    /**
     * Picks the header label and count in priority order: resubmit group first, then resultId "-1"
     * as not submitted, else submitted. The submitted count is getCount() minus both other counts;
     * for example, 10 rows with 3 not submitted and 2 resubmitted shows 5.
     */
    private void bindSubmitStatus(HasTeamHolder holder, int position, HomeWorkTeamBean team) {
        if (team.reCommitSection) {
            holder.submitStatusView.setText(R.string.re_commit_hw);
            holder.submitCountView.setText(String.format(context.getString(R.string.team_count_text),
                    reSubmitCount));
        } else if ("-1".equals(team.resultId)) {
            holder.submitStatusView.setText(R.string.not_submit_hw);
            holder.submitCountView.setText(String.format(context.getString(R.string.team_count_text),
                    notSubmitCount));
        } else {
            holder.submitStatusView.setText(R.string.has_submit_hw);
            holder.submitCountView.setText(String.format(context.getString(R.string.team_count_text),
                    getCount() - notSubmitCount - reSubmitCount));
        }
    }

    private void bindHasTeamDetails(HasTeamHolder holder, int position, HomeWorkTeamBean item,
            MemberGalleryAdapter mAdapter) {
        // The footer view is hidden only on the last row.
        if (position == (getCount() - 1)) {
            holder.footView.setVisibility(View.GONE);
        } else {
            holder.footView.setVisibility(View.VISIBLE);
        }

        // The placeholder avatar shows only for a non-null, empty member list; a null list hides
        // it.
        if (item.members != null && item.members.size() <= 0) {
            holder.defaultAvatarView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultAvatarView.setVisibility(View.GONE);
        }

        // Rows whose myTeam is "Y" get the theme colour for the name; all others get the normal
        // text colour.
        if ("Y".equals(item.myTeam)) {
            holder.groupNameView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        } else {
            holder.groupNameView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        }
        holder.groupNameView.setText(item.title);

        // Teams with reCommit "Y" hide the checkbox and disable the row layout, so neither the box
        // nor a row tap can select them.
        if (!"Y".equals(item.reCommit)) {
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.hasTeamLayout.setEnabled(true);
        } else {
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.hasTeamLayout.setEnabled(false);
        }

        holder.submitView.setVisibility(View.GONE);
        holder.stuScoreView.setVisibility(View.VISIBLE);

        // With score -1, a TEACHER whose class role is ROLE_ASSISTANT sees blank text, while other
        // teachers and every other role see the no-score text. The appraise status label is hidden
        // in each of these cases.
        if (-1 == item.score) {
            /* 分数为-1时没有成绩 */
            if ("TEACHER".equals(role)) {
                if (ClassInfo.ROLE_ASSISTANT == classInfo.role) {
                    holder.stuScoreView.setText(null);
                } else {
                    holder.stuScoreView.setText(R.string.no_appraise_score);
                    holder.stuScoreView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                }
                holder.appraiseStatusView.setVisibility(View.GONE);
            } else {
                holder.appraiseStatusView.setVisibility(View.GONE);
                holder.stuScoreView.setText(R.string.no_appraise_score);
                holder.stuScoreView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
            }
        } else {
            // With a real score, EACH_OTHER shows appraiseCount and score through one format
            // string and shows the status label only when myAppraiseStatus is "Y"; other roles
            // show the score alone.
            if ("EACH_OTHER".equals(role)) {
                holder.stuScoreView.setText(context.getString(R.string.each_other_score_text,
                        item.appraiseCount, item.score));
                holder.stuScoreView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                if ("Y".equals(item.myAppraiseStatus)) {
                    holder.appraiseStatusView.setVisibility(View.VISIBLE);
                } else {
                    holder.appraiseStatusView.setVisibility(View.GONE);
                }
            } else {
                holder.stuScoreView.setText(context.getString(
                        R.string.team_member_appraise_score_text, item.score));
                holder.stuScoreView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            }
        }
        //未提交的不显示分数
        if ("-1".equals(item.resultId)) {
            holder.stuScoreView.setVisibility(View.GONE);
        } else {
            holder.stuScoreView.setVisibility(View.VISIBLE);
        }

        // The checkbox is restored from the bean's selected flag, which the click listener keeps
        // current, so a recycled row does not carry another team's check.
        if (item.selected) {
            holder.selectCheckBox.setChecked(true);
        } else {
            holder.selectCheckBox.setChecked(false);
        }

        // Resizes the grid for this item's members, then refreshes the cached member adapter with
        // the same list.
        setGridColumns(holder, item.members);
        mAdapter.setItemsAndRefresh(item.members);
    }

    /**
     * Lays the members out as a single row: one column per member, each itemWidth wide, with the
     * grid's width set to their sum and NO_STRETCH so columns keep that width. For example, 3
     * members at an itemWidth of 200 px give a 600 px wide, 3-column grid.
     */
    private void setGridColumns(HasTeamHolder holder, ArrayList<GroupBean> list) {
        int columnCount = list.size();
        int width = itemWidth * columnCount;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        holder.memberGrid.setLayoutParams(params);
        holder.memberGrid.setColumnWidth(itemWidth);
        holder.memberGrid.setStretchMode(GridView.NO_STRETCH);
        holder.memberGrid.setNumColumns(columnCount);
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
    class HasTeamHolder {
        TextView groupNameView;
        TextView joinNumberView;
        TextView submitView;
        ImageView arrowView;
        GridView memberGrid;
        TextView gradeView;

        TextView submitStatusView;
        TextView submitCountView;

        RelativeLayout containerLayout;
        TextView stuScoreView;
        TextView appraiseStatusView;
        ImageView defaultAvatarView;
        RelativeLayout sectionLayout;
        CheckBox selectCheckBox;
        TextView footView;
        TextView finishScoreView;
        TextView finishScoreNumView;
        LinearLayout hasTeamLayout;

        private HasTeamHolder() {}
    }
}
