/*
 * Lists circles for a CircleManageActivity in one of two forms chosen by mode. TYPE_MINE groups
 * rows under "created" and "followed" section headers that show counts set from outside. Any other
 * mode shows a follow button whose look follows the circle's followed or applying state. The
 * adapter is the click listener for every row's follow button and finds the circle through the
 * CircleBean stored in that button's tag. In TYPE_MINE a click opens an action sheet; otherwise a
 * public circle starts a background task at once, while a private one opens the apply screen for a
 * result.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.BaseUtils;

import com.galsavio.bean.CircleBean;
import com.galsavio.mosoteach.ApplyFollowPrivateCircleActivity;
import com.galsavio.mosoteach.CircleManageActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.ActionSheetDialog;

import java.util.ArrayList;

/**
 * 我的关注圈子适配器
 */
public class CircleListAdapter extends BaseListAdapter<CircleBean> implements
        View.OnClickListener {
    /**
     * Only TYPE_MINE is ever compared against mode, so TYPE_ALL, TYPE_OTHER or any other value all
     * take the non-mine branch in getView and onClick.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_MINE = 1;
    public static final int TYPE_OTHER = 2;
    /**
     * 选中的显示
     */
    int mode = TYPE_ALL;
    /**
     * This is the same list given to the base adapter, and it is used here only to spot the last
     * row for the bottom line.
     */
    ArrayList<CircleBean> circles;
    /**
     * The followed and created counts are only printed in the TYPE_MINE section headers. The
     * adapter never computes them, so the owner must set them before the list binds.
     */
    int followedCount = 0;
    private int createdCount = 0;
    /**
     * These are the string ids of the two action sheet items. showOptionsDialog styles index 0 and
     * index 1 differently.
     */
    int[] menuItems = { R.string.cancel_follow_circle_txt,
            R.string.no_follow_circle_txt };
    CircleManageActivity activity;
    ApiClient manager;
    private static final String TAG = "CircleListAdapter";

    public int getFollowedCount() {
        return followedCount;
    }

    public int getCreatedCount() {
        return createdCount;
    }

    public void setCreatedCount(int createdCount) {
        this.createdCount = createdCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    /**
     * The context is cast to CircleManageActivity, so passing any other Context throws
     * ClassCastException. The activity is later used for loading dialogs and for starting
     * activities for a result.
     */
    public CircleListAdapter(Context context, ArrayList<CircleBean> circles,
            int mode) {
        super(context, circles);
        this.activity = (CircleManageActivity) context;
        this.circles = circles;
        this.mode = mode;
        manager = ApiClient.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleBean circle = getItem(position);
        CircleViewHolder holder = null;
        if (convertView == null) {
            holder = new CircleViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.my_follow_circle_item_layout);
            holder.creatorText = (TextView) convertView
                    .findViewById(R.id.private_circle_creater_id);
            holder.divider = convertView.findViewById(R.id.private_circle_line_id);
            holder.privateIcon = (ImageView) convertView
                    .findViewById(R.id.private_circle_arrow_id);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.private_circle_icon_id);
            holder.typeCountText = (TextView) convertView
                    .findViewById(R.id.circle_manage_follow_type_count_id);
            holder.followButton = (TextView) convertView
                    .findViewById(R.id.cancel_follow_id);
            // The listener is attached only when a row is inflated. The circle tag is written
            // again on each bind, so a recycled button always points at its current circle.
            holder.followButton.setOnClickListener(this);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.circle_name_id);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.circle_icon_id);
            holder.createrText = (TextView) convertView
                    .findViewById(R.id.circle_follow_count_id);
            holder.countText = (TextView) convertView
                    .findViewById(R.id.circle_share_count_id);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line_id);
            convertView.setTag(holder);
        } else {
            holder = (CircleViewHolder) convertView.getTag();
        }

        holder.nameText.setText(String.format(BaseUtils.getAppString(R.string.circle_name_txt),
                circle.name));
        // At 10000 or more followers the count goes through formatTenThousands into
        // thousand_follow_txt; for example, 9999 uses follower_count with the raw number instead.
        if (circle.memberCount >= 10000) {
            holder.createrText.setText(String.format(
                    BaseUtils.getAppString(R.string.thousand_follow_txt),
                    BaseUtils.formatTenThousands(circle.memberCount)));
        } else {
            holder.createrText.setText(String.format(
                    BaseUtils.getAppString(R.string.follower_count), circle.memberCount));
        }
        if (circle.postCount >= 10000) {
            holder.countText.setText(String.format(
                    BaseUtils.getAppString(R.string.thousand_share_txt),
                    BaseUtils.formatTenThousands(circle.postCount)));
        } else if (circle.postCount == 0) {
            holder.countText.setText(BaseUtils.getAppString(R.string.zero_post_count));
        } else {
            holder.countText
                    .setText(String.format(
                            BaseUtils.getAppString(R.string.post_count),
                            circle.postCount));
        }

        // In TYPE_MINE, private circles the user administers fall under the "created" header and
        // every other circle falls under the "followed" header.
        if (mode == TYPE_MINE) {
            // In the created case the follow button is hidden and is not re-tagged, so it cannot
            // be clicked from this row.
            if (!circle.publicFlag && circle.admin) {
                holder.typeCountText.setText(String.format(
                        BaseUtils.getAppString(R.string.my_create_private_circle_txt),
                        getCreatedCount()));
                holder.creatorText.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.privateIcon.setVisibility(View.VISIBLE);
                holder.followButton.setVisibility(View.GONE);
            } else {
                holder.typeCountText.setText(String.format(
                        BaseUtils.getAppString(R.string.followed_circle_txt),
                        getFollowedCount()));
                holder.privateIcon.setVisibility(View.GONE);
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setTag(circle);
                if (!circle.publicFlag) {
                    holder.creatorText.setVisibility(View.VISIBLE);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    // The creator line is filled only when ownerName is non-empty.
                    if (!TextUtils.isEmpty(circle.ownerName)) {
                        holder.creatorText.setText(String.format(
                                BaseUtils.getAppString(R.string.create_by_txt),
                                circle.ownerName));
                    }
                } else {
                    holder.creatorText.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.GONE);
                }

            }
            // showHeader marks the first row of a section. The divider stays hidden on position 0
            // so the very first header has no line above it.
            if (!circle.showHeader) {
                holder.typeCountText.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.typeCountText.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // In non-mine modes there are no headers. Every row shows the follow button, tagged
            // with its circle for onClick.
            holder.followButton.setTag(circle);
            holder.followButton.setVisibility(View.VISIBLE);
            holder.typeCountText.setVisibility(View.GONE);
            holder.privateIcon.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            // followed is checked before applying. Both states disable the button and drop its
            // background, and only the plain state is enabled with the framed theme-colored style.
            if (circle.followed) {
                holder.followButton.setEnabled(false);
                holder.followButton.setText(R.string.follow_circle_txt);
                holder.followButton.setBackground(null);
                holder.followButton.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            } else if (circle.applying) {
                holder.followButton.setEnabled(false);
                holder.followButton.setText(R.string.appling_txt);
                holder.followButton.setBackground(null);
                holder.followButton.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            } else {
                holder.followButton.setEnabled(true);
                holder.followButton.setText(R.string.attention);
                holder.followButton
                        .setTextColor(BaseUtils.getAppColor(R.color.theme_color));
                holder.followButton.setBackground(BaseUtils.getAppDrawable(
                        R.drawable.btn_frame_bg_shape));
            }
            if (!circle.publicFlag) {
                holder.creatorText.setVisibility(View.VISIBLE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(circle.ownerName)) {
                    holder.creatorText.setText(String.format(
                            BaseUtils.getAppString(R.string.create_by_txt),
                            circle.ownerName));
                } else {
                    // The text is cleared explicitly so a reused row does not keep the owner name
                    // of a different circle.
                    holder.creatorText.setText("");
                }
            } else {
                holder.creatorText.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.GONE);
            }
        }
        // Only a circleType equal to "T" gets the teaching icon; anything else, including null,
        // gets learning. Calling equals on the literal means a null type cannot throw.
        if ("T".equals(circle.circleType)) {
            holder.iconView.setImageResource(R.drawable.teaching);
        } else {
            holder.iconView.setImageResource(R.drawable.learning);
        }
        // Only the row at the last index shows the bottom line; for example, with 4 circles only
        // position 3 does.
        if (position == circles.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The circle comes from the clicked view's tag, which getView sets on the follow button before
     * it can be shown.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        CircleBean circle = (CircleBean) v.getTag();
        switch (id) {
        case R.id.cancel_follow_id:
            // In TYPE_MINE the button opens the options sheet instead of acting directly.
            if (mode == TYPE_MINE) {
                showOptionsDialog(circle);
            } else {
                if (circle.publicFlag) {
                    cancelFollowCircle(circle);
                } else {
                    // Private circles need an application, so the apply screen is started with the
                    // circle as the "currentCircle" extra. It uses the activity's
                    // requestUpdateCircle code so the activity can react when it returns.
                    Intent apply = new Intent(activity,
                            ApplyFollowPrivateCircleActivity.class);
                    apply.putExtra("currentCircle", circle);
                    activity.startActivityForResult(apply, activity.requestUpdateCircle);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Builds the action sheet from menuItems. Item 0 gets text size 12, the hint color and the
     * rounded top background, and item 1 gets the menu text color. A CircleOptionListener holding
     * this adapter, the circle and the sheet handles the choice.
     */
    private void showOptionsDialog(CircleBean circle) {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(activity);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
        sheetDialog.showItems(menuItems);
        sheetDialog.setItemTextSizeAt(12, 0);
        sheetDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
        sheetDialog.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
        sheetDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.menu_text_color), 1);
        sheetDialog.setListener(new CircleOptionListener(this,
                circle,
                sheetDialog));
    }

    /**
     * Shows the activity's loading dialog first, then runs a FollowTask for the circle with an
     * empty argument array.
     */
    private void cancelFollowCircle(CircleBean circle) {
        activity.showLoadingDialog();
        FollowTask task = new FollowTask(this, circle);
        task.execute(new Object[0]);
    }

    // Called from the options dialog listener.
    void applyFollowCircle(CircleBean circle) {
        activity.showLoadingDialog();
        UnfollowTask task = new UnfollowTask(this, circle);
        task.execute(new Object[0]);
    }

    /**
     * Caches one row's views so getView looks them up only when it inflates a row.
     */
    private class CircleViewHolder {
        private TextView nameText;
        private TextView createrText;
        private TextView countText;

        private ImageView iconView;
        private TextView creatorText;
        private ImageView arrowIcon;
        private ImageView privateIcon;

        private TextView typeCountText;
        private View divider;
        private TextView followButton;
        private View bottomLine;
    }
}
