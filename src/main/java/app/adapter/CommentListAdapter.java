/*
 * Feeds an ExpandableListView in which each group is a top-level CommentBean and its children are
 * that comment's replies. Group and child rows share one holder class but inflate different
 * layouts. Both attach the same outside listeners to the reply, report, content and load-more
 * views. Each bind writes row positions and a "group" or "child" marker into those views' tags, so
 * the listeners can tell which comment was acted on. A load-more line follows the last group when
 * setShowLastActions(true) is set, and follows a group's last reply when that group's hasMore is
 * true.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.BitmapUtils;

import com.galsavio.bean.CommentBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 *  Comment Adapter apply ExpandableListView.(include: Parent Comment Item And Child Comment
 *  Item).
 */
public class CommentListAdapter extends BaseExpandableListAdapter {

    // Lists of Parent comments and Child comments
    private ArrayList<CommentBean> comments;
    // The Context
    private Context context;
    // Click listener for the reply, report and load-more views.
    private View.OnClickListener replyClickListener;
    /**
     * The long-click listener is set on the content text of both row kinds, and the touch listener
     * is set only on the reply text.
     */
    private View.OnLongClickListener reportLongClickListener;
    private View.OnTouchListener touchListener;
    /**
     * Defaults to false, so no group row shows the load-more line until the setter is called.
     */
    private boolean showLastActions;

    public CommentListAdapter(Context context, ArrayList<CommentBean> comments,
            View.OnClickListener listener,
            View.OnLongClickListener reportLongClickListener,
            View.OnTouchListener touchListener) {
        this.context = context;
        this.comments = comments;
        this.replyClickListener = listener;
        this.reportLongClickListener = reportLongClickListener;
        this.touchListener = touchListener;
    }

    /**
     * The flag is only read inside getGroupView, so a change shows once the rows are bound again.
     */
    public void setShowLastActions(boolean showLastActions) {
        this.showLastActions = showLastActions;
    }

    @Override
    public int getGroupCount() {
        return comments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null replies list counts as zero children, so getChild is never asked for a reply of
        // such a group.
        return (comments.get(groupPosition).replies == null) ? 0 : comments.get(groupPosition).replies.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return comments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This assumes replies is non-null, which holds for any child position that
        // getChildrenCount reported.
        return comments.get(groupPosition).replies
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Both ids are parsed from the bean's id with Long.valueOf.
        return Long.valueOf(((CommentBean) getGroup(groupPosition)).id);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return Long.valueOf(((CommentBean) getChild(groupPosition, childPosition)).id);
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list not to rely on these ids staying tied to the same item
        // across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        CommentViewHolder holder;
        CommentBean comment = (CommentBean) getGroup(groupPosition);
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = (BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.dynamic_comment_item_parent_layout));
            holder.avatar = (ImageView) convertView.findViewById(R.id.dynamic_comment_avatar_image_id);
            holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_name_text_id);
            holder.replyText = (TextView) convertView.findViewById(R.id.dynamic_comment_reply_text_id);
            holder.dateText = (TextView) convertView.findViewById(R.id.dynamic_comment_data_text_id);
            holder.contentText = (TextView) convertView.findViewById(R.id.dynamic_comment_content_id);
            holder.replyUploadText = (TextView) convertView
                    .findViewById(R.id.comment_reply_upload_move_text_id);
            // Listeners are attached only when a row is inflated; the tags below are rewritten on
            // every bind so recycled views report the current row.
            holder.replyUploadText.setOnClickListener(replyClickListener);
            holder.loadingLine = (TextView) convertView
                    .findViewById(R.id.comment_loading_move_line_id);
            holder.reportText = (TextView) convertView.findViewById(R.id.report);
            holder.replyText.setOnClickListener(replyClickListener);
            holder.replyText.setOnTouchListener(touchListener);
            holder.reportText.setOnClickListener(replyClickListener);
            holder.contentText.setOnLongClickListener(reportLongClickListener);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Group rows put the group index in the plain tag and "group" in the keyed tag. For
        // example, for group 3 replyText.getTag() gives 3 and
        // getTag(R.id.dynamic_comment_reply_text_id) gives "group".
        holder.replyText.setTag(Integer.valueOf(groupPosition));
        holder.replyText.setTag(R.id.dynamic_comment_reply_text_id, "group");
        holder.contentText.setTag(Integer.valueOf(groupPosition));
        holder.contentText.setTag(R.id.dynamic_comment_content_id, "group");
        // The load-more view of a group row gets -1 under both the child key and the parent key,
        // which separates it from the load-more view on a child row.
        holder.replyUploadText.setTag(R.string.child_comment_text, Integer.valueOf(-1));
        holder.replyUploadText.setTag(R.string.parent_comment_text, Integer.valueOf(-1));
        holder.reportText.setTag(Integer.valueOf(groupPosition));
        holder.reportText.setTag(R.id.report, "group");

        BitmapUtils.loadImage(holder.avatar, comment.avatarUrl,
                R.drawable.image_placeholder);
        holder.nameText.setText(comment.nickName);
        holder.dateText.setText(comment.createTime);
        holder.contentText.setText(comment.content);
        // With 5 groups and showLastActions true, only group 4 shows the load-more line and
        // button. Every other case hides both, because the row may be recycled.
        if (showLastActions) {
            if (getGroupCount() - 1 == groupPosition) {
                holder.loadingLine.setVisibility(View.VISIBLE);
                holder.replyUploadText.setVisibility(View.VISIBLE);
            } else {
                holder.loadingLine.setVisibility(View.GONE);
                holder.replyUploadText.setVisibility(View.GONE);
            }
        } else {
            holder.loadingLine.setVisibility(View.GONE);
            holder.replyUploadText.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        CommentBean comment = (CommentBean) getChild(groupPosition, childPosition);

        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = (BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.dynamic_comment_item_child_layout));
            holder.avatar = (ImageView) convertView.findViewById(R.id.dynamic_comment_avatar_image_id);
            holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_name_text_id);
            holder.replyText = (TextView) convertView.findViewById(R.id.dynamic_comment_reply_text_id);
            holder.dateText = (TextView) convertView.findViewById(R.id.dynamic_comment_data_text_id);
            holder.contentText = (TextView) convertView.findViewById(R.id.dynamic_comment_content_id);
            holder.replyUploadText = (TextView) convertView
                    .findViewById(R.id.comment_reply_upload_move_text_id);
            holder.replyUploadText.setOnClickListener(replyClickListener);
            holder.loadingLine = (TextView) convertView
                    .findViewById(R.id.comment_loading_move_line_id);
            holder.reportText = (TextView) convertView.findViewById(R.id.report);
            holder.replyText.setOnClickListener(replyClickListener);
            holder.replyText.setOnTouchListener(touchListener);
            holder.reportText.setOnClickListener(replyClickListener);
            holder.contentText.setOnLongClickListener(reportLongClickListener);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // Child rows store the parent and child indices under keyed tags and mark the view
        // "child". The plain tag is not set here.
        holder.replyText.setTag(R.string.parent_comment_text, Integer.valueOf(groupPosition));
        holder.replyText.setTag(R.string.child_comment_text, Integer.valueOf(childPosition));
        holder.replyText.setTag(R.id.dynamic_comment_reply_text_id, "child");
        holder.contentText.setTag(R.string.parent_comment_text, Integer.valueOf(groupPosition));
        holder.contentText.setTag(R.string.child_comment_text, Integer.valueOf(childPosition));
        holder.contentText.setTag(R.id.dynamic_comment_content_id, "child");
        holder.replyUploadText.setTag(R.string.child_comment_text, Integer.valueOf(childPosition));
        holder.replyUploadText.setTag(R.string.parent_comment_text, Integer.valueOf(groupPosition));
        holder.reportText.setTag(R.string.parent_comment_text, Integer.valueOf(groupPosition));
        holder.reportText.setTag(R.string.child_comment_text, Integer.valueOf(childPosition));
        holder.reportText.setTag(R.id.report, "child");

        holder.nameText.setText(comment.nickName);
        holder.dateText.setText(comment.createTime);
        // The reply text is the comment_reply_text string formatted with replyNickName, followed
        // directly by the reply's content.
        String text = context.getString(R.string.comment_reply_text, comment.replyNickName)
                + comment.content;
        holder.contentText.setText(text);
        // Load-more appears under a group's last loaded reply only when that group has more. For
        // example, with hasMore true and 3 replies, child 2 shows it.
        if (((CommentBean) getGroup(groupPosition)).hasMore) {
            if (((CommentBean) getGroup(groupPosition)).replies.size() - 1 == childPosition) {
                holder.loadingLine.setVisibility(View.VISIBLE);
                holder.replyUploadText.setVisibility(View.VISIBLE);
            } else {
                holder.loadingLine.setVisibility(View.GONE);
                holder.replyUploadText.setVisibility(View.GONE);
            }
        } else {
            holder.loadingLine.setVisibility(View.GONE);
            holder.replyUploadText.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; all interaction goes through the listeners on their inner
        // views.
        return false;
    }

    /**
     * One holder type serves both layouts. This relies on the group and child layouts using the
     * same view ids.
     */
    private class CommentViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView replyText;
        private TextView dateText;
        private TextView contentText;
        TextView replyUploadText;
        TextView loadingLine;
        TextView reportText;
    }
}
