/*
 * List adapter for the members of a group, showing an avatar, full name, a score badge and a
 * delete button. Every row's avatar frame is sized square to avatarSize, which the caller sets
 * through setAvatarSize. The score badge's top and left margins are half that size. Delete taps go
 * to the caller's listener, with the row position stored as the delete view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;
import com.galsavio.view.CircleImageView;

import java.util.ArrayList;

import app.util.BaseUtils;

/**
 * 分组管理 组内成员
 *
 */
public class CpMemberAdapter extends BaseListAdapter<GroupBean> {
    /**
     * Stays 0 until setAvatarSize is called, and 0 would size every frame to zero pixels.
     */
    private int avatarSize;
    private OnClickListener clickListener;

    public CpMemberAdapter(Context c, ArrayList<GroupBean> datas, OnClickListener listener) {
        super(c, datas);
        clickListener = listener;
    }

    // 调整所必须
    public void setAvatarSize(int size) {
        // Does not refresh the list. Rows pick up the new size on their next getView.
        avatarSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.cp_member_item_layout);
            viewHolder.frameLayout = (FrameLayout) convertView
                    .findViewById(R.id.cpMember_frameLayout_id);
            viewHolder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.cpMember_avatar_id);
            viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.cpMember_del_id);
            viewHolder.fullNameView = (TextView) convertView.findViewById(R.id.cpMember_fullName_id);
            viewHolder.scoreView = (TextView) convertView.findViewById(R.id.cpMember_score_id);
            viewHolder.deleteView.setOnClickListener(clickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The frame is sized on every bind, including for recycled rows, because avatarSize can
        // change between calls.
        LayoutParams layoutParams = viewHolder.frameLayout.getLayoutParams();
        layoutParams.height = avatarSize;
        layoutParams.width = avatarSize;
        viewHolder.frameLayout.setLayoutParams(layoutParams);
        bindItem(viewHolder, position);
        return convertView;
    }

    private void bindItem(ViewHolder viewHolder, int position) {
        GroupBean bean = getItem(position);
        viewHolder.fullNameView.setText(bean.fullName);
        viewHolder.deleteView.setTag(position);
        loadImage(viewHolder.avatarView, bean.avatarUrl, R.drawable.img_details_nothing);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.scoreView
                .getLayoutParams();
        // The cast shows the badge sits in a FrameLayout. For example, an avatarSize of 120 puts
        // the badge 60 px in from that layout's top and left edges.
        layoutParams.topMargin = avatarSize / 2;
        layoutParams.leftMargin = layoutParams.topMargin;
        viewHolder.scoreView.setLayoutParams(layoutParams);

        // Scores below -10 hide the badge. A score of -10 or higher is shown, so -10 itself is
        // still displayed.
        if (bean.score < -10) {
            viewHolder.scoreView.setVisibility(View.GONE);
        } else {
            viewHolder.scoreView.setVisibility(View.VISIBLE);
            viewHolder.scoreView.setText(String.valueOf(bean.score));

            // Values with two or more digits use the smaller size. For example, 10, -10 and 100
            // get 10 sp, while 9 through -9 get 12 sp.
            if (bean.score > 9 || bean.score < -9) {
                viewHolder.scoreView.setTextSize(10);
            } else {
                viewHolder.scoreView.setTextSize(12);
            }
        }
    }

    private class ViewHolder {
        private FrameLayout frameLayout;
        private TextView fullNameView;
        private CircleImageView avatarView;

        private ImageView deleteView;
        private TextView scoreView;
    }
}
