/*
 * Shows a list of integers as single-choice rows and acts as its own item click listener. A tap
 * stores the tapped value and redraws the list, and getView marks each row whose value equals
 * selectedValue. The last row gets no divider background.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

/**
 * 数值选择适配器
 * 
 */
public class ChooseExpValueAdapter extends BaseListAdapter<Integer> implements
        AdapterView.OnItemClickListener {

    /**
     * Defaults to 0, so no row shows as checked until a value is set, unless the list contains 0.
     */
    private int selectedValue;

    public ChooseExpValueAdapter(Context context, ArrayList<Integer> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        if (convertView == null) {
            textView = (TextView) BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.choose_exp_value_item_layout);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }

        // Every row except the last gets the bottom divider drawable, so the list ends without a
        // trailing line.
        if (position == items.size() - 1) {
            textView.setBackgroundDrawable(null);
        } else {
            textView.setBackgroundDrawable(BaseUtils
                    .getAppDrawable(R.drawable.ff_e1_down));
        }

        Integer item = getItem(position);
        textView.setText(String.valueOf(item));

        // The Integer is unboxed for this comparison, so rows are matched by value. If the list
        // has duplicates, each matching row shows as checked.
        if (selectedValue == item) {
            BaseUtils.setCheckedIcon(textView);
        }
        else {
            BaseUtils.setUncheckedIcon(textView);
        }

        return convertView;
    }

    /**
     * @param selectedValue
     *            要设置的 selectedValue
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    /**
     * @return selectedValue
     */
    public int getSelectedValue() {
        return selectedValue;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Integer item = getItem(position);
        // The value is stored rather than the position, and notifyDataSetChanged redraws the rows
        // so the check mark moves.
        selectedValue = item.intValue();

        notifyDataSetChanged();
    }

}
