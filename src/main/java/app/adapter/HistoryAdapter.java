/*
 * Lists experience-value records in a form that depends on the role given at construction. For
 * teachers, items flagged selected become fixed-height spacer rows, and the rest become record
 * rows with an optional title header (shown when checked), avatar, name, student number, signed
 * value and time. Any other role gets a simpler row with subject, value and time. The constructor
 * reads the class info, course and current user id once; these decide whether a title header is
 * clickable and whether its release line appears. getItemViewType and getViewTypeCount keep spacer
 * views and record views apart when the list recycles rows.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.BookInfoBean;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.CPHistoryActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.view.Space;

import java.util.ArrayList;

public class HistoryAdapter extends BaseListAdapter<BookInfoBean> {
    private static final String TAG = "CPHISTORYADAPTER";

    /**
     * One holder type serves both layouts. In student rows only subjectView, expView and timeView
     * are filled, and the other fields stay null.
     */
    private class HistoryViewHolder {
        public RelativeLayout titleLayout;
        public TextView titleView;
        public ImageView avatarView;
        public TextView subjectView;
        public TextView nameView;
        public TextView studentNoView;
        public TextView expView;
        public TextView timeView;
        public View arrowView;
        public TextView releaseView;
    }

    /**
     * Only ROLE_TEACHER selects the teacher layouts in getView. Only ROLE_STUDENT collapses the
     * view types to one.
     */
    public static final int ROLE_STUDENT = 1;
    public static final int ROLE_TEACHER = 2;
    /**
     * The view types getItemViewType returns.
     */
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_SPACE = 1;
    private int role;
    /**
     * Height in pixels of teacher spacer rows, from the 24dp dimension.
     */
    private int spaceHeight;
    /**
     * Format strings that take the record's value as their argument, one for non-negative values
     * and one for negative values.
     */
    private String expPlusText;
    private String expMinusText;
    CPHistoryActivity activity;
    /**
     * Read from the activity once in the constructor. Its manageable and showRelease flags drive
     * the title header in every teacher row.
     */
    private ClassInfo classInfo;
    ClazzCourseBean userInfo;
    /**
     * Compared against each record's status to let a user open records that match their own id.
     */
    private String currentUserId;

    public HistoryAdapter(Context context,
                          ArrayList<BookInfoBean> items,
                          int role,
                          CPHistoryActivity activity) {
        super(context, items);
        this.role = role;
        spaceHeight = context.getResources().getDimensionPixelSize(R.dimen.dip_24);
        expPlusText = context.getString(R.string.exp_plus);
        expMinusText = context.getString(R.string.exp_minus);
        this.activity = activity;
        classInfo = this.activity.getClassInfo();
        userInfo = this.activity.getClazzCourse();
        currentUserId = MTApp.getInstance().getUserInfo().userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rv = null;
        // In teacher mode the choice is made per item, so one list can mix spacer rows and record
        // rows.
        if (ROLE_TEACHER == this.role) {
            BookInfoBean bookInfo = getItem(position);
            if (bookInfo.selected) {
                rv = getSpaceView(position, bookInfo, convertView, parent);
            } else {
                rv = getTeacherView(position, bookInfo, convertView, parent);
            }
        } else {
            rv = getStudentView(position, convertView, parent);
        }

        return rv;
    }

    private View getTeacherView(final int position,
                                BookInfoBean bookInfo,
                                View convertView,
                                ViewGroup parent) {
        HistoryViewHolder holder = null;
        if (null == convertView) {
            holder = new HistoryViewHolder();
            convertView =
                    BaseUtils.inflateViewWithParent(context,
                                                    parent,
                                                    R.layout.cp_history_item_teacher_layout);
            holder.titleLayout =
                    (RelativeLayout) convertView.findViewById(R.id.cpHistory_title_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.cpHistory_title_id);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.cpHistory_avatar_id);
            holder.nameView = (TextView) convertView.findViewById(R.id.cpHistory_fullName_id);
            holder.studentNoView = (TextView) convertView.findViewById(R.id.cpHistory_studentNO_id);
            holder.expView = (TextView) convertView.findViewById(R.id.cpHistory_expValue_id);
            holder.timeView = (TextView) convertView.findViewById(R.id.cpHistory_time_id);
            holder.arrowView = convertView.findViewById(R.id.cpHistory_right_arrow);
            holder.releaseView = (TextView) convertView.findViewById(R.id.cpHistory_release_view);
            // The listener is attached once, when the row is created. Per-row data travels in the
            // title layout's tags, which are rewritten on every bind.
            holder.titleLayout.setOnClickListener(titleClickListener);

            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // The title header and its release line are bound only for checked items; other rows hide
        // the header.
        if (bookInfo.checked) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            bindReleaseRole(holder, bookInfo);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        loadImage(holder.avatarView, bookInfo.edition);
        holder.titleView.setText(bookInfo.publisher);
        holder.nameView.setText(bookInfo.isbn);
        holder.studentNoView.setText(bookInfo.language);
        // coverUrl must parse as an integer, otherwise Integer.valueOf throws
        // NumberFormatException. Zero counts as non-negative, so "0" and "5" use exp_plus in
        // green, while "-3" uses exp_minus in the other color.
        if (Integer.valueOf(bookInfo.coverUrl) >= 0) {
            holder.expView.setText(String.format(expPlusText, bookInfo.coverUrl));
            holder.expView.setTextColor(BaseUtils.getAppColor(R.color.text_color_8fc31f));
        } else {
            holder.expView.setText(String.format(expMinusText, bookInfo.coverUrl));
            holder.expView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
        }
        holder.timeView.setText(bookInfo.getDate());
        // The default tag holds the summary and the keyed tag holds the position, so
        // titleClickListener can read both from the clicked view.
        holder.titleLayout.setTag(bookInfo.summary);
        holder.titleLayout.setTag(R.id.cpHistory_title_layout, position);

        // The header is clickable, with its arrow shown, when the class is manageable or when the
        // record's status equals the current user id. Otherwise it is disabled and the arrow
        // hidden.
        if (classInfo.manageable) {
            setEnabled(holder.titleLayout, true);
            setViewVisibility(holder.arrowView, View.VISIBLE);
        } else if (!classInfo.manageable && TextUtils.equals(bookInfo.status, currentUserId)) {
            setEnabled(holder.titleLayout, true);
            setViewVisibility(holder.arrowView, View.VISIBLE);
        } else {
            setEnabled(holder.titleLayout, false);
            setViewVisibility(holder.arrowView, View.GONE);
        }

        return convertView;
    }

    /**
     * Shows a release line naming remark and tag when the class has showRelease set and the
     * record's status differs from the course creator id.
     */
    private void bindReleaseRole(HistoryViewHolder holder, BookInfoBean bookInfo) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        if (classInfo.showRelease && (!TextUtils.equals(userInfo.createrId, bookInfo.status))) {
            setViewVisibility(holder.releaseView, View.VISIBLE);
            holder.releaseView.setText(getString(R.string.res_release_role,
                                                  bookInfo.remark,
                                                  bookInfo.tag));
            // Passing 0 as the subject removes CENTER_VERTICAL from the title. The other branch
            // adds it back, and both must run because a recycled row keeps the last rule it was
            // given.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.titleView.setLayoutParams(layoutParams);
        } else {
            setViewVisibility(holder.releaseView, View.GONE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A recycled convertView is returned unchanged. This holds only because getItemViewType sends
     * spacer positions a spacer view and never a record row.
     */
    private View getSpaceView(int position,
                              BookInfoBean bookInfo,
                              View convertView,
                              ViewGroup parent) {
        if (null == convertView) {
            // Space has no holder and no tag. It gets AbsListView params so the list honors the
            // full width and the spaceHeight height.
            convertView = new Space(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                     spaceHeight));
        }
        return convertView;
    }

    /**
     * Inflates the student layout and binds subject, signed value and date. Its value coloring is
     * the same as in teacher rows.
     */
    private View getStudentView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder = null;
        if (null == convertView) {
            holder = new HistoryViewHolder();
            convertView =
                    BaseUtils.inflateViewWithParent(context,
                                                    parent,
                                                    R.layout.cp_history_item_student_layout);
            holder.subjectView = (TextView) convertView.findViewById(R.id.cpHistory_subject_id);
            holder.expView = (TextView) convertView.findViewById(R.id.cpHistory_expValue_id);
            holder.timeView = (TextView) convertView.findViewById(R.id.cpHistory_time_id);

            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        BookInfoBean mBook = getItem(position);
        holder.subjectView.setText(mBook.publisher);
        if (Integer.valueOf(mBook.coverUrl) >= 0) {
            holder.expView.setText(String.format(expPlusText, mBook.coverUrl));
            holder.expView.setTextColor(BaseUtils.getAppColor(R.color.text_color_8fc31f));
        } else {
            holder.expView.setText(String.format(expMinusText, mBook.coverUrl));
            holder.expView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
        }
        holder.timeView.setText(mBook.getDate());

        return convertView;
    }

    /**
     * Students always get VIEW_TYPE_ITEM. Teachers get VIEW_TYPE_SPACE for spacer rows and
     * VIEW_TYPE_ITEM for record rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (ROLE_STUDENT == this.role) {
            return VIEW_TYPE_ITEM;
        }

        BookInfoBean bookInfo = getItem(position);
        return bookInfo.selected ? VIEW_TYPE_SPACE : VIEW_TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 2 for every role other than student, matching the two values getItemViewType can
        // return in that case.
        return (ROLE_STUDENT != this.role) ? 2 : 1;
    }

    /**
     * Created when the adapter is constructed and shared by every teacher row's title layout.
     */
    View.OnClickListener titleClickListener = new HistoryGroupClickListener(this);
}
