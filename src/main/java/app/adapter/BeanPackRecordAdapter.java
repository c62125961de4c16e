/*
 * Shows one row per bean record: avatar, name, blue bean amount, time, and a best marker. getView
 * follows the holder pattern, creating a ViewHolder only on a fresh inflation and reusing the
 * tagged one otherwise. bindView then fills every field from the item at that position using the
 * base adapter's loadImage, getString and setViewVisibility helpers.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.AnswerOption;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class BeanPackRecordAdapter extends BaseListAdapter<AnswerOption> {
    public BeanPackRecordAdapter(Context context, ArrayList<AnswerOption> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflated with attachToRoot false, so the list, not this call, adds the row to
            // parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.bean_pack_record_item_layout, parent, false);
            vh = new ViewHolder();
            vh.avatar = (ImageView) convertView.findViewById(R.id.record_avatar_view);
            vh.nameText = (TextView) convertView.findViewById(R.id.record_name_view);
            vh.countText = (TextView) convertView.findViewById(R.id.record_count_view);
            vh.timeText = (TextView) convertView.findViewById(R.id.record_time_view);
            vh.bestText = (TextView) convertView.findViewById(R.id.record_best_view);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }
        bindView(position, vh);
        return convertView;
    }

    private void bindView(int position, ViewHolder vh) {
        AnswerOption record = getItem(position);
        loadImage(vh.avatar, record.avatarUrl);
        vh.nameText.setText(record.fullName);
        vh.countText.setText(getString(R.string.blue_bean_count, record.getBean));
        vh.timeText.setText(record.createTime);
        // INVISIBLE rather than GONE keeps the best label's space reserved, so the row layout does
        // not shift between records that are best and records that are not.
        if (record.best) {
            setViewVisibility(vh.bestText, View.VISIBLE);
        }
        else {
            setViewVisibility(vh.bestText, View.INVISIBLE);
        }
    }

    /**
     * One holder per inflated row, stored as that row's tag.
     */
    private class ViewHolder {
        ImageView avatar;
        TextView nameText, countText, timeText, bestText;
    }
}
