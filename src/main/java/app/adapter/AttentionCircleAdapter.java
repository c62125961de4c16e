/*
 * Binds each circle into a list row showing its name, a teaching or learning icon, follower and
 * post counts, and a check icon for whether it is followed. The check icon and the surrounding
 * follow layout both send taps to one shared AttentionClickListener. Before each bind, getView
 * tags those two views with the row's ViewHolder as the plain tag and the current CircleBean under
 * a keyed tag, which is how the listener finds what to flip. The bean's followed flag is the
 * shared state: the listener changes it, and the next bind redraws the icon from it.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.CircleBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class AttentionCircleAdapter extends BaseListAdapter<CircleBean> {

    /**
     * One listener instance serves every row, so it tells rows apart only through the tags set in
     * getView.
     */
    private View.OnClickListener clickListener = new AttentionClickListener(this);

    public AttentionCircleAdapter(Context context, ArrayList<CircleBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleBean circle = getItem(position);
        ViewHolder vh = null;
        // Listeners are attached only when a row is first inflated, since recycled rows already
        // carry them; only the tags below change per bind.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.item_attention_cc);
            vh.titleText = (TextView) convertView.findViewById(R.id.circle_title);
            vh.icon = (ImageView) convertView.findViewById(R.id.circle_icon);
            vh.checkIcon = (ImageView) convertView.findViewById(R.id.attention_check);
            vh.checkIcon.setOnClickListener(clickListener);
            vh.attentionNumText = (TextView) convertView.findViewById(R.id.attention_num);
            vh.shareNumText = (TextView) convertView.findViewById(R.id.share_num);
            vh.followLayout = (RelativeLayout) convertView.findViewById(R.id.follow_layout);
            vh.followLayout.setOnClickListener(clickListener);

            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Re-tagged on every call, fresh or recycled, so a reused row points at the bean now shown
        // and not the one from its previous position. The keyed tags use the views' own ids as
        // keys, which the listener reads back.
        vh.checkIcon.setTag(vh);
        vh.checkIcon.setTag(R.id.attention_check, circle);
        vh.followLayout.setTag(vh);
        vh.followLayout.setTag(R.id.follow_layout, circle);

        bindView(circle, vh);
        return convertView;
    }

    private void bindView(CircleBean circle, ViewHolder vh) {
        vh.titleText.setText(context.getString(R.string.circle_name_txt, circle.name));
        if ("T".equals(circle.circleType)) {
            vh.icon.setImageResource(R.drawable.teaching);
        }
        else {
            vh.icon.setImageResource(R.drawable.learning);
        }
        // Counts of 10000 or more go through formatTenThousands and a different string; for
        // example 9999 is passed as is to follower_count, while 10000 is formatted first and shown
        // with thousand_follow_txt.
        if (circle.memberCount >= 10000) {
            vh.attentionNumText.setText(context.getString(R.string.thousand_follow_txt,
                    BaseUtils.formatTenThousands(circle.memberCount)));
        }
        else {
            vh.attentionNumText.setText(context.getString(R.string.follower_count,
                    circle.memberCount));
        }
        if (circle.postCount >= 10000) {
            vh.shareNumText.setText(context.getString(R.string.thousand_share_txt,
                    BaseUtils.formatTenThousands(circle.postCount)));
        }
        else {
            vh.shareNumText.setText(context.getString(R.string.post_count,
                    circle.postCount));
        }
        // The icon is redrawn from the bean on each bind, so it stays in step after the listener
        // flipped followed on a row that was later recycled.
        if (circle.followed) {
            vh.checkIcon.setImageResource(R.drawable.setting_selected);
        }
        else {
            vh.checkIcon.setImageResource(R.drawable.setting_unselected);
        }
    }

    class ViewHolder {

        private TextView titleText;

        private ImageView icon;

        ImageView checkIcon;

        private TextView attentionNumText;
        private TextView shareNumText;

        private RelativeLayout followLayout;

        private ViewHolder() {
        }
    }

}
