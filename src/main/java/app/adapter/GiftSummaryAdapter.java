/*
 * RecyclerView adapter based on BaseRecyclerAdapter that shows each CoursePackBean as an image
 * with a count title. onCreateViewHolder inflates gift_summary_item_layout into a SummaryHolder,
 * which looks up its three views once. onBindViewHolder fills them for each position.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.CoursePackBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class GiftSummaryAdapter extends BaseRecyclerAdapter<CoursePackBean> {

    public GiftSummaryAdapter(Context context, ArrayList<CoursePackBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View convertView = LayoutInflater.from(context).inflate(R.layout.gift_summary_item_layout, parent, false);
        return new SummaryHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CoursePackBean item = getItem(position);
        SummaryHolder summaryHolder = (SummaryHolder) holder;

        // ownerName and sort fill the gift_summary_count_text format.
        summaryHolder.titleView.setText(getString(R.string.gift_summary_count_text, item.ownerName, item.sort));
        // The image URL is taken from item.description.
        loadImage(summaryHolder.imageView, item.description, R.drawable.img_details_nothing);

        // Even positions show the separator line and odd ones hide it, so 0 and 2 show it while 1
        // and 3 do not. Both branches set it because holders are reused.
        if (position % 2 == 0) {
            setVisibility(summaryHolder.summaryLine, View.VISIBLE);
        } else {
            setVisibility(summaryHolder.summaryLine, View.GONE);
        }
    }

    class SummaryHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        View summaryLine;

        public SummaryHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.gift_image_view);
            titleView = (TextView) itemView.findViewById(R.id.gift_title_view);
            summaryLine = itemView.findViewById(R.id.gift_summary_line_id);
        }
    }
}
