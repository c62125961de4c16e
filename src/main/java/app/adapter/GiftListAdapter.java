/*
 * Adapter for a selectable list of CoursePackBean rows. getView inflates rows and caches their
 * views in a GiftListHolder, tags the check view with the row position, and calls bindView to fill
 * the name, image, price and badge icon. The adapter keeps one selectedPosition, set from outside,
 * and only the row at that position shows its check view. bindView reads it during getView, so a
 * new selection shows only once the list binds its rows again.
 */
package app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.CoursePackBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 礼包列表
 */
public class GiftListAdapter extends BaseListAdapter<CoursePackBean> {

    /**
     * -1 matches no row position, so no check view is shown until a position is set.
     */
    private int selectedPosition = -1;

    public GiftListAdapter(Context context, ArrayList<CoursePackBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftListHolder holder;

        if (convertView == null) {
            holder = new GiftListHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.gift_list_item_layout,
                    parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.gift_name_view);
            holder.priceView = (TextView) convertView.findViewById(R.id.gift_price_view);
            holder.imageView = (ImageView) convertView.findViewById(R.id.gift_image_view);
            holder.iconView = (ImageView) convertView.findViewById(R.id.gift_icon_view);
            holder.checkView = convertView.findViewById(R.id.gift_check_view);

            convertView.setTag(holder);
        } else {
            holder = (GiftListHolder) convertView.getTag();
        }

        // Set on every call, not only at inflation, because a recycled row moves to a new position
        // and the tag must follow it.
        holder.checkView.setTag(position);

        bindView(position, holder);

        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void bindView(int position, GiftListHolder holder) {
        final CoursePackBean item = getItem(position);

        loadImage(holder.imageView, item.sn, R.drawable.img_details_nothing);
        holder.nameView.setText(item.ownerName);

        if (selectedPosition == position) {
            setViewVisibility(holder.checkView, View.VISIBLE);
        } else {
            setViewVisibility(holder.checkView, View.GONE);
        }

        // When total is below remaining, the price is a styled text built from both numbers;
        // otherwise only total is shown through blue_bean_count.
        if (item.total < item.remaining) {

            // item.selected marks that styledTitle has already been built. The spans are therefore
            // created once per item, and later binds reuse the cached SpannableString.
            if (!item.selected) {
                item.selected = true;

                final String priceText = getString(R.string.hot_bean_sale_text, item.remaining,
                        item.total);
                item.styledTitle = new SpannableString(priceText);

                // The strikethrough covers the leading digits of remaining, and the color span
                // runs from one character after them to the end. For example, remaining 120 gives
                // length 3, a strikethrough over 0..3 and color from 4. This depends on the
                // formatted text starting with remaining followed by one separator character.
                final int length = String.valueOf(item.remaining).length();
                item.styledTitle.setSpan(new StrikethroughSpan(), 0, length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.styledTitle.setSpan(new ForegroundColorSpan(0xFFFF3300), length + 1,
                        priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.priceView.setText(item.styledTitle);
        } else {
            holder.priceView.setText(getString(R.string.blue_bean_count, item.total));
        }

        // pinned takes priority over hidden. With neither set, the icon is cleared so a recycled
        // row drops the badge of its previous item.
        if (item.pinned) {
            holder.iconView.setImageResource(R.drawable.icon_hot);
        } else if (item.hidden) {
            holder.iconView.setImageResource(R.drawable.icon_new);
        } else {
            holder.iconView.setImageBitmap(null);
        }

    }

    private class GiftListHolder {
        TextView nameView;
        TextView priceView;
        ImageView imageView;
        ImageView iconView;
        View checkView;
    }

}
