/*
 * RecyclerView adapter for a member list where each row shows an avatar, a full name and a delete
 * button. The adapter itself handles delete clicks. It reads the position tagged on the button at
 * bind time and passes it to the ItemDeleteListener set through setItemDeleteListener. The adapter
 * keeps the list reference it was given, so the caller edits that list and notifies the adapter.
 * getItemCount and getItem treat a null list as empty.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class RandomMemberAdapter extends RecyclerView.Adapter<RandomMemberAdapter.RandomMemberHolder> implements
        OnClickListener {
    private ImageLoader imageLoader;
    private Context context;
    private ArrayList<GroupBean> items;

    private ItemDeleteListener listener;

    public RandomMemberAdapter(Context c, ArrayList<GroupBean> items) {
        this.context = c;
        this.items = items;

        // A single loader instance, taken from getInstance, is used for every avatar.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RandomMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RandomMemberHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public RandomMemberHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.cp_random_member_item_layout, parent, false);
        return new RandomMemberHolder(itemView);
    }

    public class RandomMemberHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public ImageView deleteView;

        public RandomMemberHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.random_member_avatar_iv_id);
            nameView = (TextView) itemView.findViewById(R.id.random_name_tv_id);
            deleteView = (ImageView) itemView.findViewById(R.id.random_delete_iv_id);
            // Every holder sends delete clicks to the one adapter rather than to its own listener,
            // so the position has to come from the button's tag.
            deleteView.setOnClickListener(RandomMemberAdapter.this);
        }
    }

    public void bindHolder(RandomMemberHolder holder, int position) {
        GroupBean bean = getItem(position);
        if (bean != null) {
            imageLoader.displayWithResource(holder.avatarView, bean.avatarUrl, bean.avatarUrl,
                    R.drawable.img_details_nothing);
            holder.nameView.setText(bean.fullName);
            // The tag is rewritten on each bind because holders are reused for other positions.
            holder.deleteView.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the delete button's id are handled.
        if (R.id.random_delete_iv_id == v.getId()) {
            int position = (Integer) v.getTag();
            // Requires setItemDeleteListener to have been called before any delete click.
            listener.onItemDelete(position);
        }
    }

    public GroupBean getItem(int position) {
        // Negative or past-the-end positions return null; for example, position 3 in a 3-item
        // list.
        if (items != null && position >= 0 && position <= items.size() - 1) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 团队成员删除监听
     *
     */
    public interface ItemDeleteListener {
        public void onItemDelete(int position);
    }

    public void setItemDeleteListener(ItemDeleteListener listener) {
        this.listener = listener;
    }

}
