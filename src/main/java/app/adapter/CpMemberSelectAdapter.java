/*
 * Renders GroupBean members as checkable rows. getView inflates member_item_layout only for a new
 * row and caches its child views in a ViewHolder tag. bindMember then writes every field from the
 * item at that position, so a reused row never shows the previous member's data. setItems swaps
 * the list and leaves the refresh to the caller.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class CpMemberSelectAdapter extends BaseListAdapter<GroupBean> {

    private String infoFormat;

    private boolean selectable;

    public CpMemberSelectAdapter(Context context, ArrayList<GroupBean> dataList, boolean selectable) {
        super(context, dataList);
        // Read once. It is formatted with the member's performance count and then its summed score.
        infoFormat = context.getString(R.string.cp_member_info);
        this.selectable = selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // convertView is null only when there is no row to recycle, so the layout is inflated and
        // its views are looked up once here.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.member_item_layout);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.member_root);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.cpMember_img_id);
            holder.fullNameView = (TextView) convertView.findViewById(R.id.cpMember_fullName_id);
            holder.studentNoView = (TextView) convertView.findViewById(R.id.cpMember_studentNO_id);
            holder.infoView = (TextView) convertView.findViewById(R.id.cpMember_info_id);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cpMember_check_id);

            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder stored by setTag above, so no lookups are
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        bindMember(holder, position);
        return convertView;
    }

    private void bindMember(ViewHolder holder, int position) {
        // The adapter is typed as BaseListAdapter<GroupBean>, so the item comes back as GroupBean
        // without a cast.
        GroupBean data = getItem(position);

        loadImage(holder.avatarView, data.avatarUrl, R.drawable.img_details_nothing);
        holder.fullNameView.setText(data.fullName);
        holder.studentNoView.setText(data.studentNo);
        // The format gets count first and totalScore second. With count 3 and totalScore 12, it
        // receives 3 and then 12, so its specifiers must accept those field types.
        holder.infoView.setText(String.format(infoFormat, data.count, data.totalScore));
        // The checked state is written on every bind, so a recycled box shows this member's own
        // selected value.
        holder.checkBox.setChecked(data.selected);

        // Only a member that is both already added and checked is locked: the row is disabled and
        // the box uses the gray checked drawable. An added but unchecked member stays enabled.
        if (data.alreadyAdded && data.selected) {
            holder.rootView.setEnabled(false);
            holder.checkBox.setButtonDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_on_gray));
        } else {
            // The else branch resets both the enabled state and the drawable, because a recycled
            // row may still hold them from a locked member.
            holder.rootView.setEnabled(true);
            holder.checkBox.setButtonDrawable(BaseUtils.getAppDrawable(R.drawable.mi_btn_check));
        }
    }

    /**
     * Swaps the backing list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setItems(ArrayList<GroupBean> items) {
        // Only the reference is replaced. The caller's list is then the one the adapter reads.
        this.items = items;
    }

    /**
     * Holds the six child views found at inflation, so binding a row needs no findViewById calls.
     */
    private class ViewHolder {
        private LinearLayout rootView;
        private ImageView avatarView;
        private TextView fullNameView;
        private TextView studentNoView;
        private TextView infoView;
        private CheckBox checkBox;
    }
}
