/*
 * Single-choice list of key-value items, each row showing the item's value. The row at
 * selectedPosition gets the checked icon and is handed to the activity through setCheckedTemp, and
 * every other row gets the unchecked icon. Its initial value of -1 matches no row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.KeyValueBean;
import com.galsavio.mosoteach.CCSetGroupAndTypeActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class TypeSelectAdapter extends BaseListAdapter<KeyValueBean> {
    private int selectedPosition = -1;
    private CCSetGroupAndTypeActivity activity;

    public TypeSelectAdapter(Context context,
                             CCSetGroupAndTypeActivity activity,
                             ArrayList<KeyValueBean> items) {
        super(context, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view holder is used, so the text view is looked up again on every bind.
        if (convertView == null) {
            convertView =
                    BaseUtils.inflateViewWithParent(context, parent, R.layout.cc_res_set_info_item);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.cc_res_info_name);
        tv.setText(items.get(position).getValue());
        // Both branches set an icon because a recycled row may still carry the checked icon from
        // another position.
        if (selectedPosition == position) {
            BaseUtils.setCheckedIcon(tv);
            activity.setCheckedTemp(convertView);
        } else {
            BaseUtils.setUncheckedIcon(tv);
        }

        return convertView;
    }

    /**
     * Only stores the index and triggers no refresh, so rows change on their next getView.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
