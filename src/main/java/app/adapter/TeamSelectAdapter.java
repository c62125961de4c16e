/*
 * List adapter for picking one team option. Each ChapterBean row shows its name, a check mark on
 * the selected position, and a disabled GridView of its members taken from sections. Each row
 * holds its own TeamMemberAdapter, built once when the row is inflated and reused when the row is
 * recycled; its items are swapped on every bind. layoutGrid sizes the inner grid to the full
 * screen width and tall enough for all its members at once. The caller's click listener is set on
 * the name and the click area, and both are tagged with the row position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galsavio.bean.ChapterBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

import app.util.BaseUtils;

/**
 * 分组管理 选择分组选项列表
 *
 */
public class TeamSelectAdapter extends BaseListAdapter<ChapterBean> {
    private OnClickListener clickListener;
    /**
     * -1 leaves every row unchecked.
     */
    private int selectedPosition = -1;
    private int cellWidth;
    private int cellHeight;
    private int gridWidth;

    public TeamSelectAdapter(Context c, ArrayList<ChapterBean> datas, OnClickListener listener) {
        super(c, datas);
        clickListener = listener;
        // Cell width, cell height and grid width are all in pixels and fixed at construction. The
        // grid width is the full screen width.
        cellWidth = c.getResources().getDimensionPixelSize(R.dimen.dip_80);
        cellHeight = c.getResources().getDimensionPixelSize(R.dimen.dip_84);
        gridWidth = BaseUtils.getScreenWidth(c);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        TeamMemberAdapter adapter = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_team_select_item_layotu,
                    parent, false);

            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.team_select_name_view);
            viewHolder.checkView = convertView.findViewById(R.id.team_select_gou_view);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.team_select_grid_view);
            viewHolder.scrollView = convertView.findViewById(R.id.scroll_view);
            viewHolder.clickArea = convertView.findViewById(R.id.click_layout);

            // The inner grid is made non-clickable and disabled, so it only shows members.
            // Selection goes through the listeners on the click area and the name.
            viewHolder.gridView.setClickable(false);
            viewHolder.gridView.setPressed(false);
            viewHolder.gridView.setEnabled(false);
            viewHolder.clickArea.setOnClickListener(clickListener);
            viewHolder.nameView.setOnClickListener(clickListener);

            // The inner adapter is created once per inflated row. It is stored under the grid
            // view's id as a tag, so recycled rows reuse it and only swap items through setItemsAndRefresh.
            adapter = new TeamMemberAdapter(context, null, null);
            adapter.setEditable(false);
            adapter.setLastIsAdd(false);
            viewHolder.gridView.setAdapter(adapter);

            convertView.setTag(viewHolder);
            convertView.setTag(R.id.team_select_grid_view, adapter);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            adapter = (TeamMemberAdapter) convertView.getTag(R.id.team_select_grid_view);
        }

        // Both tappable views carry the row position so the caller can tell which option was
        // chosen. The tags are rewritten on every bind for recycled rows.
        viewHolder.nameView.setTag(position);
        viewHolder.clickArea.setTag(position);

        bindItem(position, viewHolder, adapter);

        return convertView;
    }

    private void bindItem(int position, ViewHolder viewHolder, TeamMemberAdapter adapter) {
        ChapterBean bean = getItem(position);
        if (bean != null) {
            viewHolder.nameView.setText(bean.name);

            if (position == selectedPosition) {
                setViewVisibility(viewHolder.checkView, View.VISIBLE);
            } else {
                setViewVisibility(viewHolder.checkView, View.INVISIBLE);
            }

            // bean.sections must not be null, because layoutGrid calls size() on it before the
            // inner adapter receives the same list.
            layoutGrid(viewHolder, bean.sections);

            adapter.setItemsAndRefresh(bean.sections);
        }
    }

    private void layoutGrid(ViewHolder viewHolder, ArrayList<GroupBean> items) {
        GridView gridView = viewHolder.gridView;
        int columnWidth = cellWidth;

        // 列数为屏幕宽度与单元宽度的整数商，行数按成员数（至少为1）向上取整
        float columnCount = gridWidth / columnWidth;
        // gridWidth / columnWidth is integer division before it widens to float, so the column
        // count is whole. For example, width 1080 and cell 240 give 4 columns. Then 9 members give
        // ceil(9 / 4) = 3 rows and a height of 3 × cellHeight. An empty list still reserves one
        // row.
        int itemCount = items.size();
        int gvHeight = (int) (Math.ceil((itemCount >= 1 ? itemCount : 1) / columnCount) * cellHeight);

        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        // NO_STRETCH with zero spacing keeps every column exactly cellWidth wide, so the column
        // count computed above is what fits across.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns((int) columnCount);

        ViewGroup.LayoutParams gridParams = gridView.getLayoutParams();
        // The grid spans the whole screen width, whatever the row's own width is.
        gridParams.width = gridWidth;
        gridParams.height = gvHeight;
        gridView.setLayoutParams(gridParams);

    }

    private class ViewHolder {
        TextView nameView;
        View checkView;
        GridView gridView;
        View scrollView;
        View clickArea;
    }
}
