/*
 * Lists group members by full name and student number for a check-info record screen. The record
 * item layout is inflated once per new row, and its three text views are cached in a ViewHolder
 * tag. The progress view in that layout is hidden on every bind, so only the name and number show.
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

public class CheckInfoRecordAdapter extends BaseListAdapter<GroupBean> {

    public CheckInfoRecordAdapter(Context context, ArrayList<GroupBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads items directly rather than through getItem; position must be within the list's
        // bounds.
        GroupBean item = items.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.res_check_info_view_record_item);
            viewHolder = new ViewHolder();
            viewHolder.fullName = (TextView) convertView.findViewById(R.id.res_check_info_fullName);
            viewHolder.stuNo = (TextView) convertView.findViewById(R.id.res_check_info_stuno);
            viewHolder.progress = (TextView) convertView.findViewById(R.id.res_check_info_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at inflation, so a recycled row keeps progress hidden too.
        viewHolder.progress.setVisibility(View.GONE);
        viewHolder.fullName.setText(item.fullName);
        viewHolder.stuNo.setText(item.studentNo);
        return convertView;
    }

    private class ViewHolder {
        private TextView fullName, stuNo, progress;
    }
}
