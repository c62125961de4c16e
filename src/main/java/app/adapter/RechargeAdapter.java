/*
 * Lists bean packages for recharge, each row showing the bean count, the price, and a bonus line
 * only when the package has a bonus above zero. Rows are inflated once and their text views are
 * cached in a holder stored as the row tag, then every field is set again on each bind.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.BeanPackage;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

import app.util.BaseUtils;

public class RechargeAdapter extends BaseListAdapter<BeanPackage> {

    public RechargeAdapter(Context context, ArrayList<BeanPackage> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder holder = null;
        if (convertView == null) {
            holder = new RechargeViewHolder();
            convertView = BaseUtils.inflateView(context, R.layout.item_recharge);
            holder.bluebeanCount = (TextView) convertView.findViewById(R.id.bluebean_count);
            holder.extraBluebeanCount = (TextView) convertView
                    .findViewById(R.id.extra_bluebean_count);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }
        BeanPackage bean = getItem(position);
        holder.bluebeanCount.setText(context.getString(R.string.recharge_text_num,
                bean.beanCount));
        holder.price.setText(context.getString(R.string.recharge_text_money, bean.price));
        // A bonus of 10, for example, shows recharge_text_extra_money formatted with 10, while 0
        // or less hides the line. Both branches set visibility so a recycled row does not keep the
        // previous package's bonus.
        if (bean.bonus > 0) {
            holder.extraBluebeanCount.setText(context.getString(R.string.recharge_text_extra_money,
                    bean.bonus));
            holder.extraBluebeanCount.setVisibility(View.VISIBLE);
        } else {
            holder.extraBluebeanCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    class RechargeViewHolder {
        TextView bluebeanCount;
        TextView extraBluebeanCount;
        TextView price;
    }

}
