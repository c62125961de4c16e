/*
 * Shows students as rows with a name, an avatar, a selection mark and a role badge. The selection
 * mark follows a single selectedPosition index set from outside, so at most one row shows it, and
 * no row does while the index is -1. Role 3 shows the badge and any other role hides it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class EvaluateCheckStuAdapter extends BaseListAdapter<GroupBean> {

    private Context context;
    private boolean selectMode = false; // 是否进入选择模式
    private ArrayList<GroupBean> students;
    /**
     * This is the row index that shows the select mark. Its start value of -1 matches no row.
     */
    private int selectedPosition = -1;

    public EvaluateCheckStuAdapter(Context context, ArrayList<GroupBean> students) {
        super(context, students);
        this.context = context;
        this.students = students;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupBean stu = getItem(position);
        StuHolder holder = null;
        if (null == convertView) {
            holder = new StuHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_check_stu_item, parent, false);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_imageview);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_textview);
            holder.selectView = (ImageView) convertView.findViewById(R.id.select_imageview);
            holder.roleView = convertView.findViewById(R.id.role_view);
            convertView.setTag(holder);
        } else {
            holder = (StuHolder) convertView.getTag();
        }

        bindView(holder, stu, position);
        return convertView;
    }

    private void bindView(StuHolder holder, GroupBean stu, int position) {
        holder.nameView.setText(stu.name);
        // The avatar loads from the student's URL, with img_details_nothing passed as the default
        // image.
        loadImage(holder.avatarView, stu.avatarUrl, R.drawable.img_details_nothing);

        // Both branches set visibility because rows are recycled. A row that showed the mark for
        // one position must hide it when it is rebound to another.
        if (selectedPosition == position) {
            setViewVisibility(holder.selectView, View.VISIBLE);
        } else {
            setViewVisibility(holder.selectView, View.GONE);
        }
        
        // 是否是小组长
        if (3 == stu.role) {
            setViewVisibility(holder.roleView, View.VISIBLE);
        } else {
            setViewVisibility(holder.roleView, View.GONE);
        }
    }

    /**
     * This only stores the index. The mark moves on screen only after the list redraws its rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private class StuHolder {
        public TextView nameView; // 学生昵称
        public ImageView avatarView; // 学生头像
        public ImageView selectView; // 选择框
        public View roleView; // 组长
    }

}
