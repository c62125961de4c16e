/*
 * Lists integer score increments as centred text rows, each built in code rather than inflated,
 * with a fixed height.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 评分加分的适配器
 * 
 */
public class ScoreAdapter extends BaseListAdapter<Integer> {

    /** ListView的项高度 */
    private int itemHeight;

    public ScoreAdapter(Context context, ArrayList<Integer> items) {
        super(context, items);
        // The row height is read once from a dimension resource and reused for every new row.
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dip_40);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // AbsListView.LayoutParams is used because the TextView is a direct child of the list,
            // so it must carry the list's own layout-params type.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            textView.setLayoutParams(lp);
        } else {
            textView = (TextView) convertView;
        }
        final Integer item = getItem(position);
        // Each value is shown with a plus sign, so 5 becomes "+5". Items must be non-null, since
        // intValue is called directly.
        textView.setText(String.format("+%d", item.intValue()));
        return textView;
    }
}
