/*
 * Shows a teacher's class-wide appraisal list built from GroupBean rows, where a row with
 * showHeader set opens a section and carries a status banner above the student details.
 * getViewTypeCount and getItemViewType split rows into two recycle pools, so header rows are
 * reused only as header rows and plain rows only as plain rows. getView routes each row to
 * bindSectionItem or bindMemberItem. Each of these inflates or reuses a ViewHolder and ends in the
 * shared bindStudentInfo, and the submitted count given at construction feeds the banner text.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.LogUtil;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/***
 * 
 * 描述：老师评价全班的适配器
 */
public class AppraiseAllStudentAdapter extends BaseListAdapter<GroupBean> {

    private String tag = " JoinAppraiseAllStudentAdapter ";
    private int submittedCount;
    private String extra;

    /**
     * submittedInteractionCount is stored once here and read only by bindSectionStatus, so
     * replacing the rows through setItemsAndRefresh leaves it unchanged.
     */
    public AppraiseAllStudentAdapter(Context context, ArrayList<GroupBean> items,
                                     int submittedInteractionCount, String extra) {
        super(context, items);
        this.submittedCount = submittedInteractionCount;
        this.extra = extra;
    }

    @Override
    public void setItemsAndRefresh(ArrayList<GroupBean> items) {
        super.setItemsAndRefresh(items);
    }

    /**
     * 确定列表项有几种类型，listview与gridview需要该方法，默认为1
     */
    @Override
    public int getViewTypeCount() {
        // Two layouts are in use, so the list keeps two recycle pools; the value must cover every
        // type getItemViewType returns, which is 0 and 1.
        return 2;
    }

    /**
     * 有section的项为类型0，其余为类型1
     */
    @Override
    public int getItemViewType(int position) {
        // A null item, from an out-of-range position or no list, counts as type 1. Type 0 must
        // match the showHeader test in getView, or a recycled view of the other layout would reach
        // a binder whose holder lacks the fields it needs.
        GroupBean groupBean = getItem(position);
        if (groupBean != null && groupBean.showHeader) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupBean groupBean = getItem(position);
        if (groupBean.showHeader) {
            return bindSectionItem(position, convertView, parent, groupBean);
        }
        return bindMemberItem(position, convertView, parent, groupBean);
    }

    /**
     * 描述：没有section的成员项
     */
    private View bindMemberItem(int position, View convertView, ViewGroup parent,
                                GroupBean groupBean) {
        ViewHolder holder;
        // convertView is null only when a new view must be built; after that the holder stored in
        // the tag is reused, so findViewById runs once per view. This layout leaves
        // sectionStatusView, sectionCountView and sectionLayout null, which is why plain rows
        // never go through bindSectionStatus.
        if (convertView == null) {
            LogUtil.verbose(tag, " MEMBER 没有section的View");
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.appraise_all_member_no_section_item);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.appraise_student_avatar_iv_id);

            holder.nameView = (TextView) convertView.findViewById(R.id.appraise_student_name_tv_id);
            holder.numberView = (TextView) convertView
                    .findViewById(R.id.appraise_student_number_tv_id);
            holder.scoreCountView = (TextView) convertView
                    .findViewById(R.id.already_appraise_score_hw_number_id);
            holder.scoreNextView = (ImageView) convertView
                    .findViewById(R.id.already_appraise_score_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindStudentInfo(position, holder, groupBean, convertView);
        return convertView;
    }

    /**
     * 描述：带section的成员项
     */
    private View bindSectionItem(int position, View convertView, ViewGroup parent,
                                 GroupBean groupBean) {
        ViewHolder holder;
        if (convertView == null) {
            LogUtil.verbose(tag, " MEMBER 有section的View");
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.appraise_all_member_section_item);
            holder = new ViewHolder();
            holder.sectionStatusView = (TextView) convertView
                    .findViewById(R.id.section_submit_status_tv);
            holder.sectionCountView = (TextView) convertView
                    .findViewById(R.id.section_submit_count_tv);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.appraise_student_avatar_iv_id);

            holder.nameView = (TextView) convertView.findViewById(R.id.appraise_student_name_tv_id);
            holder.numberView = (TextView) convertView
                    .findViewById(R.id.appraise_student_number_tv_id);
            holder.scoreCountView = (TextView) convertView
                    .findViewById(R.id.already_appraise_score_hw_number_id);
            holder.sectionLayout = (RelativeLayout) convertView.findViewById(R.id.section_layout);
            holder.scoreNextView = (ImageView) convertView
                    .findViewById(R.id.already_appraise_score_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The banner is bound before the student info, so bindStudentInfo makes the final
        // visibility choice for scoreCountView.
        bindSectionStatus(holder, position, groupBean, convertView);

        bindStudentInfo(position, holder, groupBean, convertView);
        return convertView;
    }

    /**
     * 描述：绑定用户学生的信息
     */
    private void bindStudentInfo(int position, ViewHolder holder, GroupBean groupBean,
                                 View convertView) {
        holder.nameView.setText(groupBean.fullName);
        holder.numberView.setText(groupBean.studentNo);
        // A non-zero appraiseCount means the student has scores. The count text and the arrow are
        // shown or hidden together in both branches, because a recycled view still carries the
        // previous row's visibility.
        if (groupBean.appraiseCount != 0) {// 已评分
            holder.scoreNextView.setVisibility(View.VISIBLE);
            holder.scoreCountView.setVisibility(View.VISIBLE);
            holder.scoreCountView.setText(context.getString(R.string.hw_appraised_score_count_text,
                    groupBean.appraiseCount));
        } else {
            holder.scoreCountView.setVisibility(View.GONE);
            holder.scoreNextView.setVisibility(View.GONE);
        }

        // The placeholder drawable is shown when the avatar URL gives no image.
        loadImage(holder.avatar, groupBean.avatarUrl, R.drawable.img_details_nothing);
    }

    /**
     * 描述：绑定分组的班级-老师点评的状态信息；
     */
    private void bindSectionStatus(ViewHolder holder, int position, GroupBean groupBean,
                                   View convertView) {
        // The background is set on every bind, not only on inflation, so each reused section view
        // gets it again.
        holder.sectionLayout.setBackgroundResource(R.drawable.fa_e1);
        // The header row's own appraiseCount picks the banner. Zero gives the no-score label with
        // submittedCount. Otherwise it gives the already-scored label with getCount() minus
        // submittedCount; for example, 30 rows and 25 submitted show 5. getCount counts every row,
        // header rows included.
        if (groupBean.appraiseCount == 0) {
            holder.sectionStatusView.setText(context.getResources().getString(
                    R.string.no_appraise_score));
            holder.sectionCountView
                    .setText(context.getString(R.string.no_submit_appraise_score_count_text,
                            submittedCount));

        } else {
            holder.sectionStatusView.setText(context.getResources().getString(
                    R.string.already_appraise_score));
            holder.scoreCountView.setVisibility(View.VISIBLE);
            holder.sectionCountView.setText(context.getString(
                    R.string.no_submit_appraise_score_count_text, getCount() - submittedCount));
        }

    }

    /** 缓存的类 */
    private class ViewHolder {

        /**
         * The two section fields and sectionLayout are filled only by bindSectionItem; holders
         * built by bindMemberItem keep them null.
         */
        private TextView  sectionStatusView;
        private TextView  sectionCountView;

        private ImageView avatar;
        private TextView  nameView;
        private TextView  numberView;
        private TextView  scoreCountView;

        private RelativeLayout  sectionLayout;
        private ImageView scoreNextView;

    }
}
