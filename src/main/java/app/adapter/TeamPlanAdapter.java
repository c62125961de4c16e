/*
 * Shows each team as a title over a grid of member cells, drawn by an inner adapter per row. The
 * last entry of each team's members list stands for the add slot. The title count and the grid
 * sizing both leave it out, and the inner adapter draws it as the add cell. Both adapters read
 * showAdd and manageMode at bind time. Clicks on cells go to the one outer listener, which finds
 * the member and the team through view tags.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LogUtil;
import app.util.BaseUtils;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 显示分组及组内成员的adapter
 * 
 */
public class TeamPlanAdapter extends BaseListAdapter<HomeWorkTeamBean> {

    // 控制点击事件的回调接口
    private OnClickListener listener;
    // 屏幕的宽度
    private int screenWidth;
    // 列的宽度
    private int columnWidth;
    // 一行的高度
    private int rowHeight;
    // 是否显示添加位置
    private boolean showAdd = true;
    // 是否处于管理模式
    private boolean manageMode = false;

    public TeamPlanAdapter(Context context, ArrayList<HomeWorkTeamBean> items, OnClickListener listener) {
        super(context, items);
        this.listener = listener;
        this.screenWidth = BaseUtils.getScreenWidth(context);
        this.columnWidth = context.getResources().getDimensionPixelSize(R.dimen.dip_80);
        this.rowHeight = context.getResources().getDimensionPixelSize(R.dimen.dip_84);
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    /**
     * Manage mode overrides showAdd: it hides the add cell and the delete buttons and shows the
     * choose boxes instead. It takes effect when rows are next bound.
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeWorkTeamBean team = getItem(position);
        TeamPlanHolder holder;
        TeamMemberAdapter memberAdapter;
        // A new row gets its own TeamMemberAdapter, stored under the grid's id key next to the
        // holder. A recycled row reuses both, and bindTeam swaps in the current team's data.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hw_team_manager_item_layout, parent, false);
            holder = new TeamPlanHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.manager_team_item_title_view);
            holder.gridView = (GridView) convertView.findViewById(R.id.manager_team_grid_view);

            memberAdapter = new TeamMemberAdapter(context, team.members);
            holder.gridView.setAdapter(memberAdapter);

            convertView.setTag(holder);
            convertView.setTag(R.id.manager_team_grid_view, memberAdapter);
        } else {
            holder = (TeamPlanHolder) convertView.getTag();
            memberAdapter = (TeamMemberAdapter) convertView.getTag(R.id.manager_team_grid_view);
        }
        // 绑定数据
        bindTeam(position, team, holder, memberAdapter);
        return convertView;
    }

    private void bindTeam(int position, HomeWorkTeamBean team, TeamPlanHolder holder, TeamMemberAdapter memberAdapter) {
        // 调整grid高度
        int count = team.members.size() - 1;
        // The count leaves out the add entry. A team with 4 entries has a count of 3 and gets the
        // formatted title with 3; a team with 0 or 1 entries gets the bare title.
        if (count < 1) {
            holder.titleView.setText(team.title);
        } else {
            holder.titleView.setText(getString(R.string.team_plan_title_format, new Object[]{team.title, count}));
        }
        layoutGrid(holder.gridView, team.members);
        // The inner adapter gets this team's row position and tags it onto every cell's buttons,
        // so the listener knows which team a click came from.
        memberAdapter.setSelectedPosition(position);
        memberAdapter.setItemsAndRefresh(team.members);
    }

    /**
     * Gives the grid the full screen width, fixed columns with no spacing or stretch, and a height
     * of whole rows that fits every drawn cell.
     */
    private void layoutGrid(GridView gridView, ArrayList<GroupBean> members) {
        if (null == members || null == gridView) {
            return;
        }
        // Integer division drops the remainder. A 1080-pixel screen with 240-pixel columns gives 4
        // columns.
        int column = screenWidth / columnWidth;
        int row;
        int itemCount;
        // The add cell is counted only when it will be visible, which is when showAdd is on and
        // manage mode is off. This matches getAddView.
        if (manageMode) {
            itemCount = members.size() - 1;
        } else if (showAdd) {
            itemCount = members.size();
        } else {
            itemCount = members.size() - 1;
        }
        // An empty or add-only team still gets one row, so the grid never has zero height.
        if (itemCount < 1) {
            itemCount = 1;
        }
        // Example: 6 members plus the add entry, with showAdd on, gives 7 cells. 7 / 4 rounds up
        // to 2 rows, so the height is 2 * rowHeight.
        row = (int) Math.ceil(itemCount / (float) column);

        int height = row * rowHeight;

        LogUtil.error("teamPlanAdapter", "row = " + height / rowHeight);

        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(column);
        LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        gridView.setLayoutParams(layoutParams);
    }

    /**
     * One holder class is shared by three layouts. The team row fills titleView and gridView, the
     * add cell fills addButton, and the member cell fills the name, avatar, delete and choose
     * views; the remaining fields stay null.
     */
    private class TeamPlanHolder {
        /** 分组的标题 */
        public TextView titleView;
        /** 显示一个分组里面的人员 */
        public GridView gridView;

        /** 显示学生名字 */
        public TextView nameView;
        /** 学生头像 */
        public ImageView avatarView;
        /** 删除按钮 */
        public View deleteButton;
        /** 选择按钮 */
        public CheckBox chooseBox;
        /** 添加位置 */
        public View addButton;
    }

    /**
     * selectedPosition here holds the outer row's team position, not a chosen member.
     */
    private class TeamMemberAdapter extends BaseListAdapter<GroupBean> {

        private int selectedPosition;

        public TeamMemberAdapter(Context context, ArrayList<GroupBean> items) {
            super(context, items);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        /**
         * Two view types keep recycling apart. getAddView receives only add cells and
         * getMemberView only member cells, since a member cell's holder has no addButton.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 最后一项为添加的位置
            return position == items.size() - 1 ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == items.size() - 1) {
                // 最后一项显示为添加
                return getAddView(position, convertView, parent);
            } else {
                // 其他的显示学生信息
                return getMemberView(position, convertView, parent);
            }
        }

        private View getAddView(int position, View convertView, ViewGroup parent) {
            TeamPlanHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fixed_team_item_add_layout, parent, false);
                holder = new TeamPlanHolder();
                holder.addButton = convertView.findViewById(R.id.add_btn);
                holder.addButton.setOnClickListener(listener);
                convertView.setTag(holder);
            } else {
                holder = (TeamPlanHolder) convertView.getTag();
            }

            // The plain tag holds the cell position and the add_btn key holds the team position.
            // The listener gets only the view, so this is how it finds both.
            holder.addButton.setTag(position);
            holder.addButton.setTag(R.id.add_btn, selectedPosition);

            if (manageMode) {
                setViewVisibility(holder.addButton, View.GONE);
            } else if (showAdd) {
                setViewVisibility(holder.addButton, View.VISIBLE);
            } else {
                setViewVisibility(holder.addButton, View.GONE);
            }
            return convertView;
        }

        private View getMemberView(int position, View convertView, ViewGroup parent) {
            TeamPlanHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.manager_team_member_item_layout, parent, false);
                holder = new TeamPlanHolder();

                holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
                holder.deleteButton = convertView.findViewById(R.id.delete_btn);
                holder.chooseBox = (CheckBox) convertView.findViewById(R.id.choose_btn);

                // Listeners are attached once per inflated cell. The tags below are refreshed on
                // every bind, because a recycled cell may belong to another member or team.
                holder.avatarView.setOnClickListener(listener);
                holder.deleteButton.setOnClickListener(listener);
                holder.chooseBox.setOnClickListener(listener);
                convertView.setTag(holder);
            } else {
                holder = (TeamPlanHolder) convertView.getTag();
            }

            holder.avatarView.setTag(position);
            holder.avatarView.setTag(R.id.avatar_view, selectedPosition);
            holder.deleteButton.setTag(position);
            holder.deleteButton.setTag(R.id.delete_btn, selectedPosition);
            holder.chooseBox.setTag(position);
            holder.chooseBox.setTag(R.id.choose_btn, selectedPosition);

            bindMember(position, holder);
            return convertView;
        }

        private void bindMember(int position, TeamPlanHolder holder) {
            GroupBean student = getItem(position);
            holder.nameView.setText(student.fullName);
            loadImage(holder.avatarView, student.avatarUrl, R.drawable.img_details_nothing);

            // In manage mode the choose box is checked only when chooseState is 1. Otherwise the
            // box is also unchecked while hidden, so a recycled cell brings no old check into
            // manage mode.
            if (manageMode) {
                // 管理模式， 显示选择框
                setViewVisibility(holder.deleteButton, View.GONE);
                setViewVisibility(holder.chooseBox, View.VISIBLE);
                if (1 == student.chooseState) {
                    setChecked(holder.chooseBox, true);
                } else {
                    setChecked(holder.chooseBox, false);
                }
            } else {
                setViewVisibility(holder.deleteButton, View.VISIBLE);
                setViewVisibility(holder.chooseBox, View.GONE);
                setChecked(holder.chooseBox, false);
            }
        }

    }

}
