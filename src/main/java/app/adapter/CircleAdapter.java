/*
 * Binds a list of CircleBean items to list rows, one row per circle, reusing inflated rows through
 * a ViewHolder stored as the row's tag. Each row shows the formatted circle name, a text color
 * chosen by the bean's selected flag, a type icon chosen by comparing circleType with "T", and a
 * private marker shown only when publicFlag is false. The adapter keeps its own reference to the
 * list it was given, and getItem and getCircle both read from that reference by position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.CircleBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class CircleAdapter extends BaseListAdapter {

    /**
     * Reassigned in the constructor to the list passed in, so this initial empty list is replaced
     * before any lookup.
     */
    private ArrayList<CircleBean> circles = new ArrayList<>();
    private static final String TYPE_TEACHER = "T";
    private static final String TYPE_STUDENT = "S";
    private boolean showPrivate;

    @Override
    public Object getItem(int position) {
        return getCircle(position);
    }

    public void setShowPrivate(boolean flag) {
        showPrivate = flag;
    }

    /**
     * The same list goes to the base class and is kept here, so getCircle reads from it; an
     * out-of-range position fails in ArrayList.get.
     */
    public CircleAdapter(Context context, ArrayList circles) {
        super(context, circles);
        this.circles = circles;
    }

    public CircleBean getCircle(int position) {
        return circles.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleBean bean = getCircle(position);
        ViewHolder holder;
        // Views are inflated and looked up only once per row; a reused row brings its holder back
        // through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.circle_title_item_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.follow_circle_name_id);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.follow_circle_type_id);
            holder.privateIcon = (ImageView) convertView.findViewById(R.id.follow_private_circle_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name is substituted into the circle_name_txt format string, so that resource must
        // contain one placeholder for it.
        holder.nameView.setText(String.format(BaseUtils.getAppString(R.string.circle_name_txt), bean.name));

        if (bean.selected){
            holder.nameView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
        } else {
            holder.nameView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        }
        // Any circleType other than exactly "T", including null, gets the learning icon; calling
        // equals on the constant keeps a null type from throwing.
        if (TYPE_TEACHER.equals(bean.circleType)) {
            holder.typeIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.teaching));
        } else {
            holder.typeIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.learning));
        }

        // Visibility is set in both branches because a recycled row may still carry the state of a
        // previous circle.
        if (bean.publicFlag) {
            holder.privateIcon.setVisibility(View.GONE);
        } else {
            holder.privateIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView nameView;
        private ImageView typeIcon;
        private ImageView privateIcon;
    }

}
