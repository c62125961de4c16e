/*
 * Pages through FileItemBean images, each shown in a ScaleImageView loaded by the shared
 * ImageLoader using the bean's name field as the address. instantiateItem returns the view itself
 * as the page key, and destroyItem keeps one removed view that the next page creation reuses
 * instead of inflating. The device check that decides whether a zoom callback is attached runs
 * once in the constructor, not per page.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import app.util.BaseUtils;
import com.galsavio.bean.FileItemBean;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.R;
import com.galsavio.view.ScaleImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private boolean letvDevice;
    private Context context;
    private ArrayList<FileItemBean> images;
    private ImageLoader imageLoader;
    private OnClickListener clickListener;
    private ScaleImageView recycledView;

    public ImagePagerAdapter(Context context, ArrayList<FileItemBean> images, OnClickListener listener) {
        super();
        this.context = context;
        this.images = images;
        this.imageLoader = ImageLoader.getInstance();
        this.clickListener = listener;

        // Checked once here and cached in letvDevice, so each page creation only tests the flag.
        if (Build.BRAND.toUpperCase().contains("LETV") || Build.MANUFACTURER.toUpperCase().contains("LETV")) {
            letvDevice = true;
        }

    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    public FileItemBean getImage(int position) {
        // Null is returned for a null or empty list or an out-of-range position.
        return (images == null || position < 0 || images.isEmpty()
                || position >= images.size()) ? null : images.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createImageView(container, position);
    }

    public View createImageView(ViewGroup container, int position) {
        ScaleImageView view;
        // Reuse clears the slot so the same view cannot be added to two pages; only fresh views
        // get the click listener.
        if (recycledView == null) {
            view = (ScaleImageView) BaseUtils.inflateViewWithParent(context,
                    container, R.layout.gallery_item_layout);
            view.setOnClickListener(clickListener);
        } else {
            view = recycledView;
            recycledView = null;
        }
        FileItemBean item = getImage(position);
        // The bean's name is used as the image address and is passed twice to displayWithOptions;
        // a null name skips loading but the page is still added.
        final String url = item.name;
        if (url != null) {
            if (letvDevice) {
                view.setLoadCallback(new ImageZoomCallback(this, view));
            }
            imageLoader.displayWithOptions(view, null, url, url, 0, 0, null);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            // Replaces any view already held, so only the most recently removed page is reused.
            recycledView = (ScaleImageView) object;
            container.removeView(recycledView);
        }

    }

}
