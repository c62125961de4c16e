package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.CourseBean;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.Space;

import java.util.ArrayList;

/**
 * Positions are fixed: 0 is the class notice, 1 is the system notice, 2 is a spacer, and 3 and up
 * are course rows. getItemViewType must keep to the same split.
 */
public class MessageListAdapter extends BaseListAdapter<CourseBean> {

    private ClazzCourseActivity activity;

    /**
     * Takes ClazzCourseActivity rather than Context because row 1 depends on
     * getClassInfo().showSystemNotice.
     */
    public MessageListAdapter(ClazzCourseActivity context, ArrayList<CourseBean> dataList) {
        super(context, dataList);
        activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (position < 2) {
            // If the user hides system notices, row 1 becomes a blank Space instead of the head
            // layout.
            if (position == 1 && !activity.getClassInfo().showSystemNotice) {
                itemView = buildBlankView(convertView);
            } else {
                itemView = buildHeadView(position, convertView, parent);
            }
        } else if (position == 2) {
            itemView = buildSpaceView(convertView, parent);
        } else {
            itemView = buildItemView(position, convertView, parent);
        }
        return itemView;
    }

    private View buildHeadView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.msg_list_head_layout, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.msg_item_avatar_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.msg_item_name_view);
            holder.dateView = (TextView) convertView.findViewById(R.id.msg_item_date_view);
            holder.summaryView = (TextView) convertView.findViewById(R.id.msg_item_summary_view);
            holder.redPointView = convertView.findViewById(R.id.red_point_view);
            holder.unreadCountView = (TextView) convertView.findViewById(R.id.unread_count_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindMessage(position, holder);
        return convertView;
    }

    private View buildItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.msg_list_item_layout, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.msg_item_avatar_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.msg_item_name_view);
            holder.dateView = (TextView) convertView.findViewById(R.id.msg_item_date_view);
            holder.summaryView = (TextView) convertView.findViewById(R.id.msg_item_summary_view);
            holder.redPointView = convertView.findViewById(R.id.red_point_view);
            holder.unreadCountView = (TextView) convertView.findViewById(R.id.unread_count_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindMessage(position, holder);
        return convertView;
    }

    private View buildSpaceView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.msg_space, parent, false);
        }
        return convertView;
    }

    private View buildBlankView(View convertView) {
        if (convertView == null) {
            convertView = new Space(activity);
            // AbsListView.LayoutParams is used because ListView children take that type of layout
            // params.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return convertView;
    }

    private void bindMessage(int position, ViewHolder holder) {
        // The spacer row has no holder and no data to bind.
        if (position == 2) {
            return;
        }
        CourseBean data = getItem(position);
        if (data == null) {
            return;
        }
        if (position == 0) {
            holder.avatarView.setImageResource(R.drawable.icon_notice_class);
            holder.nameView.setText(R.string.clazz_course_notice_text);
            // Counts of 100 and above show as "99+"; a count of 0 or less hides the badge.
            if (data.unreadCount > 0) {
                setViewVisibility(holder.unreadCountView, View.VISIBLE);
                if (data.unreadCount < 100) {
                    holder.unreadCountView.setText(String.valueOf(data.unreadCount));
                } else {
                    holder.unreadCountView.setText("99+");
                }
            } else {
                setViewVisibility(holder.unreadCountView, View.GONE);
            }
        } else if (position == 1) {
            holder.avatarView.setImageResource(R.drawable.icon_notice_system);
            holder.nameView.setText(R.string.system_notice_text);
            // The system notice uses a red dot for unread instead of a count.
            if (data.read) {
                setViewVisibility(holder.redPointView, View.GONE);
            } else {
                setViewVisibility(holder.redPointView, View.VISIBLE);
            }
        } else {
            holder.nameView.setText(data.name);
            loadImage(holder.avatarView, data.cover, R.drawable.img_details_nothing);
            if (data.unreadCount > 0) {
                setViewVisibility(holder.unreadCountView, View.VISIBLE);
                if (data.unreadCount < 100) {
                    holder.unreadCountView.setText(String.valueOf(data.unreadCount));
                } else {
                    holder.unreadCountView.setText("99+");
                }
            } else {
                setViewVisibility(holder.unreadCountView, View.GONE);
            }
        }
        // Date and summary are set for every row kind, including both notice rows.
        holder.dateView.setText(data.getTimeText());
        holder.summaryView.setText(data.lastMessage);
    }

    private void bindEmpty(CourseBean clazz, ViewHolder holder) {

    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the head layout (positions 0 and 1), 1 is the spacer, and 2 is a course row.
        // The number of types must stay equal to getViewTypeCount (3).
        int type = 2;
        if (position < 2) {
            type = 0;
        } else if (position == 2) {
            type = 1;
        }
        return type;
    }

    private class ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView dateView;
        public TextView summaryView;
        public View redPointView;
        public TextView unreadCountView;
    }
}
