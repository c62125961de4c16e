/*
 * Adapter of member avatars. Each row is a plain square ImageView sized from R.dimen.dip_50,
 * created when needed or reused from convertView, with the member's avatarUrl loaded into it.
 * getCount caps the number of rows at nine.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 头像适配器
 */
public class MemberThumbAdapter extends BaseListAdapter<GroupBean> {

    /** 图片实际大小 */
    private int itemSize;

    public MemberThumbAdapter(Context context, ArrayList<GroupBean> list) {
        super(context, list);

        // Side length in pixels, computed once from the dimension resource.
        this.itemSize = context.getResources().getDimensionPixelSize(R.dimen.dip_50);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view;

        if (convertView == null) {
            view = new ImageView(context);

            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        } else {
            view = (ImageView) convertView;
        }

        final GroupBean item = getItem(position);
        loadImage(view, item.avatarUrl);

        return view;
    }

    @Override
    public int getCount() {
        // Reads the list while holding the inherited lock; 12 members give 9, 4 give 4, and a null
        // list gives 0.
        synchronized (lock) {
            if (items == null) {
                return 0;
            }

            if (items.size() <= 9) {
                return items.size();
            }

            return 9;
        }
    }
}
