/*
 * Lists followers as avatar, shortened nickname and a delete button, reusing rows through a
 * ViewHolder tag. One OnClickListener from the caller is attached to every delete button, and each
 * button carries its row's UserInfo as its tag so the listener can tell which follower was tapped.
 * The first row never shows the delete button.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.BitmapUtils;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class FollowerAdapter extends BaseListAdapter<UserInfo> {

    private OnClickListener clickListener;

    public FollowerAdapter(Context context, ArrayList<UserInfo> items, OnClickListener listener) {
        super(context, items);
        clickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo bean = getItem(position);

        ViewHolder holder;
        if (convertView  == null) {
            holder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.follower_item);
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.deleteBtn = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            // Attached only once at inflation; which follower a tap refers to travels in the
            // button's tag, set below on every bind.
            holder.deleteBtn.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BitmapUtils.loadImage(holder.avatar, bean.avatarUrl,
                R.drawable.image_placeholder);

        String name = bean.nickName;
        // Nicknames longer than four characters are cut, e.g. "Alexander" becomes "Alex...";
        // shorter names show unchanged.
        if (name.length() > 4) {
            name = name.substring(0, 4) + "...";
        }
        holder.nameView.setText(name);
        // Set both ways so a recycled row moved to or from position 0 shows the right state.
        if (position == 0) {
            holder.deleteBtn.setVisibility(View.GONE);
        } else {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        }
        // Refreshed on every bind, since a recycled button would otherwise still point at the
        // previous row's follower.
        holder.deleteBtn.setTag(bean);

        return convertView;
    }

    private class ViewHolder {
        ImageView avatar;
        ImageView deleteBtn;
        TextView nameView;
    }

}
