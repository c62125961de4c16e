/*
 * Lists received CoursePackBean items using gift_get_item_layout plus a red point view. The
 * constructor's showSender flag fixes, for the adapter's whole life, whether non-suspended items
 * show the longer description with packName or the anonymous text. getView caches views in a
 * ReceivedHolder and tags the red point with the current position. bindView sets the texts,
 * status, colors and thumbnail background.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.CoursePackBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class GiftReceivedAdapter extends BaseListAdapter<CoursePackBean> {

    private boolean showSender;

    public GiftReceivedAdapter(Context context, ArrayList<CoursePackBean> list, boolean showSender) {
        super(context, list);
        this.showSender = showSender;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceivedHolder holder;

        if (convertView == null) {
            holder = new ReceivedHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.gift_get_item_layout,
                    parent, false);

            holder.thumbView = (ImageView) convertView.findViewById(R.id.gift_get_thumb_view);
            holder.redPointView = convertView.findViewById(R.id.gift_get_red_point);
            holder.summaryView = (TextView) convertView.findViewById(R.id.gift_get_summary_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.gift_get_time_view);
            holder.fromView = (TextView) convertView.findViewById(R.id.gift_get_from_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.gift_get_status_view);

            convertView.setTag(holder);
        } else {
            holder = (ReceivedHolder) convertView.getTag();
        }

        // Updated on every call so the tag follows the row when it is recycled to a new position.
        holder.redPointView.setTag(position);

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ReceivedHolder holder) {
        final CoursePackBean item = getItem(position);

        loadImage(holder.thumbView, item.sn, R.drawable.img_details_nothing);
        holder.summaryView.setText(item.code);
        holder.timeView.setText(item.title);
        holder.statusView.setText(item.getStatusText(context));

        // suspended takes priority over showSender and always gets the anonymous text with only
        // createTime.
        if (item.suspended) {

            holder.fromView.setText(getString(R.string.receive_gift_anonymous,
                    item.createTime));
        } else if (showSender) {

            holder.fromView.setText(getString(R.string.receive_gift_description,
                    item.packName, item.createTime, item.expireTime));
        } else {
            holder.fromView.setText(getString(R.string.receive_gift_anonymous, item.createTime));
        }

        // limited hides the red point; every other item shows it.
        if (item.limited) {
            setViewVisibility(holder.redPointView, View.GONE);
        } else {
            setViewVisibility(holder.redPointView, View.VISIBLE);
        }

        // The highlight color needs all three conditions. The else branch resets the color so a
        // recycled row does not keep it.
        if (item.isInProgress() && item.maxCount == 0 && "BEAN_PACK".equals(item.remark)) {
            holder.summaryView.setTextColor(getColor(R.color.show_text_color));
        } else {
            holder.summaryView.setTextColor(getColor(R.color.app_text_color));
        }

        // -1 gives a transparent background; any other int is applied as an ARGB color. Opaque
        // white, 0xFFFFFFFF, is also -1 as an int, so it takes the transparent branch.
        if (item.color == -1) {
            holder.thumbView.setBackgroundResource(android.R.color.transparent);
        } else {
            holder.thumbView.setBackgroundColor(item.color);
        }

    }

    private class ReceivedHolder {
        ImageView thumbView;
        View redPointView;
        TextView summaryView;
        TextView timeView;
        TextView fromView;
        TextView statusView;
    }

}
