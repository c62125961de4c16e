/*
 * Lists grouping plans, each with a title, a team count and a check mark on the one selected plan.
 * A single outside OnClickListener handles both row clicks and preview-button clicks. onClick
 * receives only the clicked view, so each bind stores the row index on the views. The preview
 * button gets it as its plain tag, and the row gets it under the plan_root_view key, because the
 * row's plain tag already holds the holder.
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
 * 显示分组方案列表的adapter
 * 
 */
public class HwEditPlanAdapter extends BaseListAdapter<TopicBean> {
    private OnClickListener listener;
    // 当前被选中的item位置
    private int selectedPosition = -1;

    public HwEditPlanAdapter(Context context, ArrayList<TopicBean> items, OnClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    /**
     * This swaps only the list reference. Nothing here triggers a redraw.
     */
    public void setItems(ArrayList<TopicBean> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hwedit_plan_item_layout, parent, false);
            holder = new PlanHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.plan_name_view);
            holder.teamCountView = (TextView) convertView.findViewById(R.id.plan_team_count_view);
            holder.checkView = convertView.findViewById(R.id.plan_gou_iv);
            holder.previewButton = convertView.findViewById(R.id.plan_preview_btn);
            // Listeners are attached once, at inflation. The position tags below are rewritten on
            // every bind, because a recycled view may now stand for a different row.
            holder.previewButton.setOnClickListener(listener);
            convertView.setOnClickListener(listener);
            convertView.setTag(holder);
        } else {
            holder = (PlanHolder) convertView.getTag();
        }
        holder.previewButton.setTag(position);
        convertView.setTag(R.id.plan_root_view, position);
        bindView(position, holder);
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    private void bindView(int position, PlanHolder holder) {
        TopicBean topicBean = getItem(position);
        if (null != topicBean) {
            // 设置名字
            holder.nameView.setText(topicBean.title);
            // 设置分组数量
            holder.teamCountView.setText(getString(R.string.set_fixed_team_count_text, new Object[]{topicBean.count}));
            // 设置是否选中
            if (position == selectedPosition) {
                // selectedPosition starts at -1, so no plan is checked until a caller sets it. The
                // else branch clears a mark a recycled row may still carry.
                setViewVisibility(holder.checkView, View.VISIBLE);
            } else {
                setViewVisibility(holder.checkView, View.GONE);
            }
        }
    }

    private class PlanHolder {
        TextView nameView;
        TextView teamCountView;
        View checkView;
        View previewButton;
    }
}
