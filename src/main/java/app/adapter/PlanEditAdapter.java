/*
 * Shows each ChapterBean as a row with a title, modify and delete buttons, and a nested GridView
 * whose TeamMemberAdapter lists the chapter's sections. getView inflates or reuses a row, and
 * bindPlanItem then refreshes the title, button visibility, preview marker, grid size and nested
 * adapter state from the flags set through the setters. The buttons and the nested adapter share
 * one click listener, and each button carries its row position as a tag so the listener can tell
 * rows apart. The preview layout is applied only when a row is inflated, so a change through
 * setSelectedPosition reaches only rows inflated afterwards.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.ChapterBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

/**分组设置adapter
 */
public class PlanEditAdapter extends BaseListAdapter<ChapterBean> {

    /**
     * 是否显示添加按钮
     */
    private boolean includeDefault = true;
    /**
     * 是否可编辑
     */
    private boolean editable = true;
    /**
     * 当只用于展示时选中的子项 -2表示不是展示用
     */
    private int selectedPosition = -2;

    /**
     * click listener
     */
    private View.OnClickListener listener;
    /**
     * item width
     */
    private int itemWidth;
    private int elementMargin;
    /**
     * 一列的宽度
     */
    private int columnWidth;
    /**
     * 一行的高度
     */
    private int rowHeight;

    public PlanEditAdapter(Context context,
                           ArrayList<ChapterBean> list, View.OnClickListener listener) {
        super(context, list);
        this.listener = listener;
        // The grid is as wide as the screen in pixels, and layoutGrid divides this width by
        // columnWidth to get the number of columns.
        itemWidth = BaseUtils.getScreenWidth(context);
        elementMargin = context.getResources().getDimensionPixelSize(R.dimen.dip_10);
        columnWidth = context.getResources().getDimensionPixelSize(R.dimen.dip_80);
        rowHeight = context.getResources().getDimensionPixelSize(R.dimen.dip_84);
    }

    public void setIncludeDefault(boolean includeDefault) {
        this.includeDefault = includeDefault;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup group) {
        ChapterBean item = getItem(position);
        PlanEditHolder holder = null;
        TeamMemberAdapter adapter = null;
        // A new row also gets its own TeamMemberAdapter, kept under a keyed tag so a recycled row
        // reuses the same nested adapter instead of building a fresh one.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).
                    inflate(R.layout.plan_edit_item_layout, group, false);
            holder = new PlanEditHolder();
            holder.titleView = (TextView) contentView.findViewById(R.id.plan_edit_item_title_view);
            holder.modifyButton = (TextView) contentView.findViewById(R.id.plan_edit_item_modify_btn);
            holder.deleteButton = (TextView) contentView.findViewById(R.id.plan_edit_item_delete_btn);
            holder.gridView = (GridView) contentView.findViewById(R.id.plan_edit_grid_view);
            setupPreviewLayout(holder, contentView);
            holder.modifyButton.setOnClickListener(listener);
            holder.deleteButton.setOnClickListener(listener);
            // The nested adapter starts on this position's sections, and bindPlanItem hands it the
            // right list on every later bind.
            adapter = new TeamMemberAdapter(context, item.sections, listener);
            adapter.setRole(position);
            adapter.setAddVisible(includeDefault);
            adapter.setEditable(editable);
            holder.gridView.setAdapter(adapter);
            contentView.setTag(holder);
            contentView.setTag(R.id.plan_edit_grid_view, adapter);
        } else {
            holder = (PlanEditHolder) contentView.getTag();
            adapter = (TeamMemberAdapter) contentView.getTag(R.id.plan_edit_grid_view);
        }
        // Position tags are set on every bind because a recycled row may now stand for a different
        // position than when its listener was attached.
        holder.modifyButton.setTag(position);
        holder.deleteButton.setTag(position);
        bindPlanItem(position, item, holder, adapter);
        return contentView;
    }

    /**
     * Runs only at inflation. In preview mode it hides the edit buttons, looks up the preview
     * marker and places the scroll view to its left so the marker keeps its own space.
     */
    private void setupPreviewLayout(PlanEditHolder holder, View contentView) {
        if (selectedPosition != -2) {
            setViewVisibility(holder.modifyButton, View.GONE);
            setViewVisibility(holder.deleteButton, View.GONE);
            holder.previewView = contentView
                    .findViewById(R.id.student_preview_my_team_view);
            holder.scrollView = contentView.findViewById(R.id.scroll_view);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.scrollView
                    .getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, R.id.student_preview_my_team_view);
            holder.scrollView.setLayoutParams(lp);
        }
    }

    private void bindPlanItem(int position, ChapterBean item,
                              PlanEditHolder holder, TeamMemberAdapter adapter) {
        // One is subtracted from the section count, so 4 sections give a title formatted with 3. A
        // result below 1, from one section or none, shows the plain name.
        int sectionCount = item.sections.size() - 1;
        if (sectionCount < 1) {
            holder.titleView.setText(item.name);
        } else {
            holder.titleView.setText(getString(R.string.team_plan_title_format, item.name, sectionCount));
        }
        // Visibility is written in both branches because a recycled row may still carry the other
        // state.
        if (editable) {
            setViewVisibility(holder.modifyButton, View.VISIBLE);
            setViewVisibility(holder.deleteButton, View.VISIBLE);
        } else {
            setViewVisibility(holder.modifyButton, View.GONE);
            setViewVisibility(holder.deleteButton, View.GONE);
        }
        // Only the row equal to selectedPosition shows the preview marker, and with the default -2
        // no row matches.
        if (selectedPosition == position) {
            setViewVisibility(holder.previewView, View.VISIBLE);
        } else {
            setViewVisibility(holder.previewView, View.GONE);
        }
        layoutGrid(holder.gridView, item.sections);
        // The recycled nested adapter still holds the previous row's flags and sections, so all of
        // them are reapplied here.
        adapter.setRole(position);
        adapter.setAddVisible(includeDefault);
        adapter.setEditable(editable);
        adapter.setItemsAndRefresh(item.sections);
    }

    /**
     * 修改grid布局大小,自适应布局
     */
    private void layoutGrid(GridView gridView, ArrayList<GroupBean> list) {
        int count;
        int width = columnWidth;
        // Integer division happens before the float conversion and drops partial columns: a 1080
        // px screen with 240 px columns gives 4, not 4.5.
        float column = itemWidth / width;
        // Counts the cells to fit. When editable with the add item shown, every section counts;
        // otherwise one fewer. The clamp below always reserves at least one cell.
        if (editable) {
            count = includeDefault ? list.size() : list.size() - 1;
        } else {
            count = list.size() - 1;
        }
        count = count < 1 ? 1 : count;
        // For example, 5 cells in 4 columns give ceil(1.25) = 2 rows, so the grid height becomes 2
        // × rowHeight.
        int row = (int) Math.ceil(count / column);
        int height = row * rowHeight;
        gridView.setColumnWidth(width);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns((int) column);
        // Width and height are fixed on the layout params, so the grid is sized to exactly the
        // rows it needs.
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = height;
        gridView.setLayoutParams(lp);
    }

    /**
     * previewView and scrollView are looked up only in preview mode and stay null otherwise.
     */
    private class PlanEditHolder {
        public TextView titleView;
        public TextView modifyButton;
        public TextView deleteButton;
        public GridView gridView;

        // preview
        public View previewView;
        public View scrollView;
    }
}
