/*
 * Shows course resources as list rows with a type icon, the file name, the size and creation time,
 * and the group name. getView inflates a row only when no recycled view is given, keeps its child
 * views in a ResourceHolder tag, and bindItem fills them for the position. The separator under
 * each row is indented on every row except the last.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.CourseResourceBean;
import com.galsavio.mosoteach.R;
import com.galsavio.view.Space;

import java.util.ArrayList;

public class ResourceAdapter extends BaseListAdapter<CourseResourceBean> {

    public ResourceAdapter(Context context, ArrayList<CourseResourceBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceHolder holder;
        if (null == convertView) {
            holder = new ResourceHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.uploading_success_item);
            holder.icon = (ImageView) convertView.findViewById(R.id.ccResItem_imgId_id);
            holder.name = (TextView) convertView.findViewById(R.id.resource_item_name);
            holder.size = (TextView) convertView.findViewById(R.id.resource_item_size);
            holder.group = (TextView) convertView.findViewById(R.id.resource_item_group);
            holder.line = (Space) convertView.findViewById(R.id.resource_lv_item_line);
            convertView.setTag(holder);
        } else {
            holder = (ResourceHolder) convertView.getTag();
        }

        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(ResourceHolder holder, int position) {
        CourseResourceBean resource = getItem(position);
        if (null != resource) {
            loadImage(holder.icon, resource.typeIconUrl, R.drawable.img_details_nothing);
            holder.name.setText(resource.getFileName());
            // Size and time share one line, e.g. a size text of "2 MB" yields "2 MB | " followed
            // by the creation time.
            holder.size.setText(resource.getFileSizeText() + " | " + resource.getCreateTime());
            // 文件所属的群组
            holder.group.setText(resource.groupName);

            // 最后一行的分隔线左边距为0
            if (position == getCount() - 1) {
                // Both branches set the margin because rows are recycled: a row that was last and
                // is reused at another position must get its dip_90 indent back, and the reverse.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
                lp.leftMargin = BaseUtils.getDimenPixelSize(context, R.dimen.dip_0);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
                // With five rows, positions 0 to 3 get dip_90 and position 4, which equals
                // getCount() - 1, gets dip_0.
                lp.leftMargin = BaseUtils.getDimenPixelSize(context, R.dimen.dip_90);
            }
        }
    }

    private class ResourceHolder {
        ImageView icon;
        TextView name;
        TextView size;
        TextView group;
        Space line;
    }
}
