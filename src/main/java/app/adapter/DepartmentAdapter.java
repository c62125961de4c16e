/*
 * Single-choice department list hosted in a DepartmentFragment. selectedPosition marks one row
 * with the checked icon. When that row is bound, its TextView is reported to the fragment through
 * setSelectedView.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.SchoolInfoBean;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.fragement.DepartmentFragment;

import java.util.ArrayList;

public class DepartmentAdapter extends BaseListAdapter<SchoolInfoBean> {

    /**
     * -1 leaves every row unchecked.
     */
    private int selectedPosition = -1;// 选中的位置
    private DepartmentFragment fragment;

    public DepartmentAdapter(
            Context context,
            DepartmentFragment fragment,
            ArrayList<SchoolInfoBean> list) {
        super(context, list);
        this.fragment = fragment;
    }

    /**
     * Changes only the field; icons update on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = null;
        if (convertView == null) {
            text = (TextView) BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.choose_department_item);
        } else {
            text = (TextView) convertView;
        }
        text.setText(getItem(position).name);
        // The unchecked branch also resets recycled views that were checked at another position.
        if (selectedPosition == position) {
            BaseUtils.setCheckedIcon(text);
            fragment.setSelectedView(text);
        } else {
            BaseUtils.setUncheckedIcon(text);
        }
        return text;
    }

}
