/*
 * Binds a list of image URL strings to rows that each hold one image view. Each row loads its URL
 * through the shared image loader, or shows the img_details_nothing placeholder when the URL is
 * empty. Rows are recycled through a view holder kept in the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.BaseUtils;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class GiftTypeAdapter extends BaseListAdapter<String> {

    /**
     * Obtained once from the loader's singleton in the constructor and reused for every row.
     */
    private ImageLoader imageLoader;

    private Context context6;

    private ArrayList<String> imageUrls;

    public GiftTypeAdapter(Context context, ArrayList<String> dataList) {
        super(context, dataList);
        this.context6 = context;
        this.imageUrls = dataList;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its image view. Recycled rows get it back from the
        // tag set here, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context6, parent,
                    R.layout.gift_type_item_layout);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.gift_type_img_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty URL skips loading and shows the placeholder instead.
        String url = getItem(position);
        if (!TextUtils.isEmpty(url)) {
            imageLoader.displayWithResource(holder.imageView, url, url,
                    R.drawable.img_details_nothing);
        } else {
            holder.imageView.setImageResource(R.drawable.img_details_nothing);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView imageView;
    }

}
