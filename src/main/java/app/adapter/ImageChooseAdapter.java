/*
 * Binds each chooser picture into a square tile with a check box: the tile is sized from itemSize
 * and checked when checkedItems contains its item. It then either loads a cached thumbnail or, in
 * recycle mode, releases the tile's bitmap. The setters configure size, checked list and mode
 * before the grid binds. The activity is told about every box that is checked as it is bound. The
 * checked list is kept by reference, so later changes to it show on the next bind.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.util.BaseUtils;

import com.galsavio.bean.FileItemBean;
import com.galsavio.mosoteach.ImageChooseActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * Picture grid of ImageChooseActivity. Each tile's check box is tagged with its grid position and
 * is checked while its picture is among the checked items.
 */
public class ImageChooseAdapter extends BaseListAdapter<FileItemBean> {

    private int itemSize;
    private ArrayList<FileItemBean> checkedItems;
    private View.OnClickListener checkListener;
    /** While set (the screen is stopped), tiles drop their bitmaps instead of loading them. */
    private boolean recycleMode;
    /** The checked position in single selection, -1 for none. */
    private int checkedPosition = -1;
    private ImageChooseActivity activity;

    public ImageChooseAdapter(ImageChooseActivity activity, ArrayList<FileItemBean> items,
            View.OnClickListener checkListener) {
        super(activity.getApplicationContext(), items);
        this.activity = activity;
        this.checkListener = checkListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.image_choose_item_layout);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image_choose_item_image_id);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.image_choose_item_check_id);
            holder.checkBox.setOnClickListener(checkListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Size is applied on every bind, not only on inflation, so a later setItemSize also
        // reaches recycled tiles; until it is called, itemSize is 0.
        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        if (lp != null) {
            lp.height = itemSize;
            lp.width = itemSize;
        }
        FileItemBean item = getItem(position);
        // The position is stored as an Integer before the check state is set, so the activity
        // callback below reads this tile's current position.
        holder.checkBox.setTag(position);
        // Check state is reset on every bind because tiles are reused; a null checkedItems leaves
        // every box unchecked.
        if (checkedItems != null && checkedItems.contains(item)) {
            holder.checkBox.setChecked(true);
            activity.onCheckBoxChecked(holder.checkBox);
        } else {
            holder.checkBox.setChecked(false);
        }
        if (recycleMode) {
            BitmapDrawable drawable = (BitmapDrawable) holder.image.getDrawable();
            // The view lets go of the bitmap before it is recycled, so the tile never draws a
            // recycled bitmap.
            holder.image.setImageBitmap(null);
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else {
            // The "_thumbnails" suffix keeps this cache entry apart from other entries for the
            // same name.
            loadImage(holder.image, item.name, String.format("%s_thumbnails", item.name), 0, itemSize);
        }
        return convertView;
    }

    public void setItemSize(int size) {
        itemSize = size;
    }

    public void setCheckedItems(ArrayList<FileItemBean> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
    }

    public void setRecycleMode(boolean recycleMode) {
        this.recycleMode = recycleMode;
    }

    private class ViewHolder {
        ImageView image;
        CheckBox checkBox;
    }
}
