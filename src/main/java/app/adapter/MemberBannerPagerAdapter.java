/*
 * Pager adapter that shows one avatar ImageView per GroupBean. instantiateItem reuses the
 * ImageView last removed in destroyItem when there is one, and otherwise creates one with
 * ViewPager.LayoutParams. It then loads the item's avatarUrl through the shared ImageLoader.
 * getPageItem checks bounds, and setItems swaps the list reference that getCount and getPageItem
 * read.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsavio.bean.GroupBean;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class MemberBannerPagerAdapter extends PagerAdapter {

    private ArrayList<GroupBean> items;
    private Context context;

    private ImageLoader imageLoader;

    /** 辅助回收 */
    private ImageView recycledView;

    public MemberBannerPagerAdapter(Context context, ArrayList<GroupBean> items) {
        this.items = items;
        this.context = context;

        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            recycledView = (ImageView) object;

            container.removeView(recycledView);
        }
    }

    /**
     * 获取 pageItem 对象
     */
    public GroupBean getPageItem(int position) {
        // Returns null for a null or empty list and any out-of-range position, so instantiateItem
        // skips image loading for it.
        if (items == null || position < 0 || items.isEmpty() || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    public void setItems(ArrayList<GroupBean> items) {
        // Only replaces the reference; getCount and getPageItem see the new list on their next
        // call.
        this.items = items;
    }

    /**
     * 初始化 view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view;

        if (recycledView == null) {
            view = new ImageView(context);
            view.setLayoutParams(new ViewPager.LayoutParams());
        } else {
            view = recycledView;
            // Clearing the slot keeps one view from being handed out twice.
            recycledView = null;
        }

        final GroupBean item = getPageItem(position);
        // A null item adds the view without loading an image, so a reused view keeps its old
        // picture.
        if (item != null) {
            imageLoader.displayWithOptions(view, item.avatarUrl, null, item.avatarUrl, R.drawable.img_details_nothing, 0, null);
        }

        container.addView(view);
        return view;
    }
}
