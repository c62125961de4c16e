/*
 * Shows the blue bean change history of a BlueBeanCenterActivity. Each record becomes a row with
 * its summary, its time and an amount marked as added or deducted. The last row can show a
 * load-more footer whose click asks the activity for more records. Each bind reads the activity's
 * refreshing flag, and each footer click calls its loadDetails.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.BlueBeanRecord;
import com.galsavio.mosoteach.BlueBeanCenterActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class BlueBeanDetailsAdapter extends BaseListAdapter<BlueBeanRecord> implements OnClickListener {

    private BlueBeanCenterActivity activity;

    public BlueBeanDetailsAdapter(Context context, ArrayList<BlueBeanRecord> items) {
        super(context, items);
        // The cast throws ClassCastException for any other kind of context. The adapter needs this
        // activity for the refreshing flag and for loadDetails.
        this.activity = (BlueBeanCenterActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlueBeanRecord item = getItem(position);
        BlueBeanHolder holder = null;
        if (null == convertView) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.blue_bean_details_item_layout);
            holder = new BlueBeanHolder();
            holder.changeTypeView = (TextView) convertView.findViewById(R.id.blue_bean_change_type_id);
            holder.changeDateView = (TextView) convertView.findViewById(R.id.blue_bean_change_date_id);
            holder.changeNumView = (TextView) convertView.findViewById(R.id.blue_bean_change_num_id);

            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);

            holder.loadMoreLayout = (LinearLayout) convertView
                    .findViewById(R.id.blue_bean_details_load_more_layout_id);
            // The adapter itself is the click listener, set once per inflated row. onClick tells
            // views apart only by their id.
            holder.loadMoreLayout.setOnClickListener(this);

            convertView.setTag(holder);
        }

        // The holder is read back from the tag in both cases, so freshly inflated and recycled
        // rows go through the same binding.
        holder = (BlueBeanHolder) convertView.getTag();
        // 赋值
        holder.changeTypeView.setText(item.summary);
        holder.changeDateView.setText(item.createTime);
        // Type 1 uses the add format string and the menu text colour. Every other type uses the
        // minus format and the blue_bean_minus colour. Both formats are filled with the record's
        // amount.
        if (item.type == 1) { // 1为增加，否则为扣减
            holder.changeNumView.setText(String.format(BaseUtils.getAppString(R.string.blue_bean_record_add_txt),
                    item.amount));
            holder.changeNumView.setTextColor(BaseUtils.getAppColor(R.color.menu_text_color));
        } else {
            holder.changeNumView.setText(String.format(BaseUtils.getAppString(R.string.blue_bean_record_minus_txt),
                    item.amount));
            holder.changeNumView.setTextColor(BaseUtils.getAppColor(R.color.blue_bean_minus));
        }

        // 监听根布局的布局完成事件
        OnGlobalLayoutListener onGlobalListener = new WidthLayoutListener(this, holder);
        // A new WidthLayoutListener is registered on the row's view tree every time the row is
        // bound.
        holder.rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalListener);

        // The footer appears only on the final row, and only while the activity is refreshing.
        // With 5 records that is position 4. Every other row hides it, so a recycled row drops a
        // footer it had before.
        if (position == items.size() - 1 && activity.refreshing) {
            // 最后一个条目
            holder.loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.loadMoreLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    class BlueBeanHolder {
        RelativeLayout rootView;

        TextView changeTypeView;
        private TextView changeDateView;
        TextView changeNumView;

        private LinearLayout loadMoreLayout;

        private BlueBeanHolder() {}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.blue_bean_details_load_more_layout_id:
            activity.loadDetails();
            break;
        default:
            break;
        }
    }


}
