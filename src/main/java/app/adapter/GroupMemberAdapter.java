/*
 * Renders each team as a list row with its title, join count, submission state, a check mark for
 * the selected row, and a horizontal grid of member avatars fed by a nested MemberGalleryAdapter.
 * getView inflates a row once, keeps its child views in a GroupViewHolder and its grid adapter in
 * a keyed tag, and then bindItem refreshes every field on each call so recycled rows show the
 * current team. selectedPosition drives the check mark: setSelected redraws, while
 * setSelectedSilently only records the index. The shared click listener reads the row index from
 * the tags on the item and join layouts.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.HWChangeStuActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseListAdapter<HomeWorkTeamBean> {
    /**
     * Index of the row showing the check mark; it starts at the first row, and a value that
     * matches no row index hides every check mark.
     */
    private int selectedPosition = 0;
    /**
     * Team whose name fills the move-member hint on the second row; it starts as the activity's
     * selected student and is replaced by setGroup.
     */
    private GroupBean group;
    private View.OnClickListener clickListener;
    private HWChangeStuActivity activity;

    public GroupMemberAdapter(Context context, ArrayList<HomeWorkTeamBean> items, View.OnClickListener listener) {
        super(context, items);
        // The context is cast here, so this adapter can only be built with an HWChangeStuActivity.
        this.activity = (HWChangeStuActivity) context;
        this.group = this.activity.getSelectedStudent();
        this.clickListener = listener;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public void setItems(ArrayList<HomeWorkTeamBean> items) {
        // Swaps the list without calling notifyDataSetChanged, so the caller must refresh the list
        // afterwards.
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeWorkTeamBean item = getItem(position);
        GroupViewHolder holder = null;
        View view = null;
        MemberGalleryAdapter adapter = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = BaseUtils.inflateViewWithParent(context, parent, R.layout.manager_member_item_view);
            holder.groupName = (TextView) view.findViewById(R.id.manager_item_group_name_id);
            holder.joinNumber = (TextView) view.findViewById(R.id.manager_item_join_number_id);
            holder.submitStatus = (TextView) view.findViewById(R.id.manager_item_submit_id);
            holder.submitTime = (TextView) view.findViewById(R.id.manager_item_submit_time_id);
            holder.moveText = (TextView) view.findViewById(R.id.manager_move_text_tv);

            holder.checkIcon = (ImageView) view.findViewById(R.id.manager_item_gou_id);

            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.manager_item_rl);
            // One listener serves the whole row and the join area; the position tags set on each
            // bind tell it which row was tapped.
            holder.itemLayout.setOnClickListener(clickListener);

            holder.divider = view.findViewById(R.id.manager_divide_line);

            holder.joinLayout = (LinearLayout) view.findViewById(R.id.join_team_member_list_layout);
            holder.joinLayout.setOnClickListener(clickListener);
            holder.memberGrid = (GridView) view.findViewById(R.id.manager_team_member_list_id);

            setupMemberGrid(holder, item.members);
            adapter = new MemberGalleryAdapter(context, item.members);
            holder.memberGrid.setAdapter(adapter);

            view.setTag(holder);
            // The grid adapter is stored under the grid's id as the tag key, so a recycled row
            // reuses it instead of creating a new one.
            view.setTag(R.id.manager_team_member_list_id, adapter);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            adapter = (MemberGalleryAdapter) convertView.getTag(R.id.manager_team_member_list_id);
            view = convertView;
        }

        // Tags are reset on every bind because a recycled row may have belonged to another
        // position.
        holder.itemLayout.setTag(position);
        holder.joinLayout.setTag(position);
        bindItem(holder, item, adapter, position, view);
        return view;
    }

    public void setSelected(int position) {
        this.selectedPosition = position;
        // Redraws so the old row loses its check mark and the new one gains it;
        // setSelectedSilently skips this, and the change shows on the next redraw.
        notifyDataSetChanged();
    }

    public void setSelectedSilently(int position) {
        this.selectedPosition = position;
    }

    public int getSelected() {
        return this.selectedPosition;
    }

    private void bindItem(GroupViewHolder holder, HomeWorkTeamBean item, MemberGalleryAdapter adapter, int position, View view) {
        holder.groupName.setText(item.title);
        holder.joinNumber.setText(String.format(context.getString(R.string.already_join_number), item.memberCount));
        holder.submitTime.setVisibility(View.GONE);
        // A resultId of "-1" selects the not-submitted text and hint color; any other value, null
        // included, takes the submitted branch.
        if ("-1".equals(item.resultId)) {
            holder.submitStatus.setText(R.string.not_submit_text);
            holder.submitStatus.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        } else {
            holder.submitStatus.setText(R.string.has_submit_text);
            holder.submitStatus.setTextColor(BaseUtils.getAppColor(R.color.text_color_8fc31f));
        }
        if (selectedPosition == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        // 第二项显示移动成员的提示文字。
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        if (position == 1) {
            // Height is written into the row's layout params on every bind, so a row recycled away
            // from position 1 returns to the dip_125 height in the else branch.
            params.height = context.getResources().getDimensionPixelSize(R.dimen.dip_160);
            holder.moveText.setVisibility(View.VISIBLE);
            // group must be non-null here, since its name fills the hint.
            holder.moveText.setText(String.format(context.getString(R.string.move_member_text), group.name));
        } else {
            params.height = context.getResources().getDimensionPixelSize(R.dimen.dip_125);
            holder.moveText.setVisibility(View.GONE);
        }
        // 横线只隐藏第一个。
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The grid is re-sized on every bind because member counts differ between teams, and the
        // nested adapter then gets the new member list.
        setupMemberGrid(holder, item.members);
        adapter.setItemsAndRefresh(item.members);
    }

    private void setupMemberGrid(GroupViewHolder holder, ArrayList<GroupBean> members) {
        // Width is the count times (column width plus spacing). With 3 members it is 3 × dip_40 +
        // 3 × dip_20 pixels; with no members it is 0.
        int memberLength = members.size();
        int dip_40 = context.getResources().getDimensionPixelSize(R.dimen.dip_40);
        int gridViewWidth = memberLength * dip_40;
        gridViewWidth += (memberLength * context.getResources().getDimensionPixelSize(R.dimen.dip_20));
        LinearLayout.LayoutParams gridViewLayoutParams = new LinearLayout.LayoutParams(gridViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.memberGrid.setLayoutParams(gridViewLayoutParams);
        // 列宽,左右间距
        holder.memberGrid.setColumnWidth(dip_40);
        holder.memberGrid.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.dip_20));
        // With NO_STRETCH and one column per member, each column stays at dip_40 instead of
        // spreading across the row.
        holder.memberGrid.setStretchMode(GridView.NO_STRETCH);
        holder.memberGrid.setNumColumns(memberLength); // 列数
        // The grid is marked non-clickable, disabled and unpressed, which leaves taps to the row
        // listeners set in getView.
        holder.memberGrid.setClickable(false);
        holder.memberGrid.setEnabled(false);
        holder.memberGrid.setPressed(false);
    }

    /**
     * Holds one row's child views so findViewById runs only when the row is first inflated.
     */
    private class GroupViewHolder {
        RelativeLayout itemLayout;
        TextView groupName;
        TextView joinNumber;
        TextView submitStatus;
        TextView submitTime;
        TextView moveText;

        ImageView checkIcon;

        GridView memberGrid;
        LinearLayout joinLayout;

        View divider;
    }
}
