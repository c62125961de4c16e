/*
 * Feeds a two-level comment list in which each group is a top-level comment and its children are
 * the replies under it. The replies are held in a list of lists indexed by group position. Group
 * and child rows use different layouts but share one ViewHolder class, and only group rows load an
 * avatar. Both kinds attach the caller's click listener to the reply text and its long-click
 * listener to the content text, and tag those views so the caller can tell a group from a child
 * and find its position. refresh posts an empty message to a RefreshHandler, which calls
 * notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.LogUtil;

import com.galsavio.bean.CommentBean2;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class CommentExpandableAdapter extends BaseExpandableListAdapter {

    private ArrayList<CommentBean2> groups;
    /**
     * children.get(i) holds the replies of groups.get(i), so both lists must keep the same order,
     * and children needs an element, possibly null, for every group.
     */
    private ArrayList<ArrayList<CommentBean2>> children;
    private Context context;
    private Handler handler;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public CommentExpandableAdapter(Context context, ArrayList<CommentBean2> groups,
            ArrayList<ArrayList<CommentBean2>> children,
            View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        // The handler is bound to the looper of the thread that builds the adapter, so the
        // notification posted by refresh runs on that thread.
        handler = new RefreshHandler(this);
    }

    /**
     * Each call posts a new Message; several calls before the handler runs produce several
     * notifications.
     */
    public void refresh() {
        Message msg = new Message();
        handler.sendMessage(msg);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // A null or empty reply list counts as 0 rows. The index itself must exist in children, or
        // get throws IndexOutOfBoundsException.
        if (children.get(groupPosition) != null && children.get(groupPosition).size() > 0) {
            count = children.get(groupPosition).size();
        }
        LogUtil.debug("CommentListAdapter",
                String.format("%d rows in group %d", count, groupPosition));
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions and shift when data changes, which matches hasStableIds returning
     * false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        LogUtil.verbose("getChildView", childPosition + "3");
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        CommentBean2 item = groups.get(groupPosition);
        ViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.result_comment_item_have_section_layout);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.comment_avatar_image_id);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.comment_name_text_id);
            viewHolder.commenterText = (TextView) convertView
                    .findViewById(R.id.comment_commenter_text_id);
            viewHolder.replyText = (TextView) convertView
                    .findViewById(R.id.comment_reply_text_id);
            viewHolder.contentText = (TextView) convertView
                    .findViewById(R.id.comment_content_text_id);
            viewHolder.timeText = (TextView) convertView
                    .findViewById(R.id.comment_time_text_id);
            viewHolder.replyText.setOnClickListener(clickListener);
            viewHolder.contentText.setOnLongClickListener(longClickListener);
            convertView.setTag(viewHolder);
        }

        // Group rows store groupPosition as the plain tag and the marker "group" under the group
        // layout's view ids; the caller's listeners read these to locate the comment.
        viewHolder.replyText.setTag(groupPosition);
        viewHolder.replyText.setTag(R.id.comment_reply_text_id, "group");
        viewHolder.contentText.setTag(groupPosition);
        viewHolder.contentText.setTag(R.id.comment_content_text_id, "group");
        BitmapUtils.loadImage(viewHolder.avatar, item.roleName, R.drawable.ic_launcher);
        viewHolder.contentText.setText(item.avatarUrl);
        viewHolder.nameText.setText(item.fullName);

        if ("TEACHER".equals(item.imageUrl)) {
            viewHolder.commenterText
                    .setText(context.getString(R.string.qa_teacher_text));
        } else {
            viewHolder.commenterText.setText("");
        }
        viewHolder.timeText.setText(item.topId);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        CommentBean2 item = children.get(groupPosition).get(childPosition);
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

            viewHolder.replyText.setOnClickListener(clickListener);
            viewHolder.contentText.setOnLongClickListener(longClickListener);
            convertView.setTag(viewHolder);
        }

        viewHolder.nameText.setText(item.fullName);
        // Child rows store both positions under string-resource keys and the marker "child" under
        // the child layout's view ids. These keys differ from the group row's keys, so a listener
        // must look up the key that matches the view it received.
        viewHolder.replyText.setTag(R.string.parent_comment_text,
                groupPosition);
        viewHolder.replyText.setTag(R.string.child_comment_text, childPosition);
        viewHolder.replyText.setTag(R.id.comment_reply_text_no_id, "child");
        viewHolder.contentText.setTag(R.string.parent_comment_text,
                groupPosition);
        viewHolder.contentText.setTag(R.string.child_comment_text,
                childPosition);
        viewHolder.contentText.setTag(R.id.comment_content_text_no_id, "child");
        String reply = context.getString(R.string.comment_reply_text, item.clazzName)
                + item.avatarUrl;
        viewHolder.contentText.setText(reply);

        // The teacher label shows only when imageUrl is exactly "TEACHER". Any other value, null
        // included, clears the label, so a recycled row does not keep a stale one.
        if ("TEACHER".equals(item.imageUrl)) {
            viewHolder.commenterText
                    .setText(context.getString(R.string.qa_teacher_text));
        } else {
            viewHolder.commenterText.setText("");
        }
        viewHolder.timeText.setText(item.topId);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Adds nothing over the base call; RefreshHandler reaches it through refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Shared by both row kinds; avatar stays null in child rows, whose setup never looks it up.
     */
    private class ViewHolder {
        TextView nameText;
        ImageView avatar;
        TextView commenterText;
        TextView timeText;

        TextView contentText;
        TextView replyText;
    }

}
