/*
 * Lists NameInitials entries by name in one of two layouts chosen at construction: a list row with
 * a trailing arrow, or a bare text cell for a grid.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.NameInitials;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class ProvinceAdapter extends BaseListAdapter<NameInitials> {

    public static final int STYLE_LIST = 1;

    public static final int STYLE_GRID = 2;

    /**
     * In getView, any value other than STYLE_LIST selects the grid layout, not just STYLE_GRID.
     */
    private int style = STYLE_LIST;

    public ProvinceAdapter(Context context, ArrayList<NameInitials> list) {
        this(context, list, STYLE_LIST);
    }

    public ProvinceAdapter(Context context, ArrayList<NameInitials> list, int style) {
        super(context, list);
        this.style = style;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = null;
        if (style == STYLE_LIST) {
            v = buildListItem(position, view, parent);
        } else {
            v = buildGridItem(position, view, parent);
        }
        return v;
    }

    private View buildListItem(int position, View view, ViewGroup parent) {
        TextView nameView = null;
        if (view == null) {
            view = BaseUtils.inflateViewWithParent(context, parent, R.layout.choose_province_item);
            nameView = (TextView) view.findViewById(R.id.provinceItem_name_id);
            // The arrow is added once at inflation. Recycled rows keep it, so binding only updates
            // the text.
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.creat_classlist_arrow, 0);
            // The TextView itself is the tag, in place of a ViewHolder, since it is the only view
            // that gets updated.
            view.setTag(nameView);
        } else {
            nameView = (TextView) view.getTag();
        }
        nameView.setText(getItem(position).name);

        return view;
    }

    private View buildGridItem(int position, View view, ViewGroup parent) {
        TextView nameView = null;
        if (view == null) {
            // The grid layout's root must be a TextView, since the inflated view is cast and
            // returned directly.
            nameView = (TextView) BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.province_grid_item_layout);
        } else {
            nameView = (TextView) view;
        }
        nameView.setText(getItem(position).name);
        return nameView;
    }
}
