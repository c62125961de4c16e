/*
 * Shows GroupBean records as rows of full name and creation time, inflating each row once and
 * reusing it through a ViewHolder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class EditRecordAdapter extends BaseListAdapter<GroupBean> {

    public EditRecordAdapter(Context context, ArrayList<GroupBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.edit_record_item_layout);
            holder.name = (TextView) convertView.findViewById(R.id.edit_record_name_id);
            holder.time = (TextView) convertView.findViewById(R.id.edit_record_time_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bean is read from the base class's items at this position on every call, after the
        // holder is ready, so a recycled row always shows the current record.
        GroupBean item = items.get(position);
        holder.name.setText(item.fullName);
        holder.time.setText(item.createTime);

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView time;
    }

}
