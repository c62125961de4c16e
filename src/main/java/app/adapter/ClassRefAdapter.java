/*
 * Binds class-course beans into rows showing a cover image, the class name, the course name, and a
 * check mark shown only when the bean's extraSwitch is set. getView inflates a row once and caches
 * its views in a holder stored as the row tag. Every field is set again on each call, so a
 * recycled row keeps nothing from the item it showed before.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

import app.util.BaseUtils;

public class ClassRefAdapter extends BaseListAdapter {
    public ClassRefAdapter(Context context, ArrayList<ClazzCourseBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter extends the raw BaseListAdapter, so getItem's result is cast to
        // ClazzCourseBean.
        ClazzCourseBean clazzItem = (ClazzCourseBean) getItem(position);
        ClassRefViewHolder holder = null;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.ref_to_clazz_res_item_layout);
            holder = new ClassRefViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ref_clazz_img_id);
            holder.name = (TextView) convertView.findViewById(R.id.ref_clazz_name_id);
            holder.profession = (TextView) convertView.findViewById(R.id.ref_clazz_profession_id);
            holder.checked = (ImageView) convertView.findViewById(R.id.checked);
            convertView.setTag(holder);
        } else {
            holder = (ClassRefViewHolder) convertView.getTag();
        }
        loadImage(holder.image, clazzItem.smallCustomCoverUrl);
        holder.name.setText(clazzItem.clazzName);
        holder.profession.setText(clazzItem.courseName);
        // Visibility is set in both branches because a recycled row may still show the previous
        // item's check mark.
        if (clazzItem.extraSwitch) {
            holder.checked.setVisibility(View.VISIBLE);
        } else {
            holder.checked.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ClassRefViewHolder {
        private ImageView image;
        private TextView name;

        private TextView profession;

        ImageView checked;
    }
}
