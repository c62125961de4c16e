/*
 * Turns a list of ApiStatus entries into single-text rows showing each entry's message. A row is
 * inflated only when the list has none to recycle, and its TextView is cached in a holder stored
 * in the view's tag so later binds skip the lookup.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.bean.ApiStatus;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class AppraiseItemAdapter extends BaseListAdapter<ApiStatus> {

    private Context context;
    private ArrayList<ApiStatus> items;

    public AppraiseItemAdapter(Context context, ArrayList<ApiStatus> items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApiStatus appraiseItem = getItem(position);
        AppraiseHolder holder = null;
        if (null == convertView) {
            // Passing parent with attachToRoot false lets the row's layout params resolve against
            // the list, while the list itself adds the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.apprasie_item_textview, parent, false);
            holder = new AppraiseHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.apprasie_item_view);

            convertView.setTag(holder);
        } else {
            holder = (AppraiseHolder) convertView.getTag();
        }

        bindItem(holder, appraiseItem);

        return convertView;
    }

    private void bindItem(AppraiseHolder holder, ApiStatus appraiseItem) {
        holder.textView.setText(appraiseItem.message);
    }

    /**
     * Sizes the text view to its content. An UNSPECIFIED spec lets it report its natural width,
     * which becomes its width, and the height is fixed to the dip_42 dimension. The LinearLayout
     * params assume the view sits in a LinearLayout.
     */
    private void measureItem(AppraiseHolder holder) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        holder.textView.measure(spec, spec);
        int measuredWidth = holder.textView.getMeasuredWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(measuredWidth,
                context.getResources().getDimensionPixelSize(R.dimen.dip_42));
        holder.textView.setLayoutParams(params);
    }

    private class AppraiseHolder {
        TextView textView;
    }
}
