/*
 * Base PagerAdapter that holds a Context and an ArrayList of page data. isViewFromObject matches
 * pages to views by identity, and getItemPosition makes every refresh rebuild all pages.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import app.util.LogUtil;

import java.util.ArrayList;

/** 视图翻页基类 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    /** 上下文 */
    protected Context        context;
    /** 数据集合 */
    protected ArrayList<T> items;

    public BasePagerAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    /** 设置集合并刷新 */
    public void setItems(ArrayList<T> items) {
        // The reference is replaced before notifying, so the pager's rebuild reads the new list.
        this.items = items;
        notifyDataSetChanged();
    }

    /** 获取集合 */
    public ArrayList<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        // Positions past the end give null; the caller must pass a non-negative position.
        return (items != null && items.size() > position) ? items.get(position)
                                                          : null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 返回POSITION_NONE，刷新时重建所有页面
     */
    @Override
    public int getItemPosition(Object object) {
        LogUtil.verbose(getClass().getSimpleName(),
                            String.format("getItemPosition(%s)",
                                          object.getClass().getSimpleName()));
        // POSITION_NONE tells ViewPager that every existing page is gone, so notifyDataSetChanged
        // destroys and re-instantiates each page instead of keeping any of them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // With an identity test, subclasses' instantiateItem must return the page View itself as
        // the key object.
        return (view == object);
    }

    /** 获取尺寸的像素值 */
    protected int getDimensionSize(int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

}
