/*
 * Shows check-in records, one row each, with a name line taken from url, a second line from remark
 * and an optional progress percentage. The mode field decides whether progress is shown.
 * setItemsAndRefresh always resets the mode to hidden, while setItemsWithMode sets it together
 * with the new items, so the mode a caller wants has to be passed with every refresh.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.Record;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class CheckInfoAdapter extends BaseListAdapter<Record> {

    /**
     * Cached as the row's tag so a recycled row skips the findViewById lookups.
     */
    private class CheckInfoViewHolder {
        public TextView nameView;
        public TextView stunoView;
        public TextView progressView;
    }
    
    /**
     * Any mode value other than MODE_HIDE_PROGRESS counts as showing progress in getView.
     */
    public final static int MODE_HIDE_PROGRESS = 0;
    public final static int MODE_SHOW_PROGRESS = 1;
    private int mode = MODE_HIDE_PROGRESS;

    public CheckInfoAdapter(Context context,
                            ArrayList<Record> items,
                            int mode) {
        super(context, items);
        this.mode = mode;
    }
    
    public CheckInfoAdapter(Context context, ArrayList<Record> items) {
        this(context, items, MODE_HIDE_PROGRESS);
    }
    

    @Override
    public View getView(int position, View orgView, ViewGroup parent) {
        
        // A null orgView means a fresh row, so it is inflated and its holder is stored as the tag.
        // A recycled row reads the holder back from its tag.
        CheckInfoViewHolder holder = null;
        if (null == orgView) {
            holder = new CheckInfoViewHolder();
            orgView = BaseUtils.inflateViewWithParent(context,
                                            parent,
                                            R.layout.res_check_info_view_record_item);
            holder.nameView = (TextView) orgView.findViewById(R.id.res_check_info_fullName);
            holder.stunoView = (TextView) orgView
                    .findViewById(R.id.res_check_info_stuno);
            holder.progressView = (TextView) orgView.findViewById(R.id.res_check_info_progress);
            orgView.setTag(holder);
        } else {
            holder = (CheckInfoViewHolder) orgView.getTag();
        }

        Record mBook = getItem(position);
        holder.nameView.setText(mBook.url);
        holder.stunoView.setText(mBook.remark);
        // Visibility is set in both branches because a recycled row keeps whatever visibility it
        // had before. A count of 80 is shown as "80%".
        if (MODE_HIDE_PROGRESS == mode) {
            setViewVisibility(holder.progressView, View.GONE);
        } else {
            holder.progressView.setText(mBook.count + "%");
            setViewVisibility(holder.progressView, View.VISIBLE);
        }

        return orgView;
    }
    

    @Override
    public void setItemsAndRefresh(ArrayList<Record> items) {
        // Resets the mode so that a plain refresh always hides progress, even if an earlier
        // setItemsWithMode call showed it.
        this.mode = MODE_HIDE_PROGRESS;
        super.setItemsAndRefresh(items);
    }
    
    public void setItemsWithMode(ArrayList<Record> items,
                                 int mode) {
        this.mode = mode;
        super.setItemsAndRefresh(items);
    }
}
