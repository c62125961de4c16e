/*
 * Renders a flat list of comments with the child-row comment layout and no group sections. Each
 * row shows a reply line built from clazzName and the avatarUrl field, a commenter label, and the
 * topId field in the time view. The holder is created on first inflation and read back from the
 * view's tag afterwards. No listeners are attached to the row's views here.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.CommentBean2;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class CommentNoSectionAdapter extends BaseListAdapter<CommentBean2> {
    public CommentNoSectionAdapter(Context context, ArrayList<CommentBean2> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentBean2 item = getItem(position);
        ViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.result_comment_item_no_section_layout);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.comment_name_text_no_id);

            viewHolder.commenterText = (TextView) convertView
                    .findViewById(R.id.comment_commenter_text_no_id);
            viewHolder.replyText = (TextView) convertView
                    .findViewById(R.id.comment_reply_text_no_id);
            viewHolder.contentText = (TextView) convertView
                    .findViewById(R.id.comment_content_text_no_id);
            viewHolder.timeText = (TextView) convertView
                    .findViewById(R.id.comment_time_text_no_id);
            convertView.setTag(viewHolder);
        }
        // The comment_reply_text prefix is formatted with clazzName, then the avatarUrl field's
        // text is appended.
        String reply = context.getString(R.string.comment_reply_text, item.clazzName)
                + item.avatarUrl;
        viewHolder.contentText.setText(reply);

        // The label shows the imageUrl value itself, which in this branch can only be "TEACHER";
        // anything else, null included, clears it.
        if ("TEACHER".equals(item.imageUrl)) {
            viewHolder.commenterText.setText(item.imageUrl);
        } else {
            viewHolder.commenterText.setText("");
        }
        viewHolder.timeText.setText(item.topId);
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        ImageView avatar;
        TextView commenterText;
        TextView timeText;

        TextView contentText;
        TextView replyText;
    }
}
