/*
 * Lists group members with a check box for choosing them, using two row layouts. Members whose
 * teamName is null or empty get the plain layout; the rest get a layout that also names their
 * team. getItemViewType decides the type, getView hands off to the matching builder, and both
 * builders share bindItem. One click listener from the caller is set on each row and its check
 * box, and both are tagged with the row's position.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 选择成员Adapter
 */
public class MemberChooseAdapter extends BaseListAdapter<GroupBean> {

    /**
     * Supplied by the caller and set on every row view and check box; the builders tag each of
     * them with its current position.
     */
    private View.OnClickListener clickListener;

    public MemberChooseAdapter(Context context, ArrayList<GroupBean> dataList,
                               View.OnClickListener clickListener) {
        super(context, dataList);
        this.clickListener = clickListener;
    }

    /**
     * Replaces the inherited items list with the given one, in place of the list passed to the
     * constructor.
     */
    public void setItems(ArrayList<GroupBean> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        // Type 0 means no team. Because getViewTypeCount reports two types, the list only passes
        // in a convertView inflated for the same type. Each builder can therefore cast the
        // recycled tag to a holder with the views it expects.
        if (itemViewType == 0) {
            convertView = buildNoTeamView(position, convertView, parent);
        } else {
            convertView = buildTeamView(position, convertView, parent);
        }
        return convertView;
    }

    private View buildNoTeamView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.member_choose_no_team_item_layout, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_btn);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.studentNoView = (TextView) convertView.findViewById(R.id.student_no_view);
            holder.roleView = (TextView) convertView.findViewById(R.id.role_view);
            holder.checkBox.setOnClickListener(clickListener);
            convertView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row's plain tag already holds the holder, so its position goes under the
        // item_root_view key, while the check box's plain tag takes the position directly. Both
        // are rewritten on every bind because a recycled row may now show another member.
        convertView.setTag(R.id.item_root_view, Integer.valueOf(position));
        holder.checkBox.setTag(Integer.valueOf(position));
        bindItem(position, holder);
        return convertView;
    }

    private View buildTeamView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.member_choose_item_layout, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_btn);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.studentNoView = (TextView) convertView.findViewById(R.id.student_no_view);
            holder.roleView = (TextView) convertView.findViewById(R.id.role_view);
            holder.fromTeamView = (TextView) convertView.findViewById(R.id.from_team_view);
            holder.checkBox.setOnClickListener(clickListener);
            convertView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.setTag(R.id.item_root_view, Integer.valueOf(position));
        holder.checkBox.setTag(Integer.valueOf(position));
        bindItem(position, holder);
        return convertView;
    }

    private void bindItem(int position, ViewHolder holder) {
        GroupBean data = getItem(position);
        if (data != null) {
            holder.nameView.setText(data.fullName);
            holder.studentNoView.setText(data.studentNo);
            bindRole(holder.roleView, data.getRoleLevel());
            // fromTeamView is assigned only in buildTeamView, so it stays null in no-team holders
            // and the team text is set only on team rows.
            if (holder.fromTeamView != null) {
                holder.fromTeamView.setText(getString(R.string.has_distribution_to, new Object[]{data.teamName}));
            }
            bindCheckState(data, holder.checkBox);
            loadImage(holder.avatarView, data.avatarUrl, R.drawable.img_details_nothing);
        }
    }

    private void bindRole(TextView roleView, int role) {
        // role 3 is the assistant
        if (3 == role) {
            roleView.setText(R.string.assistant_text);
            setViewVisibility(roleView, View.VISIBLE);
        } else {
            setViewVisibility(roleView, View.GONE);
        }
    }

    /**
     * State 0 enables and unchecks the box, and state 1 enables and checks it. State 2 only
     * disables it, keeping whatever checked state the view already had. Any other value leaves the
     * box untouched.
     */
    private void bindCheckState(GroupBean data, CheckBox checkBox) {
        switch (data.chooseState) {
            case 0:
                setEnabled(checkBox, true);
                setChecked(checkBox, false);
                break;
            case 1:
                setEnabled(checkBox, true);
                setChecked(checkBox, true);
                break;
            case 2:
                setEnabled(checkBox, false);
                break;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        GroupBean item = getItem(position);
        // TextUtils.isEmpty treats both a null and an empty team name as no team, which gives type
        // 0.
        if (TextUtils.isEmpty(item.teamName)) {
            return 0;
        } else {
            return 1;
        }
    }

    private class ViewHolder {
        CheckBox checkBox;
        ImageView avatarView;
        TextView nameView;
        TextView studentNoView;
        TextView roleView;
        TextView fromTeamView;
    }

}
