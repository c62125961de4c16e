/*
 * Single-choice list of course names. Each row is one TextView showing a name with a checked or
 * unchecked icon. The host activity sets selectedPosition through setSelectedPosition. Whenever
 * the selected row is bound, getView passes its TextView to setSelectedView, so the activity holds
 * the view currently marked.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.SelectableItemBean;
import com.galsavio.mosoteach.CreateCCSetCourseNameActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class CreateCCSetCourseNameAdapter extends BaseListAdapter<SelectableItemBean>{
	/**
	 * -1 matches no row, so nothing is checked until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;// 选中的位置
	private CreateCCSetCourseNameActivity activity;

	public CreateCCSetCourseNameAdapter(CreateCCSetCourseNameActivity context,ArrayList<SelectableItemBean> list) {
		super(context, list);
		this.activity = context;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = null;
        // The layout's root must be a TextView, because the inflated root and recycled views are
        // both cast to it directly.
        if (convertView == null) {
            text = (TextView) BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.choose_department_item);
        } else {
            text = (TextView) convertView;
        }
        text.setText(getItem(position).name);
        if (selectedPosition == position) {
            BaseUtils.setCheckedIcon(text);
            activity.setSelectedView(text);
        } else {
            BaseUtils.setUncheckedIcon(text);
        }
        return text;

    }

    /**
     * Only stores the field; the list must be notified before the icons change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
