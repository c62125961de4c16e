/*
 * Pages through a list of image URLs, giving each page a ScaleImageView that loads its URL through
 * the shared ImageLoader. instantiateItem returns the view itself as the page key, which is why
 * isViewFromObject compares by identity. destroyItem keeps the last removed view in a single slot
 * and the next createImageView reuses it instead of inflating, so at most one spare view is held.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.R;
import com.galsavio.view.ScaleImageView;

import java.util.ArrayList;

public class GalleryAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> urls;
    private ImageLoader imageLoader;
    private OnClickListener clickListener;
    private ScaleImageView recycledView;

    public GalleryAdapter(Context context, ArrayList<String> urls, OnClickListener listener) {
        super();
        this.context = context;
        this.urls = urls;
        this.imageLoader = ImageLoader.getInstance();
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return urls == null ? 0 : urls.size();
    }

    public String getUrl(int position) {
        // Null is returned for a null or empty list or any position outside it, so the caller
        // skips loading rather than throwing.
        return (urls == null || position < 0 || urls.isEmpty()
                || position >= urls.size()) ? null : urls.get(position);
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
        // Only a freshly inflated view gets the click listener, since a reused one already has it;
        // the slot is cleared on reuse so one view is never given to two pages.
        if (recycledView == null) {
            view = (ScaleImageView) BaseUtils.inflateViewWithParent(context,
                    container, R.layout.gallery_item_layout);
            view.setOnClickListener(clickListener);
        } else {
            view = recycledView;
            recycledView = null;
        }
        final String url = getUrl(position);
        // With no URL the page is still added, just without an image.
        if (url != null) {
            // On devices whose brand or manufacturer string contains the matched token, a load
            // callback is set whose onDone adjusts the zoom.
            if (Build.BRAND.toUpperCase().contains("LETV") || Build.MANUFACTURER.toUpperCase().contains("LETV")) {
                LogUtil.verbose("GalleryAdapter", "isLETV1");
                view.setLoadCallback(new GalleryZoomCallback(this, view));
            }
            imageLoader.displayWithOptions(view, null, url, url, 0, 0, null);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            // Overwrites any view already saved, so only the most recently removed page is kept
            // for reuse.
            recycledView = (ScaleImageView) object;
            container.removeView(recycledView);
        }
    }

}
