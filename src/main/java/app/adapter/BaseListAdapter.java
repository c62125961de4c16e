/*
 * Base for ListView and GridView adapters backed by an ArrayList. The list is swapped, read and
 * cleared under one lock object, so getCount and getItem each work on a single list reference. It
 * also wraps the shared ImageLoader for image binding and has view helpers that change a view only
 * when its state differs. Strings and colours are looked up through the stored Context, and
 * subclasses supply getView and read rows through getItem.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.galsavio.image.BitmapFilter;
import com.galsavio.image.ImageLoader;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * A zero-length array is used purely as a monitor; subclasses can synchronize on it through
     * protected access.
     */
    protected final byte[] lock = new byte[0];
    protected Context        context;
    protected ArrayList<T>   items;
    private ImageLoader      imageLoader;
    /**
     * The grayscale filter is created on the first loadImageWithCache call and reused for every
     * later one.
     */
    private BitmapFilter.GrayscaleFilter  cache;

    public BaseListAdapter(Context context, ArrayList<T> items) {
        super();
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to the same
     * ArrayList appear on the next refresh.
     */
    public void setItemsAndRefresh(ArrayList<T> items) {
        synchronized (lock) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
    /** 设置数据但不刷新 */
    public void setItemsSilently(ArrayList<T> items) {
        // The list is swapped without notifyDataSetChanged, so the attached view keeps showing the
        // old rows until something triggers a refresh.
        synchronized (lock) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        synchronized (lock) {
            return items == null ? 0 : items.size();
        }
    }

    @Override
    public T getItem(int position) {
        // Returns null both when no list is set and when position is outside 0 to size-1; for
        // example, position 5 in a five-item list gives null.
        synchronized (lock) {
            if (items == null) {
                return null;
                
            } else if (position >= 0 && items.size() > position) {
                return items.get(position);
                
            } else {
                return null;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids change when rows are inserted or removed.
        return position;
    }

    public ArrayList<T> getItems() {
        // The live list is returned without taking the lock.
        return items;
    }

    public void clear() {
        synchronized (lock) {
            // With no list set, nothing is cleared and no refresh is sent.
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
            }
        }
    }
    
    protected void loadImage(ImageView view, String url) {
        imageLoader.displayUrl(view, url, url);
    }
    protected void loadImage(ImageView view, String url, int defaultResId) {
        imageLoader.displayWithResource(view, url, url, defaultResId);
    }

    protected void loadImageWithCache(ImageView view, String url, int defaultResId) {
        // The filter is built once and passed on every later call.
        if (cache == null) {
            cache = new BitmapFilter.GrayscaleFilter();
        }
        imageLoader.displayWithOptions(view, url, null, url, defaultResId, 0, cache);
    }

    protected void loadImage(ImageView view, String url, String key, int width, int height) {
        imageLoader.displayWithOptions(view, null, url, key, width, height, null);
    }

    protected void loadImage(ImageView view, String url, String extraUrl, String key, int width,
            int height) {
        imageLoader.displayWithOptions(view, url, extraUrl, key, width, height, null);
    }
    public void setViewVisibility(View view, int visibility) {
        // A null view is ignored, and visibility is set only when it differs from the current
        // value; setEnabled and setChecked below follow the same pattern.
        if (view != null) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
    protected void setEnabled(View view, boolean enabled) {
        if (view != null) {
            if (view.isEnabled() != enabled) {
                view.setEnabled(enabled);
            }
        }
    }
    
    protected void setChecked(CompoundButton button, boolean checked) {
        if (button != null) {
            if (button.isChecked() != checked) {
                button.setChecked(checked);
            }
        }
    }
    public String getString(int res) {
        return context.getString(res);
    }
    public String getString(int res, Object... objs) {
        return context.getString(res, objs);
    }
    protected int getColor(int res) {
        return context.getResources().getColor(res);
    }
    
}
