/*
 * Lists a student's past check-ins with one row per record. Each row shows the opening date with
 * its weekday name and a status. The status is the checked-in label for flag Y, an absence reason
 * for flag N, and empty for any other flag. getView recycles rows through a holder, and bindHolder
 * builds the time line with formatWeekday and fills the reason through bindReason.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.CheckInRecord;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 签到历史adapter
 *
 */
public class CheckInHistoryAdapter extends BaseListAdapter {
    /**
     * These are the two checkinFlag values this adapter tells apart.
     */
    private static final String YES_FLAG = "Y";
    private static final String NO_FLAG = "N";

    public CheckInHistoryAdapter(Context context, ArrayList<CheckInRecord> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckInHistoryHolder holder = null;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.check_in_student_history_item);
            holder = new CheckInHistoryHolder();
            holder.reasonText = (TextView) convertView.findViewById(R.id.check_in_index_stu_reason_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.check_in_index_stu_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (CheckInHistoryHolder) convertView.getTag();
        }
        bindHolder(position, holder);
        return convertView;
    }

    private void bindHolder(int position, CheckInHistoryHolder holder) {
        CheckInRecord record = (CheckInRecord) getItem(position);
        String time = record.openTime;
        // An empty or null openTime clears the text, so a recycled row does not show another
        // record's time.
        if (TextUtils.isEmpty(time)) {
            holder.timeText.setText(null);
        } else {
            // openTime is expected as a date, a space and then a time. The date part is kept, and
            // the weekday name plus the check-in suffix are added after it.
            time = time.substring(0, time.indexOf(" ")) + " " + formatWeekday(time) + " 签到";
            holder.timeText.setText(time);
        }

        bindReason(holder.reasonText, record);
    }

    private void bindReason(TextView reason, CheckInRecord record) {
        String r = "";
        if (YES_FLAG.equals(record.checkinFlag)) {
            r = context.getString(R.string.already_check_in);
        }
        else if (NO_FLAG.equals(record.checkinFlag)) {
            r = getReasonText(record.absenceType);
        }
        reason.setText(r);
    }

    /**
     * Unknown or null codes give an empty string, which leaves the reason text blank.
     */
    private String getReasonText(String reasonCode) {
        String reasonText = "";
        if ("AB".equals(reasonCode)) {
            reasonText = context.getString(R.string.absence_from_duty);
        }
        else if ("EL".equals(reasonCode)) {
            reasonText = context.getString(R.string.leave_early_text);
        }
        else if ("IL".equals(reasonCode)) {
            reasonText = context.getString(R.string.leave_for_personal_ill);
        }
        else if ("LT".equals(reasonCode)) {
            reasonText = context.getString(R.string.leave_for_personal_late);
        }
        else if ("PL".equals(reasonCode)) {
            reasonText = context.getString(R.string.leave_for_personal_affairs);
        }
        return reasonText;
    }
    
    /** 格式化计算星期几 */
    public static String formatWeekday(String date) {
        // parseDate reads only the leading yyyy-MM-dd part, so the time after it is ignored. EEEE
        // then gives the full weekday name in the default locale.
        Date dt = parseDate(date);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(dt);
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        date = formatter.format(mCalendar.getTime());
        return date;
    }
    
    public static Date parseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing starts at index 0 and stops after the date pattern. It returns null if the text
        // does not begin with a date in that form.
        return formatter.parse(date, new ParsePosition(0));
    }

    /**
     * Holds the two text views of a row, stored as the row's tag so they can be reused.
     */
    class CheckInHistoryHolder {
        TextView timeText;
        TextView reasonText;
    }
}
