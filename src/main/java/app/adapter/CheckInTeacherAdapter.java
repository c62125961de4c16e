/*
 * Lists a teacher's check-in sessions with swipe-to-delete rows. getView recycles a row, closes
 * any panel left open, attaches a shared panel listener and binds the record. A tap on the content
 * opens the detail screen. A tap on the delete view closes the panel, shows a confirm dialog, and
 * after confirmation runs DeleteCheckInTask through DeleteConfirmListener. Swiping is enabled only
 * for managers or for the user who created the record. openedLayout tracks the single open row
 * through PanelStateListener.
 */
package app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CheckInRecord;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.CheckInDetailActivity;
import com.galsavio.mosoteach.CheckInTeacherActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.view.SlidingDeleteLayout;

import app.util.BaseUtils;
import app.util.LogUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 教师签到界面数据Adapter
 *
 */
public class CheckInTeacherAdapter extends BaseListAdapter<CheckInRecord> implements
        View.OnClickListener {

    /**
     * Package-visible so the delete task can show and dismiss dialogs and start screens on the
     * activity.
     */
    CheckInTeacherActivity activity;

    /**
     * A new listener is created for each confirmation, so it always carries the position being
     * deleted.
     */
    private DialogInterface.OnClickListener deleteListener;

    /** 当前已打开的数据对象 */
    private SlidingDeleteLayout openedLayout;
    /**
     * Created on the first getView call and then shared by every row.
     */
    private PanelStateListener panelListener;
    /**
     * Its createrId decides whether a record's release label is shown.
     */
    private ClazzCourseBean clazzCourse;
    /**当前用户的id*/
    private String userId;

    /**缓存是否是讲师或者管理者对象*/
    private ClassInfo checkInInfo;

    /**
     * The class info, course and current user id are read once here and used for every row bound
     * later.
     */
    public CheckInTeacherAdapter(CheckInTeacherActivity activity, ArrayList<CheckInRecord> items) {
        super(activity.getApplicationContext(), items);
        this.activity = activity;
        checkInInfo=activity.getClassInfo();
        clazzCourse = activity.getClazzCourse();
        userId = MTApp.getInstance().getUserInfo().userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherItemHolder holder = null;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.check_in_teacher_item_layout);
            holder = new TeacherItemHolder();
            holder.slidingLayout = (SlidingDeleteLayout) convertView.findViewById(R.id.check_in_teacher_sdl);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.check_in_teacher_rl_content);
            holder.description = (TextView) convertView.findViewById(R.id.check_in_teacher_description_tv);
            holder.title = (TextView) convertView.findViewById(R.id.check_in_teacher_title_tv);
            holder.time = (TextView) convertView.findViewById(R.id.check_in_teacher_time_tv);
            holder.deleteView = (TextView) convertView.findViewById(R.id.check_in_tea_delete_tv);
            holder.releaseView=(TextView) convertView.findViewById(R.id.check_in_teacher_release_view);

            holder.contentLayout.setOnClickListener(this);
            holder.deleteView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (TeacherItemHolder) convertView.getTag();
        }

        // A recycled row may still be swiped open, so it is closed before a different record is
        // bound into it.
        if (holder.slidingLayout != null && holder.slidingLayout.isOpen()) {
            holder.slidingLayout.close();
        }

        if (null == panelListener) {
            panelListener = new PanelStateListener();
        }
        holder.slidingLayout.setPanelListener(panelListener);

        bindHolder(holder, position);
        return convertView;
    }

    private void bindHolder(TeacherItemHolder holder,int position) {
        // Both clickable views carry the row position, and onClick reads it back to find the
        // record.
        holder.contentLayout.setTag(R.id.position_id, position);
        holder.deleteView.setTag(R.id.position_id, position);
        final CheckInRecord record = getItem(position);
        String time = record.openTime;
        if (TextUtils.isEmpty(time)) {
            holder.title.setText(null);
            holder.time.setText(null);
        } else {
            holder.title.setText(time.substring(0, time.indexOf(" "))
                    + " " + formatWeekday(time) + " 签到");
            // This keeps the text from after the first space up to the last colon, so a time
            // written as hh:mm:ss shows as hh:mm.
            holder.time.setText(time.substring(time
                    .indexOf(" ") + 1, time.lastIndexOf(":")));
        }
        holder.description.setText(context.getString(
                R.string.check_in_index_description,
                record.checkinCount,
                record.memberCount));

        // The operator's role and name are shown only when releasing is enabled and the operator
        // is not the course creator.
        if (checkInInfo.releaseEnabled && !TextUtils.equals(record.operaterId, clazzCourse.createrId)) {
            holder.releaseView.setText(getString(R.string.res_release_role,record.operaterRole,record.operaterName));
        }else{
            holder.releaseView.setText(null);
        }
        // 讲师和管理者能够操作
        if (!checkInInfo.managerRole && !TextUtils.equals(userId, record.operaterId)) {
            // Swiping, and with it deletion, is allowed only for managers or for the user who
            // operated this record.
            holder.slidingLayout.disableSwipe();
        } else {
            holder.slidingLayout.enableSwipe();
        }

    }

    @Override
    public void onClick(View v) {
        SlidingDeleteLayout layout;
        int position;
        switch (v.getId()) {
            case R.id.check_in_teacher_rl_content:
                openDetail(v);
                break;
            case R.id.check_in_tea_delete_tv:
                position = (Integer) v.getTag(R.id.position_id);
                // The delete view's direct parent is taken to be the sliding layout, and it is
                // closed before the prompt appears.
                layout = (SlidingDeleteLayout) v.getParent();
                layout.close();
                // The stored position may be past the end if the list shrank after the row was
                // bound. Such taps are ignored.
                if (position <= (getCount() - 1)) {
                    confirmDelete(position);
                }
                break;
            default:
                break;
        }
    }

    /** 弹出确认删除的弹出框并修改数据 */
    private void confirmDelete(int position) {
        deleteListener = new DeleteConfirmListener(this, position);
        activity.showConfirmCancelDialog(activity.getConfirmIds(),
                activity.getString(R.string.delete_prompt_text), deleteListener);
    }

    /**
     * Called from DeleteConfirmListener once the user confirms, and runs on the shared
     * BaseAsyncTask executor.
     */
    void deleteCheckIn(int position) {
        new DeleteCheckInTask(this, position).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    void showDeleteError(int resultCode) {
        activity.handleResultCode(resultCode);
    }

    /**
     * Closes the row's panel if it is open, then opens the detail screen for the tapped record.
     * The bounds and null checks on the record each end the method without navigating.
     */
    private void openDetail(View v) {
        ViewParent viewParent = v.getParent();
        if (viewParent != null && viewParent instanceof SlidingDeleteLayout) {
            SlidingDeleteLayout layout = (SlidingDeleteLayout) viewParent;
            if (layout.isOpen()) {
                layout.close();
            }
        }

        int position = (Integer) v.getTag(R.id.position_id);
        if (position <= (getCount() - 1)) {
            CheckInRecord bean = null;
            bean = getItem(position);
            if (bean == null) {
                LogUtil.info(getClass().getSimpleName(), "openMemberDetail   bean =null");
                return;
            }
            // The activity is flagged for auto-refresh before the detail screen is opened.
            activity.setAutoRefresh(true);
            Intent intent = new Intent(context, CheckInDetailActivity.class);
            // The detail screen receives the check-in id, a settype flag of false and the operator
            // id.
            intent.putExtra("com.galsavio.mosoteach.checkin_Id", bean.checkinId);
            intent.putExtra("com.galsavio.mosoteach.checkin_teacher_settype",false);
            intent.putExtra("com.galsavio.mosoteach.operate.id",bean.operaterId);
            activity.startActivity(intent);
            // 转跳到签到条详情
        }
    }


    /**
     * @return 当前已打开的数据对象 根据当前对象判断是否已有其他对象被打开
     */
    public SlidingDeleteLayout getOpenedLayout() {
        return openedLayout;
    }

    /**
     * @param openedLayout
     *            当前正在被操作的数据对象
     */
    public void setOpenedLayout(SlidingDeleteLayout openedLayout) {
        this.openedLayout = openedLayout;
    }

    /**
     * 记录当前被打开的滑动项
     */
    private class PanelStateListener  implements SlidingDeleteLayout.PanelListener {

        @Override
        public void onPanelOpened(SlidingDeleteLayout slidingLayout) {
           // Opening a panel replaces the tracked row, so only the latest opened row is
           // remembered.
           setOpenedLayout(slidingLayout);
        }

        @Override
        public void onPanelClosed(SlidingDeleteLayout slidingLayout) {
           // Only the tracked row closing clears the tracked row.
           if (getOpenedLayout() == slidingLayout) {
               setOpenedLayout(null);
           }
        }
    }

    /**格式化计算星期几*/
    public static String formatWeekday(String date) {
        // The same parsing as in CheckInHistoryAdapter applies: only the leading yyyy-MM-dd part
        // is read, then turned into a full weekday name.
        Date dt = parseDate(date);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(dt);
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        date = formatter.format(mCalendar.getTime());
        return date;
    }

    public static Date parseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.parse(date, new ParsePosition(0));
    }

    /**
     * Caches the row's views. slidingLayout is the parent that hosts the content and delete views.
     */
    class TeacherItemHolder {
        TextView title;
        TextView description;
        TextView time;
        RelativeLayout contentLayout;
        SlidingDeleteLayout slidingLayout;
        TextView deleteView;
        TextView releaseView;
    }
}
