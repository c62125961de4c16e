/*
 * List adapter for picking one grouping plan from TopicBean items. Each row shows the plan title,
 * a team summary, and a check mark on the selected position only. The caller's click listener is
 * set on each whole row. The row's position is stored under the item_parent_view key so the
 * listener can tell which row was tapped. The selected index is held here and set by the caller.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.TopicBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 分组管理 选择分组规划列表
 *
 */
public class CpPlanSelectAdapter extends BaseListAdapter<TopicBean> {
    /**
     * -1 leaves every row unchecked.
     */
    private int selectedPosition = -1;
    private OnClickListener clickListener;

    public CpPlanSelectAdapter(Context c, ArrayList<TopicBean> datas, OnClickListener listener) {
        super(c, datas);
        clickListener = listener;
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

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_plan_select_item_layout,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.planNameView = (TextView) convertView.findViewById(R.id.plan_name_view);
            viewHolder.teamCountView = (TextView) convertView.findViewById(R.id.plan_team_count_view);
            viewHolder.checkView = convertView.findViewById(R.id.gou_view);

            convertView.setTag(viewHolder);
            convertView.setOnClickListener(clickListener);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A keyed tag is used so it does not overwrite the ViewHolder in the plain tag. It is
        // rewritten on each bind because recycled rows change position.
        convertView.setTag(R.id.item_parent_view, position);
        viewHolder.checkView.setTag(position);

        bindItem(position, viewHolder);

        return convertView;
    }

    private void bindItem(int position, ViewHolder viewHolder) {
        TopicBean bean = getItem(position);
        if (bean != null) {
            viewHolder.planNameView.setText(bean.title);
            // A positive count fills the summary string with index and count, in that order. A
            // count of zero or less shows the not-set text instead.
            if (bean.count > 0) {
                viewHolder.teamCountView.setText(getString(R.string.set_fixed_team_plan_summary_text, bean.index, bean.count));
            } else {
                viewHolder.teamCountView.setText(R.string.not_set_plan_team);
            }

            if (position == selectedPosition) {
                // The check mark uses INVISIBLE rather than GONE, so row layout does not shift
                // when the selection moves.
                setViewVisibility(viewHolder.checkView, View.VISIBLE);
            } else {
                setViewVisibility(viewHolder.checkView, View.INVISIBLE);
            }
        }
    }

    private class ViewHolder {
        TextView planNameView;
        TextView teamCountView;
        View checkView;
    }

}
