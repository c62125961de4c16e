/*
 * Lists GroupItem names and puts a check icon on the row at selectedPosition. Callers set and read
 * the selection, and each getView redraws the icons from it.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.GroupItem;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class SingleChoiceAdapter extends BaseListAdapter<GroupItem>
{

    /**
     * The value -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public SingleChoiceAdapter(Context context, ArrayList<GroupItem> list)
    {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.cc_res_set_info_item);
        }
        final TextView nameView = (TextView) convertView.findViewById(R.id.cc_res_info_name);
        // The tag records which row this possibly recycled view currently shows.
        nameView.setTag(position);
        nameView.setText(getItem(position).name);
        // Recycled views keep their old icon, so both branches must set one. Without the else
        // branch, a stale check mark would remain.
        if (selectedPosition == position)
        {
            BaseUtils.setCheckedIcon(nameView);
        } else
        {
            BaseUtils.setUncheckedIcon(nameView);
        }
        return convertView;
    }

    public GroupItem getSelectedItem()
    {
        return getItem(selectedPosition);
    }

    /**
     * This does not redraw anything, so the icons change only on the next getView pass.
     */
    public void setSelectedPosition(int _selectedPosition)
    {
        selectedPosition = _selectedPosition;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }
}
