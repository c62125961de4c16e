/*
 * Shows a member's ReadStatusBean history as a timeline and merges consecutive entries that share
 * the same time string. Each row is bound by comparing its entry with the one just above it. A new
 * time shows the circle, time and action label. A repeated time hides them and shows only the
 * chapter title, bringing the action label back when the status differs from the previous entry.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.ReadStatusBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class TimelineAdapter extends BaseListAdapter<ReadStatusBean> {

    /**
     * Pixel sizes, resolved from dimension resources in the constructor.
     */
    private int PADDING_TOP = 0;
    private int PADDING_LEFT = 0;
    private int LINE_SPACE_DIFFRENCE_PADDING = 0;

    public TimelineAdapter(Context Context, ArrayList<ReadStatusBean> readStatusList) {
        super(Context, readStatusList);
        PADDING_TOP = getDimenPixel(R.dimen.dip_4);
        PADDING_LEFT = getDimenPixel(R.dimen.dip_10);
        LINE_SPACE_DIFFRENCE_PADDING = getDimenPixel(R.dimen.dip_15);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TimelineHolder holder = null;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.member_timeline_item);
            holder = new TimelineHolder();
            holder.circleIcon = (ImageView) convertView.findViewById(R.id.member_detail_timeline_circle);
            holder.timeView = (TextView) convertView.findViewById(R.id.member_detail_timeline_time);
            holder.actionView = (TextView) convertView.findViewById(R.id.member_detail_timeline_action);
            holder.chapterView = (TextView) convertView.findViewById(R.id.member_detail_timeline_chaptertitle);
            convertView.setTag(holder);

        } else {
            holder = (TimelineHolder) convertView.getTag();
        }

        bindTimelineItem(position, holder);

        return convertView;
    }

    private void bindTimelineItem(int position, TimelineHolder holder) {

        ReadStatusBean readStatusBean = getItem(position);
        ReadStatusBean latestReadStatusBean = getItem(position - 1);

        holder.timeView.setText(readStatusBean.time);
        holder.chapterView.setText(readStatusBean.chapterTitle);
        // Padding is applied on every bind to the recycled chapter view.
        holder.chapterView.setPadding(PADDING_LEFT, PADDING_TOP, 0, 0);

        // Only the exact status "read" gets the read label. Any other value, including null, is
        // labelled as a note.
        if (TextUtils.equals(readStatusBean.status, "read")) {
            holder.actionView.setText(R.string.member_detail_read_title);
        } else {
            holder.actionView.setText(R.string.member_detail_note_title);
        }

        // Example with entries 10:00/read, 10:00/read, 10:00/note: the second row shows only its
        // chapter, and the third also shows its note label but no circle or time.
        if (latestReadStatusBean != null && TextUtils.equals(readStatusBean.time, latestReadStatusBean.time)) { // 同一时段

            hideTimelineParts(holder);
            // 对比两次浏览动作
            if (!TextUtils.equals(readStatusBean.status, latestReadStatusBean.status)) {
                holder.actionView.setVisibility(View.VISIBLE);
            }
        } else {
            showTimelineParts(holder);
        }
    }

    /**
     * Both helpers set all three parts, so a recycled row never keeps the grouping visibility of
     * its previous position.
     */
    public void hideTimelineParts(TimelineHolder holder) {
        holder.circleIcon.setVisibility(View.GONE);
        holder.actionView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
    }

    public void showTimelineParts(TimelineHolder holder) {
        holder.circleIcon.setVisibility(View.VISIBLE);
        holder.actionView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.VISIBLE);
    }

    private class TimelineHolder {
        ImageView circleIcon;
        TextView timeView;
        TextView actionView;
        TextView chapterView;
    }

    private int getDimenPixel(int id) {
        return BaseUtils.getDimenPixelSize(context, id);
    }
}
