/*
 * Lists system messages in a single row layout. Each row shows the item's displayName as the event
 * and its encodedValue as the date. Row views keep a holder in their tag, so fresh rows are
 * inflated once and recycled rows only rebind text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.EncryptedValue;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 
 * 系统消息。
 */
public class SysMsgAdapter extends BaseListAdapter<EncryptedValue> {

    /**
     * Cached per row so a recycled row skips its findViewById lookups.
     */
    private class SysMsgViewHolder {
        public TextView eventView;
        public TextView dateView;
    }

    public SysMsgAdapter(Context context,
                         ArrayList<EncryptedValue> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMessageView(position, convertView, parent);
    }

    private View getMessageView(int position, View convertView, ViewGroup parent) {
        SysMsgViewHolder holder = null;
        if (null == convertView) {
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.cc_sys_msg_item_layout,
                                                         parent,
                                                         false);
            holder = new SysMsgViewHolder();

            holder.eventView = (TextView) convertView.findViewById(R.id.event_view);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_view);

            convertView.setTag(holder);
        } else {
            holder = (SysMsgViewHolder) convertView.getTag();
        }
        bindMessage(position, holder);

        return convertView;
    }

    private void bindMessage(int position, SysMsgViewHolder holder) {
        EncryptedValue msg = getItem(position);
        // A null item skips binding, so a recycled row keeps the text of the message it showed
        // before.
        if (msg != null) {
            holder.eventView.setText(msg.displayName);
            holder.dateView.setText(msg.encodedValue);
        }
    }

    /**
     * Only one layout exists, so every recycled view fits any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
