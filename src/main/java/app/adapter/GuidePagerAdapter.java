/*
 * Pager adapter for three fixed guide pages, each a FrameLayout with a centered image and a
 * background color chosen by position. instantiateItem reuses the last layout handed to
 * destroyItem when there is one, and otherwise inflates guide_screen_item. destroyItem removes the
 * page from the container and keeps it in the single recycledLayout slot. If two pages are
 * destroyed before the next instantiation, only the later one is kept.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.BaseUtils;

import com.galsavio.mosoteach.R;

/**
 * app 引导页面
 *
 */
public class GuidePagerAdapter extends PagerAdapter{

    private Context context;

    /**
     * Holds at most one removed page; it is cleared when taken back so the same view is not added
     * twice.
     */
    private FrameLayout recycledLayout;

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed, so the pager only asks for positions 0 to 2.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so an identity comparison is enough.
        return view == object;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        recycledLayout = (FrameLayout) object;
        container.removeView(recycledLayout);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final FrameLayout baseView;

        if (recycledLayout == null) {
            baseView = (FrameLayout) BaseUtils.inflateViewWithParent(context, container,
                R.layout.guide_screen_item);
        } else {
            baseView = recycledLayout;
            recycledLayout = null;
        }

        final ImageView centerView = (ImageView) baseView.findViewById(R.id.guide_center_id);
        // Image and color are set on every instantiation because a reused layout still shows its
        // previous page.
        centerView.setImageResource(getImageRes(position));

        baseView.setBackgroundColor(getBgColor(position));
        container.addView(baseView);
        return baseView;
    }

    /**
     * Maps positions 0, 1 and 2 to their guide drawables.
     */
    private int getImageRes(int position) {
        int resId;

        switch (position) {
            case 0:
                resId = R.drawable.loading_clazz_pic;
                break;
            case 1:
                resId = R.drawable.loading_circle_pic;
                break;
            case 2:
                resId = R.drawable.loading_study_pic;
                break;
            default:
                resId = R.drawable.loading_activity_pic;
                break;
        }

        return resId;
    }

    /**
     * Uses the same position mapping for background colors; the default uses the color of position
     * 0.
     */
    private int getBgColor(int position) {
        int bgColor;
        switch (position) {
            case 0:
                bgColor = BaseUtils.getAppColor(R.color.loading_clazz_color);
                break;
            case 1:
                bgColor = BaseUtils.getAppColor(R.color.loading_circle_color);
                break;
            case 2:
                bgColor = BaseUtils.getAppColor(R.color.loading_study_color);
                break;
            default:
                bgColor = BaseUtils.getAppColor(R.color.loading_clazz_color);
        }

        return bgColor;
    }
}
