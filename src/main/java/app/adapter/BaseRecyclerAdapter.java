/*
 * Base RecyclerView adapter that keeps its ArrayList behind a lock object, as BaseListAdapter
 * does. It provides bounds-checked getItem, image loading through the shared ImageLoader and
 * string lookups through the Context. Subclasses supply view holder creation and binding.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galsavio.image.ImageLoader;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final byte[] lock = new byte[0];
    protected ArrayList<T> items;
    protected Context context;
    private ImageLoader imageLoader;

    private static final int TYPE_HEADER  =   0;
    private static final int TYPE_ITEM    =   1;
    private static final int TYPE_FOOTER  =   2;

    private View headerView;
    private View footerView;

    public BaseRecyclerAdapter(Context context, ArrayList<T> items) {
        super();
        this.items = items;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Swapping the list sends a full notifyDataSetChanged, so every visible row is rebound.
     */
    public void setItems(ArrayList<T> items) {
        synchronized (lock) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    protected void loadImage(ImageView view, String url) {
        imageLoader.displayUrl(view, url, url);
    }
    
    protected void loadImage(ImageView view, String url, int defaultResId) {
        imageLoader.displayWithResource(view, url, url,  defaultResId);
    }
    

    /**
     * Unlike BaseListAdapter.setViewVisibility, this sets visibility even when it is already
     * equal; only a null view is skipped.
     */
    protected void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected String getString(int resId, Object... objects) {
        return context.getString(resId, objects);
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    public void setHeaderView(View view) {
    }

    public void setFooterView(View view) {
    }

    @Override
    public int getItemCount() {
        synchronized (lock) {
            return items == null ? 0 : items.size();
        }
    }
    
    public T getItem(int position){
        synchronized (lock) {
            // getItemCount takes the same lock again inside this block; Java monitors are
            // reentrant, so this does not block. Position -1 or a position equal to the size
            // returns null, and so does a missing list.
            if(position < 0 || position >= getItemCount()) {
                return null;
                
            }else if(items != null ) {
                return items.get(position);
                
            }else {
                return null;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return headerView != null ? TYPE_ITEM : TYPE_HEADER;
    }

}
