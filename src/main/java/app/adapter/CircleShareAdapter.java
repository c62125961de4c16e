/*
 * Lists CircleBean entries, each with a formatted name, a teaching or learning icon, a private
 * marker and a check mark reflecting the bean's selected flag. getItem and getView read the
 * circles field instead of the base class's items. Row children are cached in a ViewHolder stored
 * in the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.CircleBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class CircleShareAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Holds the list reference given to the constructor. Both getItem and getCircle index it, so a
     * position past its end throws.
     */
    private ArrayList<CircleBean> circles = new ArrayList<CircleBean>();

    @Override
    public Object getItem(int position) {
        return getCircle(position);
    }

    public CircleShareAdapter(Context context, ArrayList<CircleBean> list) {
        super(context, list);
        circles = list;
    }

    public CircleBean getCircle(int position) {
        return circles.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CircleBean bean = getCircle(position);
        ViewHolder h = null;

        if (view == null) {
            view = BaseUtils.inflateViewWithParent(context, parent, R.layout.publish_to_circle_item_layout);

            h = new ViewHolder();
            h.checkView = (ImageView) view.findViewById(R.id.circle_is_checked_id);
            h.nameView = (TextView) view.findViewById(R.id.publish_circle_name_id);
            h.typeIcon = (ImageView) view.findViewById(R.id.publish_circle_img_id);
            h.privateIcon = (ImageView) view.findViewById(R.id.private_circle_img_id);

            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }

        // circle_name_txt is used as a format pattern, with the circle's name as its one argument.
        h.nameView.setText(
                String.format(BaseUtils.getAppString(R.string.circle_name_txt), bean.name));

        // Only a circleType of exactly "T" (case-sensitive) picks the teaching icon; any other
        // value, including null, shows the learning one.
        if ("T".equals(bean.circleType)) {
            h.typeIcon.setImageResource(R.drawable.teaching);
        } else {
            h.typeIcon.setImageResource(R.drawable.learning);
        }

        // Each flag sets the view in both branches, so a recycled row never keeps the previous
        // circle's state.
        if (bean.publicFlag) {
            h.privateIcon.setVisibility(View.GONE);
        } else {
            h.privateIcon.setVisibility(View.VISIBLE);
        }

        if (bean.selected) {
            h.checkView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_on));
        } else {
            h.checkView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_off));
        }

        return view;
    }

    private class ViewHolder {
        private ImageView checkView;

        private TextView nameView;

        private ImageView typeIcon;

        private ImageView privateIcon;
    }

    @Override
    public void onClick(View v) {

    }
}
