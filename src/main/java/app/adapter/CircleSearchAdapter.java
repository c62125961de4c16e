/*
 * Adapter for the circles found by a public search. getView returns the view it is given.
 * bindSearchItemView uses the holder pattern: on first use it inflates item_circle_search and
 * looks up the title, icon, attentionButton and the two count views once. It then stores them in a
 * SearchViewHolder tag, so a recycled row reuses them without more findViewById calls.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.CircleBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

/**
 * 搜索公开圈圈的结果
 */
public class CircleSearchAdapter extends BaseListAdapter
{
    /**
     * Circles that bindSearchItemView reads by position; this list is separate from the items list
     * handed to the base adapter.
     */
    private ArrayList<CircleBean> circles = new ArrayList<CircleBean>();

    public CircleSearchAdapter(Context context, ArrayList items)
    {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return convertView;
    }

    private View bindSearchItemView(int position, View convertView, ViewGroup parent)
    {
        // The position must lie within circles, or get throws IndexOutOfBoundsException.
        CircleBean circle = circles.get(position);

        SearchViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views cached; otherwise the cached holder is read back from the tag.
        if (null == convertView)
        {
            viewHolder = new SearchViewHolder();

            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.item_circle_search);
            viewHolder.title = (TextView) convertView.findViewById(R.id.circle_title);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.circle_icon);
            viewHolder.attentionButton = (TextView) convertView
                    .findViewById(R.id.attention_circle);
            viewHolder.attentionNum = (TextView) convertView.findViewById(R.id.attention_num);
            viewHolder.shareNum = (TextView) convertView.findViewById(R.id.share_num);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private View buildPlaceholderView(int position, View convertView, ViewGroup parent)
    {
        return convertView;
    }

    private class SearchViewHolder
    {
        private TextView  title;
        private ImageView icon;
        private TextView  attentionButton;
        private TextView  attentionNum;
        private TextView  shareNum;
    }
}
