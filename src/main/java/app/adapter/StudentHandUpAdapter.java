/*
 * Grid adapter for students who raised hands or answered. Each avatar sits in a square frame sized
 * by setAvatarSize. The avatar border shows state. A member with no avatar URL gets a default
 * image and a zero-width border, while others load their image with a border as wide as the dip_2
 * dimension. The border color is the theme color once answered and a hint color otherwise.
 * refreshItem rebinds one visible cell of a GridView in place instead of redrawing the whole grid.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;
import com.galsavio.view.CircleImageView;

import java.util.ArrayList;

import app.util.BaseUtils;
import app.util.LogUtil;

/**
 * 举手发言作答列表
 *
 */
public class StudentHandUpAdapter extends BaseListAdapter<GroupBean> {
    private ArrayList<GroupBean> items3;
    /**
     * Pixel size of the dip_2 dimension, read once in the constructor.
     */
    private int borderWidth;
    private int avatarSize;

    /**
     * Does not refresh the grid. The size is applied at each getView or refreshItem call.
     */
    public void setAvatarSize(int size) {
        avatarSize = size;
    }

    public StudentHandUpAdapter(Context c, ArrayList<GroupBean> datas) {
        super(c, datas);
        this.items3 = datas;
        borderWidth = c.getResources().getDimensionPixelSize(R.dimen.dip_2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.cp_student_hand_up_vie_answer_item);

            viewHolder = new ViewHolder();
            viewHolder.frameView = convertView
                    .findViewById(R.id.student_hand_up_or_vie_answer_frame_layout);
            viewHolder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.student_hand_up_or_vie_answer_avatar_id);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.student_hand_up_or_vie_answer_fullName_id);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The frame is resized on every bind, including for recycled cells, because avatarSize can
        // change between calls.
        LayoutParams layoutParams = viewHolder.frameView.getLayoutParams();
        layoutParams.height = avatarSize;
        layoutParams.width = avatarSize;
        viewHolder.frameView.setLayoutParams(layoutParams);
        bindItem(viewHolder, position);

        return convertView;
    }

    private void bindItem(ViewHolder viewHolder, int position) {
        GroupBean bean = getItem(position);
        if (bean != null) {
            viewHolder.nameView.setText(bean.fullName);

            // isEmpty treats both null and an empty URL as missing.
            if (TextUtils.isEmpty(bean.avatarUrl)) {
                viewHolder.avatarView.setImageResource(R.drawable.nobody);
                viewHolder.avatarView.setBorderWidth(0);
            } else {
                loadImage(viewHolder.avatarView, bean.avatarUrl, R.drawable.img_details_nothing);
                viewHolder.avatarView.setBorderWidth(borderWidth);
            }

            // The color is set on every bind, so a recycled cell always matches its current bean.
            if (bean.answered) {
                // 已作答
                viewHolder.avatarView.setBorderColorResource(R.color.theme_color);
            } else {
                // 未作答
                viewHolder.avatarView.setBorderColorResource(R.color.register_edit_hint_text);
            }

        }
    }

    /**
     * 刷新指定位置的item
     * @param position
     * @param gridView
     */
    public void refreshItem(int position, GridView gridView) {
        // GridView children are only the visible cells, so the adapter position is shifted by the
        // first visible position. For example, with first visible position 8, position 10 is child
        // 2.
        int firstPosition = gridView.getFirstVisiblePosition();
        LogUtil.verbose("CPStudentHnadupAdapter","this is firstPosition ="+firstPosition+", position ="+position);

        View view = gridView.getChildAt(position - firstPosition);
        // Positions that are scrolled out of view give null and are skipped. They are bound
        // normally when getView runs for them again.
        if (view == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.frameView = view.findViewById(R.id.student_hand_up_or_vie_answer_frame_layout);
        viewHolder.avatarView = (CircleImageView) view.findViewById(R.id.student_hand_up_or_vie_answer_avatar_id);
        viewHolder.nameView = (TextView) view.findViewById(R.id.student_hand_up_or_vie_answer_fullName_id);
        // The cell is sized and bound exactly as in getView, so a refreshed cell matches one drawn
        // by the grid.
        LayoutParams layoutParams = viewHolder.frameView.getLayoutParams();
        layoutParams.height = avatarSize;
        layoutParams.width = avatarSize;
        viewHolder.frameView.setLayoutParams(layoutParams);

        bindItem(viewHolder, position);
    }

    private class ViewHolder {
        private View frameView;
        private TextView nameView;
        private CircleImageView avatarView;
    }

}
