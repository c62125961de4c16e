/*
 * Shows one row per HomeWorkTeamBean, with its title, its member count, an empty-team avatar and a
 * horizontally laid-out grid of members. getView inflates or reuses a row and tags its clickable
 * parts with the row position for the shared listener. bindItem then refreshes the text, resizes
 * the grid and hands the members to the row's MemberGalleryAdapter.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

/**
 * One row per team. Each row holds a member grid backed by its own MemberGalleryAdapter, which is
 * stored in the row's tags so a recycled row reuses it.
 */
public class JoinTeamAdapter extends BaseListAdapter<HomeWorkTeamBean> {

    private View.OnClickListener listener;

    /**
     * Pixel width of one member column, read once from the dip_80 dimension in the constructor.
     */
    private int columnWidth = 0;

    public JoinTeamAdapter(Context context, ArrayList<HomeWorkTeamBean> list,
            View.OnClickListener listener) {
        super(context, list);
        this.listener = listener;
        columnWidth = context.getResources().getDimensionPixelSize(R.dimen.dip_80);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HomeWorkTeamBean bean = getItem(position);
        ViewHolder holder = null;
        MemberGalleryAdapter adapter = null;
        if (view == null) {
            view = BaseUtils.inflateViewWithParent(context, parent, R.layout.join_offline_team_list_item);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.join_team_title_tv);
            holder.memberCountView = (TextView) view.findViewById(R.id.join_member_count_tv);
            holder.actionView = (TextView) view.findViewById(R.id.join_action_tv);
            holder.arrowView = (ImageView) view.findViewById(R.id.join_arrow_iv);
            holder.actionLayout = (RelativeLayout) view.findViewById(R.id.join_action_layout);
            // Listeners are attached only when the row is inflated; the position tags set below
            // tell the one listener which team was clicked.
            holder.actionLayout.setOnClickListener(listener);
            holder.avatarView = (ImageView) view.findViewById(R.id.default_user_avatar);
            holder.memberGrid = (GridView) view.findViewById(R.id.join_member_list_view);
            holder.memberListLayout = (LinearLayout) view
                    .findViewById(R.id.join_team_member_list_layout);
            holder.memberListLayout.setOnClickListener(listener);

            // The grid is sized before its adapter is set. bindItem sizes it again on every bind,
            // including this first one.
            bindMembers(holder, bean.members);

            adapter = new MemberGalleryAdapter(context, bean.members);
            holder.memberGrid.setAdapter(adapter);

            view.setTag(holder);
            // Keyed by the grid's id, so it does not overwrite the ViewHolder stored in the
            // default tag.
            view.setTag(R.id.join_member_list_view, adapter);
        } else {
            holder = (ViewHolder) view.getTag();
            adapter = (MemberGalleryAdapter) view.getTag(R.id.join_member_list_view);
        }

        // Tags are rewritten on every bind, because a recycled row may now show a different
        // position.
        holder.actionLayout.setTag(Integer.valueOf(position));
        holder.arrowView.setTag(Integer.valueOf(position));
        holder.memberListLayout.setTag(Integer.valueOf(position));

        bindItem(position, holder, bean, adapter);

        return view;
    }

    private void bindItem(int position, ViewHolder holder, HomeWorkTeamBean bean,
            MemberGalleryAdapter adapter) {
        // The default avatar appears only for a team with zero members.
        if (bean.memberCount == 0) {
            holder.avatarView.setVisibility(View.VISIBLE);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }
        holder.titleView.setText(bean.title);
        holder.memberCountView
                .setText(context.getString(R.string.already_join_number, bean.memberCount));

        bindMembers(holder, bean.members);

        // Hands this team's members to the row's grid adapter, which on a recycled row was created
        // for another team.
        adapter.setItemsAndRefresh(bean.members);
    }

    // Sizes the grid to one fixed-width column per member so it scrolls horizontally.
    private void bindMembers(ViewHolder holder, ArrayList<GroupBean> members) {
        // For example, with a columnWidth of 160 px and 3 members the grid is 480 px wide with 3
        // columns. An empty list gives a width of 0 and zero columns.
        int memberCount = members.size();
        int width = memberCount * columnWidth;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        holder.memberGrid.setLayoutParams(params);

        holder.memberGrid.setColumnWidth(columnWidth);
        holder.memberGrid.setStretchMode(GridView.NO_STRETCH);
        holder.memberGrid.setNumColumns(memberCount);
        // The grid is made non-clickable, disabled and unpressed so its member cells do not take
        // taps; memberListLayout carries the row's click listener.
        holder.memberGrid.setClickable(false);
        holder.memberGrid.setEnabled(false);
        holder.memberGrid.setPressed(false);
    }

    private class ViewHolder {
        TextView titleView;

        TextView memberCountView;

        TextView actionView;

        ImageView arrowView;

        RelativeLayout actionLayout;

        ImageView avatarView;

        GridView memberGrid;

        LinearLayout memberListLayout;
    }
}
