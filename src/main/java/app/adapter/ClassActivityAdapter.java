/*
 * Shows the user's classes in the main list, one row per ClazzCourseBean. getView inflates
 * listview_item_classactivity once per recycled row and caches its views in a
 * ClassActivityViewHolder stored as the row tag. bindItem then fills the row from the bean at that
 * position. It compares the class creator with the logged-in user from MTApp to decide whether the
 * cover-up icon and invite code show. It also sets the closed, new-data, unread and stat-type
 * indicators from the bean.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.MainActivity;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class ClassActivityAdapter extends BaseListAdapter<ClazzCourseBean>
{
    /**
     * The hosting screen, also handed to the base adapter as its context.
     */
    private MainActivity  activity;
    /**
     * Cleared after every notifyDataSetChanged call.
     */
    private boolean       refreshPending = false;

    public ClassActivityAdapter(MainActivity activity,
            ArrayList<ClazzCourseBean> clazzs)
    {
        super(activity, clazzs);

        this.activity = activity;

    }

    /**
     * Replaces the list reference the base adapter reads but does not notify, so the list only
     * redraws once notifyDataSetChanged is called.
     */
    public void setItems(ArrayList<ClazzCourseBean> items)
    {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ClassActivityViewHolder viewHolder;
        // A non-null convertView was built by this adapter, so its tag holds the cached holder.
        if (convertView != null)
        {
            viewHolder = (ClassActivityViewHolder) convertView.getTag();
        }
        else
        {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.listview_item_classactivity);

            viewHolder = new ClassActivityViewHolder();
            viewHolder.className = (TextView) convertView.findViewById(R.id.class_classname);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.class_courcename);
            viewHolder.teacherName = (TextView) convertView.findViewById(R.id.class_teachername);
            viewHolder.majorName = (TextView) convertView.findViewById(R.id.class_majorname);
            viewHolder.inviteCode = (TextView) convertView
                    .findViewById(R.id.class_invite_code);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.class_cover_image);
            viewHolder.coverUp = (ImageView) convertView.findViewById(R.id.class_cover_up);
            viewHolder.coverClose = (ImageView) convertView.findViewById(R.id.class_cover_close);
            viewHolder.newDataImage = (ImageView) convertView
                    .findViewById(R.id.class_has_new_data_img);
            viewHolder.unreadDot = convertView.findViewById(R.id.class_has_unread_img);
            viewHolder.statType = (TextView) convertView.findViewById(R.id.class_stat_type);

            convertView.setTag(viewHolder);
        }

        // Binding runs for new and recycled rows alike, so each visibility in bindItem is set on
        // both branches to wipe the state left by the row's previous item.
        this.bindItem(position, viewHolder);

        return convertView;
    }

    private void bindItem(int position, ClassActivityViewHolder holder)
    {
        ClazzCourseBean clazz = getItem(position);

        holder.unreadDot.setTag(clazz.clazzCourseId);
        holder.className.setText(clazz.clazzName);
        holder.courseName.setText(clazz.courseName);
        holder.teacherName.setText(clazz.createrFullName);
        // School and department are joined with two spaces; a null field prints as the text
        // "null".
        holder.majorName.setText(clazz.schoolName + "  " + clazz.departmentName);
        holder.inviteCode.setText(clazz.invitationCode);

        // Only the class creator sees the invite code and cover-up icon. This needs a non-null
        // createrId and a logged-in user, otherwise a NullPointerException is thrown.
        if (!clazz.createrId.equals(MTApp.getInstance().getUserInfo().userId))
        {
            holder.coverUp.setVisibility(View.GONE);
            holder.inviteCode.setVisibility(View.GONE);
        }
        else
        {
            holder.coverUp.setVisibility(View.VISIBLE);
            holder.inviteCode.setVisibility(View.VISIBLE);
        }
        // The cover is made visible before loading so that a recycled row always shows it,
        // whatever state it had before.
        holder.cover.setVisibility(View.VISIBLE);
        loadImage(holder.cover, clazz.getSmallCustomCoverUrl(), R.drawable.default_cover300);
        // An open class hides the closed overlay; a closed class shows it over the cover.
        if (clazz.isOpen())
        {
            holder.coverClose.setVisibility(View.GONE);
            if (holder.cover.getVisibility() != View.VISIBLE)
            {
                holder.cover.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.coverClose.setVisibility(View.VISIBLE);
        }

        if (clazz.hasUpdates())
        {
            holder.newDataImage.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.newDataImage.setVisibility(View.GONE);
        }
        // Any positive memberCount shows the unread dot; zero or a negative count hides it.
        if (clazz.memberCount > 0)
        {
            this.setViewVisibility(holder.unreadDot, View.VISIBLE);
        }
        else
        {
            this.setViewVisibility(holder.unreadDot, View.GONE);
        }
        // Only statType "R" gets a label; any other value, including null, clears the text so a
        // recycled row shows none.
        if ("R".equals(clazz.statType))
        {
            holder.statType.setText(R.string.stat_type_regular);
        }
        else
        {
            holder.statType.setText("");
        }
    }

    /**
     * Clears refreshPending after the base class has notified its observers.
     */
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();

        refreshPending = false;
    }

    /**
     * 缓存每个班级条目
     */
    class ClassActivityViewHolder
    {
        ImageView cover;
        ImageView coverUp;
        ImageView coverClose;
        TextView  className;
        TextView  courseName;
        TextView  teacherName;
        TextView  majorName;
        TextView  inviteCode;
        ImageView newDataImage;
        View      unreadDot;
        TextView  statType;
    }
}
