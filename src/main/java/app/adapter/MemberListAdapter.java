/*
 * Lists course members as swipeable rows showing rank, avatar, name, nickname, reading progress
 * and experience, and routes taps on those rows. getView inflates each row once into a
 * MemberViewHolder and wires this adapter as the click listener; bindItem refills the row and
 * fixes whether it can swipe open its delete panel. After a 500 ms debounce, onClick handles three
 * targets: the delete button starts a RemoveMemberTask, the row content opens the member details
 * screen for a result, and the avatar opens the image viewer. PanelStateListener keeps openLayout
 * pointing at the currently opened panel so other code can read or reset it.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dao.ClazzCourseMemberDao;
import app.util.BaseUtils;
import app.util.FileUtil;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.ImageViewerActivity;
import com.galsavio.mosoteach.MembersDetailsActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.fragement.MemberFragment;
import com.galsavio.view.SlidingDeleteLayout;
import com.galsavio.view.Space;

import java.util.ArrayList;

public class MemberListAdapter extends BaseListAdapter<GroupBean> implements View.OnClickListener {
    public static final String STU_NO_KEY = "stuNo";
    /**
     * Default value of sortField.
     */
    public static final String EXPERIENCE_VALUE_KEY = "experience_value";

    /**
     * Created lazily by RemoveMemberTask the first time a removal succeeds.
     */
    ClazzCourseMemberDao memberDao;

    /**
     * Loaded once from the assets in the constructor and shared by every row's experience text.
     */
    private Typeface typeface;

    /**
     * dip_10 in pixels; used as the right margin when the arrow is hidden and as the divider's
     * left inset.
     */
    private int marginPx;

    private int itemHeight;

    private String sortField = EXPERIENCE_VALUE_KEY;

    /**
     * Panel currently swiped open, or null; written by PanelStateListener and by setOpenLayout.
     */
    private SlidingDeleteLayout openLayout;
    private PanelStateListener panelListener;

    /**
     * Time of the previous click, accepted or not; onClick drops any click within 500 ms of it.
     */
    private long lastClickTime;

    ClazzCourseActivity activity;
    MemberFragment fragment;
    /**
     * Taken from the activity's course-owner flag once, at construction.
     */
    private boolean showDelete;
    private ClassInfo courseInfo;

    public MemberListAdapter(ClazzCourseActivity activity, MemberFragment fragment,
            ArrayList<GroupBean> items) {
        // The base class gets the application context, while the activity is kept separately for
        // starting screens and for the loading calls made by RemoveMemberTask.
        super(activity.getApplicationContext(), items);
        this.activity = activity;
        showDelete = activity.isCourseOwner;
        this.fragment = fragment;

        this.typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        this.marginPx = BaseUtils.getDimenPixelSize(context, R.dimen.dip_10);
        this.itemHeight = BaseUtils.getDimenPixelSize(context, R.dimen.dip_40);
        courseInfo = activity.getClassInfo();
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = null;
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.member_listview_item_creater);

            holder.swipeLayout = (SlidingDeleteLayout) convertView.findViewById(R.id.member_hsv);
            // 可管理且为课程创建者时出现删除按钮。
            if (courseInfo.canManage && showDelete) {
                // deleteButton is set only in this branch; otherwise it stays null, which is why
                // bindItem checks it before tagging.
                holder.deleteButton = (TextView) convertView.findViewById(R.id.member_delete_tv);
                holder.deleteButton.setOnClickListener(this);
                // One listener instance is shared by every row, so openLayout records the last
                // panel opened in any row.
                if (null == panelListener) {
                    panelListener = new PanelStateListener();
                }
                holder.swipeLayout.setPanelListener(panelListener);
            } else {
                // This setting is overwritten on every bind, where bindItem decides swipe from the
                // course role and the member's role.
                holder.swipeLayout.disableSwipe();
            }

            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.member_rl_content);
            holder.contentLayout.setOnClickListener(this);

            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.member_arrow_right_img_id);
            holder.orderText = (TextView) convertView.findViewById(R.id.member_order_id);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.member_img_src);
            holder.avatarImage.setOnClickListener(this);

            holder.fullNameText = (TextView) convertView.findViewById(R.id.member_full_name_tv);
            holder.nicknameStuNoText = (TextView) convertView.findViewById(R.id.member_nickname_stuno);
            holder.readProcessLabel = (TextView) convertView.findViewById(R.id.member_read_process_tv);
            holder.readProcessText = (TextView) convertView.findViewById(R.id.member_read_process);
            holder.readExpText = (TextView) convertView.findViewById(R.id.member_read_exp_tv);
            holder.readExpText.setTypeface(typeface);
            holder.itemDivider = (Space) convertView.findViewById(R.id.member_item_line);

            // When the course can't be managed, the arrow is hidden and the progress label and
            // experience text get a right margin of marginPx. This happens only at inflation, so
            // recycled rows keep these margins.
            if (!courseInfo.canManage) {
                holder.arrowIcon.setVisibility(View.GONE);

                ((RelativeLayout.LayoutParams) holder.readProcessLabel.getLayoutParams()).rightMargin = marginPx;
                ((RelativeLayout.LayoutParams) holder.readExpText.getLayoutParams()).rightMargin = marginPx;
            }
            holder.roleTag = (TextView) convertView.findViewById(R.id.member_role_tv_id);
            // The holder goes under the holder_id key, while the child views carry their own
            // position tags.
            convertView.setTag(R.id.holder_id, holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag(R.id.holder_id);
        }

        bindItem(holder, position);
        setSpaceMargin(holder.itemDivider, position);
        return convertView;
    }

    private void bindItem(MemberViewHolder holder, int position) {
        // A recycled row may still be swiped open from its previous member, so it is closed before
        // new data is shown.
        if (null != holder.swipeLayout && holder.swipeLayout.isOpen()) {
            holder.swipeLayout.close();
        }

        GroupBean member = getItem(position);
        setTextColorByLevel(member.ranking, holder.orderText);
        String expText = String.format(BaseUtils.getAppString(R.string.member_list_exp_text), member.expValue);
        holder.avatarImage.setTag(position);
        loadImage(holder.avatarImage, member.avatarUrl, R.drawable.img_details_nothing);
        holder.fullNameText.setText(member.name);
        holder.nicknameStuNoText.setText(member.nickName);
        holder.readProcessLabel.setText(member.readProgress + "%");
        // Characters 0 to length-3 of expText are enlarged 1.8 times, and the last three stay at
        // normal size.
        holder.readExpText.setText(BaseUtils.spanRelativeSize(expText, 0, expText.length() - 3, 1.8f));
        holder.orderText.setText(String.valueOf(member.ranking));
        setTextSizeByLength(String.valueOf(member.ranking), holder.orderText);
        holder.contentLayout.setTag(R.id.position_id, position);
        if (null != holder.deleteButton) {
            holder.deleteButton.setTag(position);
        }
        // Role 3 shows the role tag and disables swipe. The swipeMode check below runs afterwards
        // and decides the final swipe state for the other roles.
        if (member.getRoleLevel() == 3) {
            setViewVisibility(holder.roleTag, View.VISIBLE);
            holder.swipeLayout.disableSwipe();
        } else {
            setViewVisibility(holder.roleTag, View.GONE);
        }
        // Whatever getView set, swipe ends up enabled only for ROLE_TEACHER viewers on members
        // whose role level is not 3.
        if (ClassInfo.ROLE_TEACHER == this.courseInfo.role && member.getRoleLevel() != 3) {
            holder.swipeLayout.enableSwipe();
        } else {
            holder.swipeLayout.disableSwipe();
        }
    }

    /**
     * Ranks 1, 2 and 3 each get their own color; every other rank, including 0 or a negative
     * value, uses the normal text color.
     */
    private void setTextColorByLevel(int level, TextView orderText) {
        switch (level) {
        case 1:
            orderText.setTextColor(BaseUtils.getAppColor(R.color.text_color_d9534f));
            break;
        case 2:
            orderText.setTextColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
            break;
        case 3:
            orderText.setTextColor(BaseUtils.getAppColor(R.color.text_color_428bca));
            break;
        default:
            orderText.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
            break;
        }
    }

    private void setTextSizeByLength(String rankStr, TextView orderText) {
        if (TextUtils.isEmpty(rankStr)) {
            return;
        }

        // Only four-character ranks shrink: "1000" gets 12sp, while "999" and "10000" stay at
        // 14sp.
        if (rankStr.length() == 4) {
            orderText.setTextSize(12);
        } else {
            orderText.setTextSize(14);
        }
    }

    private class MemberViewHolder {
        SlidingDeleteLayout swipeLayout;

        RelativeLayout contentLayout;

        TextView orderText;

        ImageView avatarImage;
        TextView fullNameText;
        TextView nicknameStuNoText;
        TextView readProcessLabel;
        TextView readProcessText;
        TextView readExpText;
        TextView deleteButton;

        ImageView arrowIcon;

        Space itemDivider;
        private TextView roleTag;
    }

    /**
     * The last row's divider spans the full width, and all others are inset by marginPx; with 5
     * items, only position 4 gets margin 0. The params are changed in place, so every bind must
     * set the margin again.
     */
    private void setSpaceMargin(Space itemDivider, int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemDivider.getLayoutParams();

        if (position == getCount() - 1) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = marginPx;
        }
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastClickTime is updated after every click, even dropped ones. Taps at 0, 300 and 700 ms
        // accept only the first, since the 300 and 400 ms gaps are both within 500.
        if (currentTimeMillis - lastClickTime > 500) {
            switch (v.getId()) {
            case R.id.member_delete_tv:
                int position = (Integer) v.getTag();
                // The delete button's direct parent must be the SlidingDeleteLayout, because it is
                // cast here and closed before the removal starts.
                SlidingDeleteLayout swipeLayout = (SlidingDeleteLayout) v.getParent();
                swipeLayout.close();
                deleteMember(position);
                break;
            case R.id.member_rl_content:
                openDetails(v);
                fragment.hideInPutManager(v);
                break;
            case R.id.member_img_src:
                // The avatar's tag holds the row position set in bindItem.
                GroupBean member = getItem((Integer) v.getTag());
                Intent i = new Intent(activity, ImageViewerActivity.class);
                ImgViewerArguments arg = new ImgViewerArguments();
                arg.allowSave = true;
                arg.fromMiPost = false;
                // The viewer receives the full image URL and the thumbnail URL, each paired with
                // the cache path FileUtil derives from it, and is allowed to save.
                arg.url = member.avatarUrl;
                arg.filePath = FileUtil.getCacheFilePath(member.avatarUrl);
                arg.previewUrl = member.thumbUrl;
                arg.previewKey = FileUtil.getCacheFilePath(member.thumbUrl);
                i.putExtra("object", arg);
                activity.startActivity(i);
                break;
            default:
                break;
            }
        }
        lastClickTime = currentTimeMillis;
    }

    private void openDetails(View v) {
        ViewParent parent = v.getParent();
        // Closes the row's delete panel, if it is open, before leaving for the details screen.
        if (null != parent && parent instanceof SlidingDeleteLayout) {
            SlidingDeleteLayout layout = (SlidingDeleteLayout) parent;
            if (layout.isOpen()) {
                layout.close();
            }
        }
        // The position_id tag is set on contentLayout in every bind.
        int position = (Integer) v.getTag(R.id.position_id);
        Intent intent = new Intent(activity, MembersDetailsActivity.class);
        intent.putExtra("currentMemberBean", items.get(position));
        intent.putExtra("clazzCourse", activity.getCourseBean());
        // The result comes back to the fragment with REQUEST_CODE_MEMBER_DETAIL.
        fragment.startActivityForResult(intent, MemberFragment.REQUEST_CODE_MEMBER_DETAIL);
    }

    public void deleteMember(int position) {
        // Removal runs as a RemoveMemberTask, which drops the row and refreshes only when the
        // server call succeeds.
        new RemoveMemberTask(this, position).execute(new Object[0]);
    }

    // 记录当前展开的条目
    private class PanelStateListener implements SlidingDeleteLayout.PanelListener {

        @Override
        public void onPanelOpened(SlidingDeleteLayout view) {
            openLayout = view;
        }

        @Override
        public void onPanelClosed(SlidingDeleteLayout view) {
            // Clears only when the closing panel is the recorded one, so a late close from an
            // older panel does not erase a newer open one.
            if (openLayout == view) {
                openLayout = null;
            }
        }
    }

    /**
     * Lets other code find and close the panel that is currently open.
     */
    public SlidingDeleteLayout getOpenLayout() {
        return openLayout;
    }

    public void setOpenLayout(SlidingDeleteLayout openLayout) {
        this.openLayout = openLayout;
    }
}
