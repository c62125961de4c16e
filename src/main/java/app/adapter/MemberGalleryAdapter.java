/*
 * Fills gallery cells with each GroupBean's avatar and name, reusing inflated cells through a
 * holder kept in the view's tag. Every getView call first resets the image, then passes the avatar
 * URL and a second drawable to the inherited loadImage, and finally sets the name.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class MemberGalleryAdapter extends BaseListAdapter<GroupBean> {

    public MemberGalleryAdapter(Context context, ArrayList<GroupBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryHolder holder = null;
        if (convertView == null) {
            holder = new GalleryHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.select_group_gallery_item_layout);
            holder.image = (ImageView) convertView.findViewById(R.id.gallery_item_show_image_id);
            holder.text = (TextView) convertView.findViewById(R.id.gallery_item_show_text_id);
            convertView.setTag(holder);
        } else {
            holder = (GalleryHolder) convertView.getTag();
        }

        // Resetting to the nobody drawable first clears any avatar that a recycled cell still
        // shows from an earlier position.
        holder.image.setImageResource(R.drawable.nobody);
        loadImage(holder.image, items.get(position).avatarUrl, R.drawable.img_details_nothing);
        holder.text.setText(items.get(position).name);
        return convertView;

    }

    private class GalleryHolder {
        ImageView image;
        TextView text;
    }
}
