/*
 * Shows grouping plans as a list in which each TopicBean is either a collapsed row with name,
 * summary and check mark, or an expanded row whose groups fill a GridView through a nested
 * TeamMemberAdapter. The expanded flag picks both the view type and the bind method, so a recycled
 * view matches its layout. One click listener from the caller goes on plan rows, their preview
 * buttons, header blocks and the change-plan button, and row positions are stored as view tags for
 * it to read. Header blocks appear on the first row and on a collapsed row that follows an
 * expanded one.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.bean.TopicBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;
import app.util.LogUtil;

import java.util.ArrayList;

/**
 * 分组方案列表，展开的条目以网格显示方案中的各组
 */
public class TeamPlanSelectAdapter extends BaseListAdapter<TopicBean> {

    private View.OnClickListener clickListener;

    /**
     * -1 means no row is checked; setSelectedPosition only stores the value, and the check mark
     * moves when rows are bound again.
     */
    private int selectedPosition = -1;

    /**
     * Pixel sizes from dip_80 and dip_84 that sizeGrid uses for cell width and row height.
     */
    private int columnWidth;

    private int rowHeight;

    private int screenWidth;

    public TeamPlanSelectAdapter(Context context, ArrayList<TopicBean> items,
            View.OnClickListener clickListener) {
        super(context, items);
        this.clickListener = clickListener;
        Resources res = context.getResources();
        columnWidth = res.getDimensionPixelSize(R.dimen.dip_80);
        rowHeight = res.getDimensionPixelSize(R.dimen.dip_84);
        screenWidth = BaseUtils.getScreenWidth(context);
    }

    public void setSelectedPosition(int selectPosition) {
        selectedPosition = selectPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicBean topic = getItem(position);
        View view = null;
        if (topic.expanded) {
            view = createTeamDetailView(position, convertView, parent);
        } else {
            view = createPlanView(position, convertView, parent);
        }
        return view;
    }

    /**
     * 展开的方案条目，以网格显示其中的各组
     */
    private View createTeamDetailView(int position, View convertView, ViewGroup parent) {
        View view = null;
        PlanViewHolder holder = null;
        TopicBean topic = getItem(position);
        TeamMemberAdapter adapter = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.partition_team_detail_item_layout,
                    parent, false);
            holder = new PlanViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.plan_edit_item_title_view);
            holder.gridView = (GridView) view.findViewById(R.id.plan_edit_grid_view);
            holder.changeButton = view.findViewById(R.id.change_other_plan_btn);
            holder.sectionLayout = view.findViewById(R.id.section_layout);
            holder.bottomSpace = view.findViewById(R.id.bottom_space);
            holder.changeButton.setOnClickListener(clickListener);
            // The nested adapter is made once per inflated view with add and edit turned off, and
            // kept under the plan_edit_grid_view tag so a recycled view reuses it with new items.
            adapter = new TeamMemberAdapter(context, topic.items, clickListener);
            adapter.setAddVisible(false);
            adapter.setEditable(false);
            holder.gridView.setAdapter(adapter);
            view.setTag(holder);
            view.setTag(R.id.plan_edit_grid_view, adapter);
        } else {
            view = convertView;
            holder = (PlanViewHolder) view.getTag();
            adapter = (TeamMemberAdapter) view.getTag(R.id.plan_edit_grid_view);
        }
        bindTeamDetail(position, topic, holder, adapter);
        return view;
    }

    private void bindTeamDetail(int position, TopicBean topic, PlanViewHolder holder,
            TeamMemberAdapter adapter) {
        // The title comes from topic.url, and setRole is given the row position.
        holder.titleView.setText(topic.url);
        sizeGrid(holder.gridView, topic.items);
        adapter.setRole(position);
        adapter.setItemsAndRefresh(topic.items);
        // The header shows only on row 0; the bottom spacer shows only when the next row is also
        // expanded, and never on the last row.
        if (position == 0) {
            setViewVisibility(holder.sectionLayout, View.VISIBLE);
        } else {
            setViewVisibility(holder.sectionLayout, View.GONE);
        }
        if (position == getCount() - 1) {
            setViewVisibility(holder.bottomSpace, View.GONE);
        } else {
            TopicBean nextTopic = getItem(position + 1);
            if (nextTopic.expanded) {
                setViewVisibility(holder.bottomSpace, View.VISIBLE);
            } else {
                setViewVisibility(holder.bottomSpace, View.GONE);
            }
        }
    }

    private void sizeGrid(GridView gridView, ArrayList<GroupBean> items) {
        // The ints are divided before widening to float, so 1080 / 240 gives 4 columns, not 4.5.
        float columns = screenWidth / columnWidth;// 固定显示的列
        // This figure from the full item count is only logged.
        double rows = Math.ceil(items.size() / columns);
        LogUtil.error("teamPlanAdapter", "row = " + rows);
        // Rows come from one less than the item count, at least 1: with 4 columns, 10 groups give
        // ceil(9 / 4) = 3 rows and a height of 3 * rowHeight; 0, 1 or 2 groups give one row.
        int itemCount = items.size() - 1 >= 1 ? items.size() - 1 : 1;
        double row = Math.ceil(itemCount / columns);
        int height = (int) (row * rowHeight);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        // Screen-wide grid with fixed column count, no spacing and no stretching, so each cell is
        // exactly columnWidth wide.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns((int) columns);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = screenWidth;
        params.height = height;
        gridView.setLayoutParams(params);
    }

    private View createPlanView(int position, View convertView, ViewGroup parent) {
        View view = null;
        PlanViewHolder holder = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.partition_plan_item_layout,
                    parent, false);
            holder = new PlanViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.plan_name_view);
            holder.countView = (TextView) view.findViewById(R.id.plan_team_count_view);
            holder.checkView = view.findViewById(R.id.plan_gou_iv);
            holder.previewButton = view.findViewById(R.id.plan_preview_btn);
            holder.sectionLayout = view.findViewById(R.id.section_layout);
            holder.sectionLayout.setOnClickListener(clickListener);
            holder.previewButton.setOnClickListener(clickListener);
            view.setOnClickListener(clickListener);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PlanViewHolder) view.getTag();
        }
        // Positions are tagged on the preview button and, under plan_root_view, on the root view
        // so the shared listener can read which row was clicked.
        holder.previewButton.setTag(position);
        view.setTag(R.id.plan_root_view, position);
        bindPlan(position, holder);
        return view;
    }

    private void bindPlan(int position, PlanViewHolder holder) {
        TopicBean topic = getItem(position);
        if (topic != null) {
            // The header shows on the first row, or when the row before is expanded.
            if (position == 0) {
                setViewVisibility(holder.sectionLayout, View.VISIBLE);
            } else {
                TopicBean preTopic = getItem(position - 1);
                if (preTopic.expanded) {
                    setViewVisibility(holder.sectionLayout, View.VISIBLE);
                } else {
                    setViewVisibility(holder.sectionLayout, View.GONE);
                }
            }
            holder.nameView.setText(topic.title);
            // The summary is formatted from topic.index and topic.count.
            holder.countView.setText(getString(R.string.set_fixed_team_plan_summary_text,
                    topic.index, topic.count));
            if (position == selectedPosition) {
                setViewVisibility(holder.checkView, View.VISIBLE);
            } else {
                setViewVisibility(holder.checkView, View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        TopicBean topic = getItem(position);
        // Must agree with getView's expanded test; 0 for expanded and 1 for collapsed, within
        // getViewTypeCount's 2.
        if (topic.expanded) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Fields are split by layout: title, grid, change button and spacer exist only in expanded
     * rows; name, count, check and preview only in collapsed rows; sectionLayout in both.
     */
    private class PlanViewHolder {

        TextView titleView;

        GridView gridView;

        View changeButton;

        View bottomSpace;

        TextView nameView;

        TextView countView;

        View checkView;

        View previewButton;

        View sectionLayout;
    }
}
