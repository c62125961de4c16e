/*
 * Binds BookInfoBean rows to member list items showing avatar, name, number, a signed experience
 * value and a date. A two-step delete runs through the adapter: BottomDelClickListener records the
 * tapped position and calls animateOpen, which reveals and rotates the row's top button and keeps
 * both buttons. TopDelClickListener then calls deleteMember, which shows loading and runs
 * RemoveStudentTask. closeExpanded undoes the rotation and clears the open state. expandedPosition
 * and the two stored buttons are the shared state that allows only one open row at a time.
 */
package app.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.BookInfoBean;
import com.galsavio.mosoteach.CPHistoryMemberActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * @ClassName MemberAdapter
 */
public class MemberAdapter extends BaseListAdapter {

    private static final String TAG = "CPHistoryMemberAdapter";

    CPHistoryMemberActivity activity;
    /**
     * -1 means no row is open; BottomDelClickListener sets it and closeExpanded restores -1.
     */
    int expandedPosition = -1; /// 选中项
    /**
     * The bottom and top buttons of the open row, kept so closeExpanded can reset them; both are
     * null when nothing is open.
     */
    private ImageView openTopBtn;
    private ImageView openBottomBtn;
    /**
     * Format strings for the experience text, loaded once in the constructor and chosen by the
     * sign of the value.
     */
    private String plusFormat;
    private String minusFormat;

    // 监听底部默认按钮事件
    View.OnClickListener bottomDelListener = new BottomDelClickListener(this);
    // 监听显示按钮事件
    View.OnClickListener topDelListener = new TopDelClickListener(this);

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    public MemberAdapter(CPHistoryMemberActivity activity, ArrayList<BookInfoBean> items) {
        super(activity, items);
        this.activity = activity;
        this.plusFormat = activity.getString(R.string.exp_plus);
        this.minusFormat = activity.getString(R.string.exp_minus);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.cp_history_member_item_layout);

            viewHodler.bottomDelBtn = (ImageView) convertView.findViewById(R.id.bottom_del_btn);
            viewHodler.topDelBtn = (ImageView) convertView.findViewById(R.id.top_del_btn);
            viewHodler.avatarView = (ImageView) convertView
                    .findViewById(R.id.cp_member_avatar_id);
            viewHodler.nameText = (TextView) convertView
                    .findViewById(R.id.cp_member_fullName_id);
            viewHodler.noText = (TextView) convertView
                    .findViewById(R.id.cp_member_studentNO_id);
            viewHodler.expText = (TextView) convertView
                    .findViewById(R.id.cp_member_expValue_id);
            viewHodler.timeText = (TextView) convertView
                    .findViewById(R.id.cp_member_time_id);

            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHolder) convertView.getTag();
        }

        BookInfoBean item = getMember(position);

        // Tags read by the click listeners: the bottom button carries the row position, and the
        // top button carries item.author plus the whole item under the top_del_btn key.
        viewHodler.bottomDelBtn.setTag(position);
        viewHodler.topDelBtn.setTag(item.author);
        viewHodler.topDelBtn.setTag(R.id.top_del_btn, item);

        loadImage(viewHodler.avatarView, item.edition);

        viewHodler.nameText.setText(item.isbn);
        viewHodler.nameText.setTag(item);
        viewHodler.noText.setText(item.language);
        // coverUrl must hold an integer string, otherwise Integer.valueOf throws
        // NumberFormatException. Zero and above use the plus format, so "5" renders through
        // plusFormat and "-3" through minusFormat with the other color.
        int exp = Integer.valueOf(item.coverUrl);
        if (exp >= 0) {
            viewHodler.expText.setText(String.format(plusFormat, item.coverUrl));
            viewHodler.expText.setTextColor(BaseUtils
                    .getAppColor(R.color.text_color_8fc31f));
        } else {
            viewHodler.expText.setText(String.format(minusFormat, item.coverUrl));
            viewHodler.expText.setTextColor(BaseUtils
                    .getAppColor(R.color.show_text_color));
        }

        viewHodler.timeText.setText(item.getDate());

        // Only the bottom button gets a listener here; the top button's listener is attached later
        // by animateOpen.
        viewHodler.bottomDelBtn.setOnClickListener(bottomDelListener);

        return convertView;
    }

    /**
     * Casts the stored element, so items must contain only BookInfoBean objects.
     */
    public BookInfoBean getMember(int position) {
        return  (BookInfoBean) items.get(position);
    }

    private class ViewHolder {
        private ImageView bottomDelBtn;
        private ImageView topDelBtn;
        private ImageView avatarView;
        public TextView nameText;
        public TextView noText;
        public TextView expText;
        public TextView timeText;
    }

    /**
     * Expects v to be the bottom button whose parent is a RelativeLayout that also holds
     * top_del_btn. It shows the top button, rotates the two buttons in opposite directions by 45
     * degrees, and records them for closeExpanded.
     */
    void animateOpen(View v) {

        RelativeLayout relativeLayout = (RelativeLayout) v.getParent();
        final ImageView topButton = (ImageView) relativeLayout.findViewById(R.id.top_del_btn);
        topButton.setVisibility(View.VISIBLE);
        topButton.setOnClickListener(this.topDelListener);

        ObjectAnimator.ofFloat(v, "rotation", 0f, -45f).start();
        ObjectAnimator.ofFloat(topButton, "rotation", 0f, 45f).start();

        setOpenButtons((ImageView) v, topButton);

    }

    /**
     * Shows the activity's loading state before starting the task, which receives this adapter and
     * the item.
     */
    void deleteMember(final String name, String exp, BookInfoBean item) {

        activity.showLoading();
        new RemoveStudentTask(MemberAdapter.this, name, exp, item).execute();

    }

    private void setOpenButtons(ImageView bottom, ImageView top) {
        openBottomBtn = bottom;
        openTopBtn = top;
    }

    /**
     * Acts only when both buttons were recorded, putting rotation back to 0 and hiding the top
     * button. If nothing was recorded, expandedPosition is left unchanged.
     */
    public void closeExpanded() {
        if (openBottomBtn != null && openTopBtn != null) {
            openBottomBtn.setRotation(0);
            openTopBtn.setRotation(0);
            openTopBtn.setVisibility(View.GONE);

            openBottomBtn = null;
            openTopBtn = null;
            expandedPosition = -1;
        }
    }
}
