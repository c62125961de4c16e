/*
 * Lists classes as a pick list inside ForTransmitCCListActivity. getView inflates
 * cc_for_choose_item_activity once per recycled row and caches its views in a TransmitCCViewHolder
 * tag. bindItem then fills the row from the bean at that position. Selection is not stored here:
 * each bind asks the activity's getSelectedIds for the check icon and compares against
 * activity.clazzCourseId to mark the present class. The activity therefore has to refresh the
 * adapter after changing either one.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.ForTransmitCCListActivity;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class TransmitCCAdapter extends BaseListAdapter<ClazzCourseBean>
{
    private ForTransmitCCListActivity activity;

    public TransmitCCAdapter(Context context, ArrayList<ClazzCourseBean> clazzs)
    {
        super(context, clazzs);
        // The cast needs the context to be a ForTransmitCCListActivity; any other context throws
        // ClassCastException during construction.
        this.activity = (ForTransmitCCListActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TransmitCCViewHolder viewHolder;
        // A non-null convertView was built by this adapter, so its tag holds the cached holder.
        if (convertView != null)
        {
            viewHolder = (TransmitCCViewHolder) convertView.getTag();
        }
        else
        {
            viewHolder = new TransmitCCViewHolder();

            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.cc_for_choose_item_activity);
            viewHolder.className = (TextView) convertView.findViewById(R.id.class_classname);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.class_courcename);
            viewHolder.chooseButton = (ImageView) convertView
                    .findViewById(R.id.class_for_choose_img_btn);
            viewHolder.majorName = (TextView) convertView.findViewById(R.id.class_majorname);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.class_cover_image);
            viewHolder.presentIndicator = (TextView) convertView
                    .findViewById(R.id.present_cc);

            convertView.setTag(viewHolder);
        }

        this.bindItem(position, viewHolder);
        return convertView;
    }

    private void bindItem(int position, TransmitCCViewHolder holder)
    {
        ClazzCourseBean clazz = getItem(position);

        holder.className.setText(clazz.clazzName);
        holder.courseName.setText(clazz.courseName);
        // School and department are joined with two spaces; a null field prints as the text
        // "null".
        holder.majorName.setText(clazz.schoolName + "  " + clazz.departmentName);

        loadImage(holder.cover, clazz.getSmallCustomCoverUrl(), R.drawable.img_list_nothing);

        // Both branches set the icon so that a recycled row never keeps the previous item's check
        // state.
        if (activity.getSelectedIds().contains(clazz.clazzCourseId))
        {
            BaseUtils.setCheckedIcon(activity, holder.chooseButton);
        }
        else
        {
            BaseUtils.setUncheckedIcon(activity, holder.chooseButton);
        }

        // Only the row for the activity's own class shows the present indicator;
        // activity.clazzCourseId must be non-null, or equals throws.
        if (activity.clazzCourseId.equals(clazz.clazzCourseId))
        {
            holder.presentIndicator.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.presentIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 缓存每个班级条目
     */
    class TransmitCCViewHolder
    {
        ImageView cover;
        TextView  className;
        TextView  courseName;
        TextView  majorName;
        ImageView chooseButton;
        TextView  presentIndicator;
    }
}
