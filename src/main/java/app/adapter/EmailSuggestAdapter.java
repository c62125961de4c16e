/*
 * Supplies email-address completions for an auto-complete field. As the user types, SuggestFilter
 * takes the text after the last "@", matches it as a prefix against a fixed table of domains, and
 * builds full suggestions from the typed text plus the rest of each matching domain.
 * publishResults then swaps the adapter's items for that list and either refreshes or invalidates
 * the drop-down, and getView renders each suggestion as a single TextView of fixed height.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class EmailSuggestAdapter extends BaseListAdapter<String> implements Filterable {

    private final Object lock = new Object();

    /**
     * The order here is the order suggestions appear in, since the filter walks this array from
     * first to last.
     */
    private static final String[] EMAIL_DOMAINS = new String[]{
        "qq.com",
        "163.com",
        "126.com",
        "sina.com",
        "foxmail.com",
        "hotmail.com",
        "139.com",
        "vip.qq.com",
        "gmail.com",
        "sohu.com",
        "sina.cn",
        "outlook.com"
    };

    private SuggestFilter filter;

    /**
     * Row height in pixels, read once from the dip_48 dimension so every suggestion row has the
     * same height.
     */
    private int itemHeight;

    public EmailSuggestAdapter(Context context){
        // Starts with an empty list; items is filled only by the filter's publishResults.
        super(context, new ArrayList<String>());
        this.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dip_48);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemView = null;
        // The inflated view is cast straight to TextView, so the layout's returned view must be
        // one; text color and height are set only when a row is first inflated.
        if (convertView == null) {
            itemView = (TextView) BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.auto_txt_layout);
            itemView.setTextColor(0xff323232);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = itemHeight;
        } else {
            itemView = (TextView) convertView;
        }
        itemView.setText(getItem(position));

        return itemView;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so every call returns the same filter.
        if (filter == null) {
            filter = new SuggestFilter();
        }
        return filter;
    }

    private class SuggestFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // Null or empty input, and input without "@", give zero results and a new empty
            // list.
            if (constraint != null && constraint.length() != 0) {
                String temp = constraint.toString();
                // Lowercased only for matching; the suggestion is built from the original
                // constraint, so the user's own casing is kept.
                temp = temp.toLowerCase();

                if (!temp.contains("@")) {//未录入@符号，不提示
                    filterResults.values = new ArrayList<String>();
                    filterResults.count = 0;
                } else {//录入@符号，根据域名提示
                    // Only the text after the last "@" is matched, e.g. "tom@gm" gives "gm";
                    // "tom@" gives an empty prefix, which every domain starts with.
                    String domain = temp.substring(temp.lastIndexOf("@") + 1,temp.length());

                    ArrayList<String> resultList = new ArrayList<>();
                    for (String emailDomain : EMAIL_DOMAINS) {
                        if (emailDomain.startsWith(domain)) {
                            resultList.add(String.format("%s%s"
                                    , constraint,
                                    emailDomain.replaceFirst(domain, "")));
                        }
                    }

                    filterResults.values = resultList;
                    filterResults.count = resultList.size();
                }
            } else {
                filterResults.count = 0;
                filterResults.values = new ArrayList<String>();
            }

            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // The filter's list replaces items outright; it is never null here because every
            // branch of performFiltering sets a new list.
            items = (ArrayList<String>) filterResults.values;

            // Zero matches invalidate the data set instead of notifying a change, so no drop-down
            // is shown.
            if (filterResults.count > 0) { //有过滤结果，显示下拉列表
                notifyDataSetChanged();
            } else { //不显示下拉框
                notifyDataSetInvalidated();
            }
        }
    }
}
