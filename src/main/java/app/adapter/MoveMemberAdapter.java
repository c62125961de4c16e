/*
 * Lists the teams a member can be moved into. Each row shows the team title, its member count, and
 * a check mark on the team whose position equals selectedPosition. The selection is only an index
 * that outside code sets and reads; the adapter holds no listener and never changes it itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 显示分组，以便把成员移动到其他分组中去
 * 
 */
public class MoveMemberAdapter extends BaseListAdapter<HomeWorkTeamBean> {

    // 当前被选中的item位置 -1标识没有选中任何一个分组
    private int selectedPosition = -1;

    public MoveMemberAdapter(Context context, ArrayList<HomeWorkTeamBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoveMemberHolder holder;
        if (null == convertView) {
            // A row is inflated only when none is recycled. The holder in the tag keeps the three
            // child views, so rebinding skips the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.hw_move_member_item, parent, false);
            holder = new MoveMemberHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.team_name_view);
            holder.countView = (TextView) convertView.findViewById(R.id.team_member_count_view);
            holder.checkView = convertView.findViewById(R.id.team_gou_view);

            convertView.setTag(holder);
        } else {
            holder = (MoveMemberHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    private void bindView(int position, MoveMemberHolder holder) {
        // Null items skip binding. The count text fills the no_submit_appraise_score_count_text
        // format with memberCount.
        HomeWorkTeamBean topicBean = getItem(position);
        if (null != topicBean) {
            // 设置名字
            holder.nameView.setText(topicBean.title);
            // 设置成员数量
            holder.countView.setText(getString(R.string.no_submit_appraise_score_count_text, new Object[]{topicBean.memberCount}));
            // 设置是否选中
            if (position == selectedPosition) {
                // Both branches are needed, because a recycled row may still show the mark from
                // the row it came from.
                setViewVisibility(holder.checkView, View.VISIBLE);
            } else {
                setViewVisibility(holder.checkView, View.GONE);
            }
        }
    }

    private class MoveMemberHolder {
        /** 分组的名字 */
        TextView nameView;
        /** 分组中成员的个数 */
        TextView countView;
        /** 是否选中 */
        View checkView;
    }
}
