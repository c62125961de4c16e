/*
 * Renders team members as avatar-and-name cells with a delete button, and can turn the last
 * position into an add cell. getView sends the last position to createAddView while lastIsAdd is
 * set and every other position to createMemberView; getItemViewType reports the same split so the
 * list recycles each kind separately, which matters because the two holders fill different fields.
 * The caller's flags (editable, addVisible, role, lastIsAdd) are read at bind time, so they take
 * effect on the next redraw. One listener handles both buttons and reads the position and role
 * from their tags.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 小组成员数据适配器
 */
public class TeamMemberAdapter extends BaseListAdapter<GroupBean> {

    private OnClickListener clickListener;
    private boolean addVisible;
    private boolean editable;
    private int role;
    private boolean lastIsAdd;

    /**
     * All three flags start true, so by default the last entry is an add cell and both buttons
     * show; role starts at 0.
     */
    public TeamMemberAdapter(Context context, ArrayList<GroupBean> items, OnClickListener listener) {
        super(context, items);
        this.clickListener = listener;
        addVisible = true;
        editable = true;
        lastIsAdd = true;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setAddVisible(boolean visible) {
        this.addVisible = visible;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setLastIsAdd(boolean lastIsAdd) {
        this.lastIsAdd = lastIsAdd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // While lastIsAdd is set, the final entry of items is drawn as the add cell and its bean
        // is never shown.
        if (position == items.size() - 1) {
            if (lastIsAdd) {
                return createAddView(position, convertView, parent);
            } else {
                return createMemberView(position, convertView, parent);
            }
        } else {
            return createMemberView(position, convertView, parent);
        }
    }

    private View createAddView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false so the list adds the row itself while the parent's
            // layout params still apply.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fixed_team_item_add_layout, parent, false);
            holder = new ViewHolder();
            holder.addBtn = convertView.findViewById(R.id.add_btn);
            holder.addBtn.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The plain tag holds the position and the tag keyed by the button's own id holds the
        // role, so the listener reads both from one view.
        holder.addBtn.setTag(position);
        holder.addBtn.setTag(R.id.add_btn, role);
        // In an add-cell holder deleteBtn is null, and in a member holder addBtn is null, so
        // updateButtons hands setViewVisibility a null view for the button the cell lacks.
        updateButtons(holder);

        return convertView;
    }

    private View createMemberView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fixed_team_member_item_layout, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_view);
            holder.name = (TextView) convertView.findViewById(R.id.name_view);
            holder.deleteBtn = convertView.findViewById(R.id.delete_btn);
            holder.deleteBtn.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind because a recycled cell would otherwise report the previous row's
        // position and role.
        holder.deleteBtn.setTag(position);
        holder.deleteBtn.setTag(R.id.delete_btn, role);
        bindMember(position, holder);

        return convertView;
    }

    private void bindMember(int position, ViewHolder holder) {
        GroupBean bean = getItem(position);
        // A null bean leaves name, avatar and buttons as the recycled cell had them.
        if (bean != null) {
            holder.name.setText(bean.fullName);
            loadImage(holder.avatar, bean.avatarUrl, R.drawable.img_details_nothing);
            updateButtons(holder);
        }
    }

    private void updateButtons(ViewHolder holder) {
        // Example: editable true with addVisible false shows delete on member cells but hides the
        // add button; editable false hides both whatever addVisible is.
        if (editable) {
            setViewVisibility(holder.deleteBtn, View.VISIBLE);
            if (addVisible) {
                setViewVisibility(holder.addBtn, View.VISIBLE);
            } else {
                setViewVisibility(holder.addBtn, View.GONE);
            }
        } else {
            setViewVisibility(holder.deleteBtn, View.GONE);
            setViewVisibility(holder.addBtn, View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position reports type 1 while it is the add cell and all others type 0,
        // matching the two types from getViewTypeCount.
        return lastIsAdd && position == items.size() - 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 and 1, or the list could hand a cell
        // of the wrong kind back as convertView.
        return 2;
    }

    private class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public View deleteBtn;
        public View addBtn;
    }

}
