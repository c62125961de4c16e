/*
 * Shows members who raised a hand as square cells, each with a name, a round avatar and a check
 * mark. A handUpStatus of 1 marks a member as selected, which shows the check and a theme-colored
 * avatar border. Any other value hides the check and uses the hint-colored border. The cell side
 * comes from setItemSize and is applied to the frame on every bind.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;
import com.galsavio.view.CircleImageView;

import java.util.ArrayList;

/**
 *
 * 举手成员
 */
public class HandUpMemberAdapter extends BaseListAdapter<GroupBean> {
    /**
     * Two dp converted to pixels once. It is applied only when an avatar URL is present.
     */
    private int borderWidth;
    /**
     * Side length in pixels of each square cell. It stays 0 until setItemSize is called, so until
     * then frames are laid out as 0 by 0.
     */
    private int itemSize;

    private class HandUpViewHolder {
        TextView     nameView;
        CircleImageView avatarView;
        View         checkView;
        View         frameLayout;
    }

    public HandUpMemberAdapter(Context context, ArrayList<GroupBean> items) {
        super(context, items);
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.dip_2);
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }
    
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Fresh rows are inflated without attaching to parent, and their holder is kept in the
        // tag. Recycled rows reuse the holder.
        HandUpViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_hand_up_member_item_layout, parent, false);
            viewHolder = new HandUpViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.hand_up_member_name_view);
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.hand_up_member_avatar_view);
            viewHolder.checkView = convertView.findViewById(R.id.hand_up_member_check_view);
            viewHolder.frameLayout = convertView.findViewById(R.id.hand_up_frame_layout);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HandUpViewHolder) convertView.getTag();
        }
        GroupBean item = getItem(position);
        viewHolder.nameView.setText(item.fullName);
        // A null or empty URL shows the nobody drawable with no border. Otherwise the image is
        // loaded with img_details_nothing as the fallback and the 2dp border is set.
        if (TextUtils.isEmpty(item.avatarUrl)) {
            viewHolder.avatarView.setImageResource(R.drawable.nobody);
            viewHolder.avatarView.setBorderWidth(0);
        } else {
            loadImage(viewHolder.avatarView, item.avatarUrl, R.drawable.img_details_nothing);
            viewHolder.avatarView.setBorderWidth(borderWidth);
        }
        
        // Border color and check visibility are set in both branches because cells are recycled
        // between members.
        if (1 == item.handUpStatus) {
            // 选择中
            setViewVisibility(viewHolder.checkView, View.VISIBLE);
            viewHolder.avatarView.setBorderColorResource(R.color.theme_color);
            
        } else {
            // 未选择
            setViewVisibility(viewHolder.checkView, View.GONE);
            viewHolder.avatarView.setBorderColorResource(R.color.register_edit_hint_text);
        }
        
        // Edits the frame's existing params in place to make it square, so an itemSize of 200
        // gives a 200 by 200 frame.
        ViewGroup.LayoutParams layoutParams = viewHolder.frameLayout.getLayoutParams();
        layoutParams.width = this.itemSize;
        layoutParams.height = this.itemSize;
        viewHolder.frameLayout.setLayoutParams(layoutParams);
        
        return convertView;
    }

}
