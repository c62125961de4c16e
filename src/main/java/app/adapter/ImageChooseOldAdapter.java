/*
 * Grid adapter for choosing images, where each item is an image path string. Position 0 is always
 * a camera tile and every other position shows a square thumbnail with a check box. Two view types
 * keep the camera tile and the thumbnails in separate recycle pools. setThumbnailSize must be
 * called before views are built, and setCheckedItems may supply the paths that start out checked.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.util.BaseUtils;

import com.galsavio.mosoteach.ImageChooseOldActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 图像选项适配器
 * 
 */
public class ImageChooseOldAdapter extends BaseListAdapter<String> {

    /** 缩略图边长 */
    private int thumbnailSize;
    /** 已选中的图片 */
    private ArrayList<String> checkedItems;
    /** 点击事件 */
    private View.OnClickListener checkListener;
    /** 回收资源,直接设置null(default false) */
    private boolean         recycleImages = false;
    private ImageChooseOldActivity activity;

    /**
     * The application context is used for inflation and loading, and the activity is kept
     * separately for setSingleChecked.
     */
    public ImageChooseOldAdapter(ImageChooseOldActivity activity,
                               ArrayList<String> items, View.OnClickListener checkListener) {
        super(activity.getApplicationContext(), items);
        this.checkListener = checkListener;
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0; this must agree with the test in getView.
        return position == 0 ? 0 : 1;
    }

    /** 设置是否回收图片 */
    public void setRecycleImages(boolean recycle) {
        recycleImages = recycle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return position == 0 ? bindCameraView(convertView, parent)
                              : bindItemView(position, convertView, parent);
    }

    /** 显示拍照界面 */
    private View bindCameraView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.image_choose_camera_layout);
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            // The size is applied only when the view is inflated, so a later setThumbnailSize does
            // not resize existing tiles.
            lp.height = thumbnailSize;
            lp.width = thumbnailSize;
        }
        return convertView;
    }

    private View bindItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.image_choose_item_layout);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image_choose_item_image_id);
            holder.mask = convertView.findViewById(R.id.image_choose_item_mask_id);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.image_choose_item_check_id);
            // The shared listener is attached once per inflated view; the box's tag is rewritten
            // with the current path on every bind.
            holder.checkBox.setOnClickListener(checkListener);

            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            lp.height = thumbnailSize;
            lp.width = thumbnailSize;
            // 缓存ViewHolder
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item at the same position is read, so the path at index 0 is never shown as a
        // thumbnail.
        final String value = getItem(position);
        // The checked state is set in both branches because a recycled box keeps its old state. A
        // checked box is also passed to activity.setSingleChecked.
        if (checkedItems != null && checkedItems.contains(value)) {
            holder.checkBox.setChecked(true);
            activity.setSingleChecked(holder.checkBox);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setTag(value);
        // In recycle mode the bitmap is detached from the ImageView before it is recycled, so the
        // view never draws a recycled bitmap, and no new image is loaded. The cast requires the
        // drawable to be a BitmapDrawable or null.
        if (recycleImages) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) holder.image.getDrawable();
            holder.image.setContentDescription(null);
            holder.image.setImageBitmap(null);
            if (bitmapDrawable != null) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else {
            // The cache key is the path plus "_thumbnails", for example "/x/a.jpg_thumbnails". The
            // call passes width 0 and height thumbnailSize.
            loadImage(holder.image, value, String.format("%s_thumbnails", value), 0, thumbnailSize);
        }
        return convertView;
    }

    public void setThumbnailSize(int size) {
        thumbnailSize = size;
    }

    /** 带入已选择的图片 */
    public void setCheckedItems(ArrayList<String> checkedItems) {
        // The list is kept by reference and read again on each bind.
        this.checkedItems = checkedItems;
    }

    /** 视图缓存类 */
    private class ViewHolder {

        ImageView image;
        View      mask;
        CheckBox  checkBox;
    }

}
