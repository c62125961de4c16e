/*
 * Single-choice list of course names for ForLeadCourseNameListActivity. Each row is a layout whose
 * name TextView is looked up on every bind rather than cached. When a row holds the selected
 * position, the whole row view, not just the text, is passed to the activity's setCheckedTemp.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.SelectableItemBean;
import com.galsavio.mosoteach.ForLeadCourseNameListActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class ForLeadCourseNameAdapter extends BaseListAdapter<SelectableItemBean> {

    private int selectedPosition = -1;// 选中的位置
    private ForLeadCourseNameListActivity activity;

    public ForLeadCourseNameAdapter(
            ForLeadCourseNameListActivity context,
            ArrayList<SelectableItemBean> list) {
        super(context, list);
        this.activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so findViewById runs on each bind and rows are reused as they come.
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.cc_res_set_info_item);
        }
        TextView text = (TextView) convertView
                .findViewById(R.id.cc_res_info_name);
        text.setText(items.get(position).name);
        // Only the selected row reports itself; every other row is set unchecked so a reused
        // checked row is reset.
        if (selectedPosition == position) {
            BaseUtils.setCheckedIcon(text);
            activity.setCheckedTemp(convertView);
        } else {
            BaseUtils.setUncheckedIcon(text);
        }
        return convertView;
    }

    /**
     * Only stores the field; icons change on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
