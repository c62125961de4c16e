/*
 * Builds rows for a list of CoursePackBean items in an adapter based on BaseListAdapter. getView
 * inflates gift_get_item_layout only when the list passes no row to reuse. It caches the five
 * child views in a GetHolder stored as the row's tag, and reuses that holder for recycled rows.
 * bindView then fills the cached views from the item at that position.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.CoursePackBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class GiftGetAdapter extends BaseListAdapter<CoursePackBean> {

    public GiftGetAdapter(Context context, ArrayList<CoursePackBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and
        // searched once; later calls read the holder from the tag instead of calling findViewById
        // again.
        if (convertView == null) {
            holder = new GetHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.gift_get_item_layout,
                    parent, false);

            holder.thumbView = (ImageView) convertView.findViewById(R.id.gift_get_thumb_view);
            holder.summaryView = (TextView) convertView.findViewById(R.id.gift_get_summary_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.gift_get_time_view);
            holder.fromView = (TextView) convertView.findViewById(R.id.gift_get_from_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.gift_get_status_view);

            convertView.setTag(holder);
        } else {
            holder = (GetHolder) convertView.getTag();
        }

        bindView(position, holder);

        return convertView;
    }

    private void bindView(int position, GetHolder holder) {
        final CoursePackBean item = getItem(position);

        loadImage(holder.thumbView, item.sn, R.drawable.img_details_nothing);
        holder.summaryView.setText(item.avatar);
        holder.timeView.setText(item.title);

        // Both branches set visibility because a recycled row may still carry GONE or VISIBLE from
        // its previous item.
        if (TextUtils.isEmpty(item.fromText)) {
            holder.fromView.setVisibility(View.GONE);
        } else {
            holder.fromView.setVisibility(View.VISIBLE);
            holder.fromView.setText(item.fromText);
        }

        // "%s%s" joins the two values with nothing between them, so "a" and "b" give "ab"; a null
        // field prints as "null".
        holder.statusView.setText(String.format("%s%s", item.createTime, item.expireTime));

    }

    private class GetHolder {
        ImageView thumbView;
        TextView summaryView;
        TextView timeView;
        TextView fromView;
        TextView statusView;
    }

}
