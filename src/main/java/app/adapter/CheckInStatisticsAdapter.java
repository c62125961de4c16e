/*
 * Shows per-student attendance statistics, one row per member. Each row has an avatar, name,
 * student number, counts for absence, personal leave, sick leave, lateness and early leave, and an
 * attendance percentage. getView inflates or recycles a row through a holder, and bindHolder fills
 * it from the member bean. The percentage text is coloured by band in setAttendanceRate.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.CheckInMemberBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

/**
 * 签到统计adapter
 *
 */
public class CheckInStatisticsAdapter extends BaseListAdapter {

    public CheckInStatisticsAdapter(Context context, ArrayList<CheckInMemberBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckInStatisticsHolder holder = null;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.check_in_statistics_item_layout);
            holder = new CheckInStatisticsHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_check_in_avatar);
            holder.fullName = (TextView) convertView.findViewById(R.id.tv_check_in_fullname);
            holder.stuNo = (TextView) convertView.findViewById(R.id.tv_check_in_stu_no);
            holder.absence = (TextView) convertView.findViewById(R.id.tv_absence_from_duty);
            holder.personalAffairs = (TextView) convertView.findViewById(R.id.tv_leave_for_personal_affairs);
            holder.personalIll = (TextView) convertView.findViewById(R.id.leave_for_personal_ill);
            holder.late = (TextView) convertView.findViewById(R.id.tv_leave_for_personal_late);
            holder.earlyLeave = (TextView) convertView.findViewById(R.id.tv_leave_early_text);
            holder.attendanceRate = (TextView) convertView.findViewById(R.id.tv_attendance_rate_text);
            convertView.setTag(holder);
        } else {
            holder = (CheckInStatisticsHolder) convertView.getTag();
        }
        bindHolder(holder, position);
        return convertView;
    }

    /**
     * Each count is turned into text by concatenating it with an empty string, so 3 shows as "3".
     */
    private void bindHolder(CheckInStatisticsHolder holder, int position) {
        CheckInMemberBean record = (CheckInMemberBean) getItem(position);
        loadImage(holder.avatar, record.avatarUrl, R.drawable.img_details_nothing);
        holder.fullName.setText(record.fullName);
        holder.stuNo.setText(record.studentNo);
        holder.absence.setText(record.absenceCount + "");
        holder.personalAffairs.setText(record.personalLeaveCount + "");
        holder.personalIll.setText(record.illLeaveCount + "");
        holder.late.setText(record.lateCount + "");
        holder.earlyLeave.setText(record.earlyLeaveCount + "");
        setAttendanceRate(holder.attendanceRate, record.checkinPercent);
    }

    /**
     * The bands are: below 60, 60 to 79, 80 to 99, and everything from 100 up. A rate of 75 shows
     * "75%" in the second band's colour, and a value above 100 takes the last band.
     */
    private void setAttendanceRate(TextView currentRate, int num) {
        int color = 0;
        if(num < 60) {
            color = BaseUtils.getAppColor(R.color.text_60_ff4403);
        } else if(num >=60 && num < 80) {
            color = BaseUtils.getAppColor(R.color.text_80_ffaa03);
        } else if(num >= 80 && num < 100) {
            color = BaseUtils.getAppColor(R.color.text_90_ffcc00);
        } else {
            color = BaseUtils.getAppColor(R.color.text_100_85d30a);
        }
        currentRate.setTextColor(color);
        currentRate.setText(String.valueOf(num) + "%");
    }

    /**
     * Caches the avatar and the eight text views of one statistics row.
     */
    class CheckInStatisticsHolder {
        ImageView avatar;
        TextView fullName;
        TextView stuNo;
        TextView absence;
        TextView personalAffairs;
        TextView personalIll;
        TextView late;
        TextView earlyLeave;
        TextView attendanceRate;
    }
}
