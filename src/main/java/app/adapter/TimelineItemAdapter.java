/*
 * Renders TimelineItem entries as a timeline of icon, entity, type and summary, with an optional
 * date block and an optional load-more footer on the last row. getView inflates or reuses a row,
 * then sets every varying view on each bind so recycled rows carry nothing over. The detail area
 * and the footer share one click listener, and the detail area carries its TimelineItem as a tag
 * so the listener can tell which entry was tapped. A call to setShowFooter takes effect only when
 * the list rebinds its rows.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.TimelineItem;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

import java.util.ArrayList;

/**
 * <ul>
 * <li>功能]时间轴 界面ui </li>
 * </ul>
 */
public class TimelineItemAdapter extends BaseListAdapter<TimelineItem> {

    /**
     * 监听事件，比如更多、详情
     */
    private View.OnClickListener clickListener;

    /**
     * 是否显示更多和动画条
     */
    private boolean showFooter;

    public TimelineItemAdapter(Context Context, ArrayList<TimelineItem> readStatusList, View.OnClickListener clickListener) {
        super(Context, readStatusList);
        this.clickListener = clickListener;

    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineItem item = getItem(position);
        TimelineItemHolder holder = null;

        // Listeners are attached only at inflation, and per-item data reaches them through the tag
        // set below.
        if (convertView == null) {
            holder = new TimelineItemHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.item_timeline);
            holder.dayView = (TextView) convertView.findViewById(R.id.date_day);
            holder.monthView = (TextView) convertView.findViewById(R.id.date_month);
            holder.yearView = (TextView) convertView.findViewById(R.id.date_year);
            holder.iconView = (ImageView) convertView.findViewById(R.id.timeline_icon);
            holder.entityView = (TextView) convertView.findViewById(R.id.entity_content);
            holder.typeView = (TextView) convertView.findViewById(R.id.type_content);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
            holder.dateLayout = (RelativeLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTopLayout = (LinearLayout) convertView.findViewById(R.id.date_top_layout);
            holder.footerView = (TextView) convertView.findViewById(R.id.member_detail_footer_tv);
            holder.footerView.setOnClickListener(clickListener);
            holder.loadingLine = (TextView) convertView.findViewById(R.id.comment_loading_move_line_id);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.timeline_detail);
            holder.detailLayout.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (TimelineItemHolder) convertView.getTag();
        }

        // Reset on every bind so a recycled row reports its current item, not the one it showed
        // before.
        holder.detailLayout.setTag(item);

        // 加载图片
        loadImage(holder.iconView, item.iconUrl, R.drawable.image_placeholder);
        // 实体
        holder.entityView.setText(item.entityContent);
        // 类型
        holder.typeView.setText(item.type);
        // 简述内容
        holder.summaryView.setText(item.summary);

        /** 日期相关 **/
        if (item.showDate) {
            // item.showDate decides, per entry, whether the date block appears. When the block is
            // hidden, its month, day and year texts keep whatever the recycled row held.
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.monthView.setText(DateFormatUtils.formatMonthOnly(item.createTime));
            holder.dayView.setText(DateFormatUtils.formatDayOfMonth(item.createTime));
            holder.yearView.setText(DateFormatUtils.formatYearIfDifferent(item.createTime));
            // When no year text is produced, the top date block is centred vertically in the date
            // layout. Otherwise it gets fresh params without rules, which drops any centring rule
            // left by an earlier bind.
            if (TextUtils.isEmpty(DateFormatUtils.formatYearIfDifferent(item.createTime))) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.dateTopLayout.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                holder.dateTopLayout.setLayoutParams(layoutParams);
            }
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        /** 加载更多 **/
        if (showFooter) {
            // Only the last position shows the footer and loading line, so with 20 items only
            // position 19 shows them and every other row hides them.
            if (getCount() - 1 == position) {
                holder.loadingLine.setVisibility(View.VISIBLE);
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.loadingLine.setVisibility(View.GONE);
                holder.footerView.setVisibility(View.GONE);
            }
        } else {
            // With the footer off, every row hides it, including a recycled row that was the last
            // one before.
            holder.loadingLine.setVisibility(View.GONE);
            holder.footerView.setVisibility(View.GONE);
        }

        // 根据 item 是否高亮显示 高亮显示 加黑 否则 用灰色
        if (item.addFlag) {
            // Highlighted items use distinct entity and summary colours, and others use the hint
            // colour throughout. Colours are set in both branches because views are recycled.
            holder.entityView.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
            holder.typeView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            holder.summaryView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        } else {
            holder.entityView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            holder.typeView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            holder.summaryView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        }

        return convertView;
    }

    /**
     * Holds every view that getView changes, looked up once per inflated row.
     */
    private class TimelineItemHolder {
        TextView dayView;
        TextView monthView;
        TextView yearView;
        ImageView iconView;
        TextView entityView;
        TextView typeView;
        TextView summaryView;
        RelativeLayout dateLayout;
        LinearLayout dateTopLayout;
        TextView footerView;
        TextView loadingLine;
        RelativeLayout detailLayout;
    }
}
