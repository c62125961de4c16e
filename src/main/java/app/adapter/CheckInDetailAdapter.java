/*
 * Binds one row per check-in record on the check-in detail screen. The list is shown as two
 * groups, not checked in and then checked in, and each group's header carries a head count set
 * from outside. getView inflates or recycles a row and sets whether the selection icon is shown.
 * bindHolder then fills in the name, avatar, header and a status line. Checked-in rows show a
 * distance line, and the other rows show an absence reason.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.CheckInItem;
import com.galsavio.mosoteach.CheckInDetailActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.MTTextView;

import app.util.BaseUtils;

import java.util.ArrayList;

/**
 * 签到明细数据adapter
 * 
 */
public class CheckInDetailAdapter extends BaseListAdapter {

    /*是否能显示打钩以及显示签到类型*/
    private boolean checked;

    /** 布局文件根布局 */
    private RelativeLayout rootLayout;

    /** 签到IDcheckInId */
    private String checkInId;

    /** 父Activity */
    private CheckInDetailActivity activity;

    /** 未签到人的数量 */
    private int uncheckedCount;

    /** 签到人数 */
    private int checkedCount;

    private View container;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * @param checkedCount 要设置的 checkedCount
     */
    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    /**
     * @param uncheckedCount 要设置的 uncheckedCount
     */
    public void setUncheckedCount(int uncheckedCount) {
        this.uncheckedCount = uncheckedCount;
    }

    /**
     * The base adapter gets the application context, and the activity is kept for its views. The
     * root layout lookup needs the activity's content view to be set already.
     */
    public CheckInDetailAdapter(CheckInDetailActivity activity, ArrayList<CheckInItem> items,
            String checkInId) {
        super(activity.getApplicationContext(), items);
        this.checkInId = checkInId;
        this.activity = activity;
        rootLayout = (RelativeLayout) activity.findViewById(R.id.check_in_detail_root);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckInDetailHolder holder = null;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.check_in_detail_item);
            holder = new CheckInDetailHolder();
            holder.fullName = (TextView) convertView.findViewById(R.id.tv_check_in_fullname);
            holder.stuNo = (TextView) convertView.findViewById(R.id.tv_check_in_stu_no);
            holder.reasonText = (TextView) convertView.findViewById(R.id.check_in_detail_reason_tv);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_check_in_avatar);
            holder.title = (MTTextView) convertView.findViewById(R.id.check_in_detail_title);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.check_in_detail_content_rl);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.check_in_detail_checked);
            convertView.setTag(holder);
        } else {
            holder = (CheckInDetailHolder) convertView.getTag();
        }
        // The row's position is kept on the content layout so that click handling elsewhere can
        // find the record.
        holder.contentLayout.setTag(R.id.position_id, position);

        /*checkedIcon 为标记是否能验证并决定显示何种标记*/
        if (checked) {
            // In selection mode the icon is shown here, and bindHolder picks the checked or
            // unchecked image from record.selected.
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            // Outside selection mode the icon is hidden and reset to unchecked, so a recycled row
            // does not carry over a checked image.
            holder.checkedIcon.setVisibility(View.GONE);
            holder.checkedIcon.setImageDrawable(BaseUtils
                    .getAppDrawable(R.drawable.resource_multi_unchecked));
        }

        bindHolder(holder, position);
        return convertView;
    }

    /**
     * Headers depend on the rows being ordered with the not-checked-in group first and records
     * sharing a checkinFlag kept next to each other.
     */
    private void bindHolder(CheckInDetailHolder holder, int position) {
        CheckInItem record = (CheckInItem) getItem(position);
        CheckInItem preRecord = (CheckInItem) getItem(position - 1);
        holder.fullName.setText(record.fullName);
        holder.stuNo.setText(record.studentNo);
        loadImage(holder.avatar, record.avatarUrl, R.drawable.img_details_nothing);
        holder.contentLayout.setVisibility(View.VISIBLE);
        // Row 0 always carries the not-checked-in header. When uncheckedCount is 0 the row's
        // content is hidden, so only that header shows.
        if (position == 0) {
            holder.title.setText(R.string.not_check_in);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setRightText(context.getString(R.string.person_text, uncheckedCount));

            if (uncheckedCount == 0) {
                holder.contentLayout.setVisibility(View.GONE);
            }
        } else {
            // A header appears where checkinFlag changes from the previous row. Flags N, N, Y, Y
            // put headers on rows 0 and 2, and rows 1 and 3 hide theirs.
            if (preRecord == null || !record.checkinFlag.equals(preRecord.checkinFlag)) {
                if ("Y".equals(record.checkinFlag)) {
                    holder.title.setText(R.string.already_check_in);
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title
                            .setRightText(context.getString(R.string.person_text, checkedCount));
                }
                // At a group boundary with checkedCount 0, the row content is hidden and only the
                // header remains.
                if (checkedCount == 0) {
                    holder.contentLayout.setVisibility(View.GONE);
                }
            } else {
                holder.title.setVisibility(View.GONE);
            }
        }

        if ("Y".equals(record.checkinFlag)) {
            holder.reasonText.setText(getDistanceText(record));
        } else {
            holder.reasonText.setText(getReasonText(record.absenceType));
        }

        if (checked) {
            if (record.selected) {
                holder.checkedIcon.setImageDrawable(BaseUtils
                        .getAppDrawable(R.drawable.resource_checked));
            } else {
                holder.checkedIcon.setImageDrawable(BaseUtils
                        .getAppDrawable(R.drawable.resource_multi_unchecked));
            }
        }
    }

    /**
     * Maps an absence code to its label. Null or unrecognised codes give an empty string.
     */
    private String getReasonText(String signedFlag) {
        String reasonText = "";
        if ("AB".equals(signedFlag)) {
            reasonText = context.getString(R.string.absence_from_duty);
        }
        else if ("EL".equals(signedFlag)) {
            reasonText = context.getString(R.string.leave_early_text);
        }
        else if ("IL".equals(signedFlag)) {
            reasonText = context.getString(R.string.leave_for_personal_ill);
        }
        else if ("LT".equals(signedFlag)) {
            reasonText = context.getString(R.string.leave_for_personal_late);
        }
        else if ("PL".equals(signedFlag)) {
            reasonText = context.getString(R.string.leave_for_personal_affairs);
        }
        return reasonText;
    }

    /**
     * Checks run in a fixed order: teacher GPS range first, then whether the student reported a
     * position, then whether that position is valid, and only then the distance.
     */
    private String getDistanceText(CheckInItem record) {
        // 上课时教师GPS没打开，直接显示“教师没有开启GPS”
        if (!record.inRange) {
            return getString(R.string.teacher_not_open_gps_text);
        }
        // （1）学生没有开启GPS显示“没有开启GPS”
        if (!record.reportPosFlag) {
            return BaseUtils.getAppString(R.string.not_open_gps_text);
        }
        if (!record.posValidFlag) {
            // （2）学生GPS未初始化,就显示：“没有获取GPS信息”
            return BaseUtils.getAppString(R.string.not_get_gps_info_text);
        }
        // A distance of 2500 is passed through formatThousands into the kilometre text. Anything
        // over 50000 shows the 50 km+ text, and exactly 50000 still takes the formatted branch.
        if (record.distance >= 1000) { 
            // 超过50KM时，显示距你50km+
            if (record.distance > 50 * 1000) { 
                return getString(R.string.distance_more_than_50_km_text);
            } else {
                return String.format(
                        BaseUtils.getAppString(R.string.away_from_you_kilometer_text),
                        BaseUtils.formatThousands(record.distance));
            }
        } else {
            // A negative distance means no position was obtained. Values from 0 up to 1 all show
            // as 1 metre, and values from above 1 up to 999 show the distance itself.
            if (record.distance < 0) { // 距离为负表示没有获取到GPS信息
                return BaseUtils.getAppString(R.string.not_get_gps_info_text);
            } else if (record.distance <= 1) {
                // 1米以内都显示为1米
                return String.format(
                        BaseUtils.getAppString(R.string.away_from_you_meter_text),
                        1);
            }
            // 剩下的显示 距你\d+Mm（单位应该只有米，而且是在千米以内）
            return String.format(
                    BaseUtils.getAppString(R.string.away_from_you_meter_text),
                    record.distance);
        }
    }

    /**
     * Caches one row's child views. It is stored as the row's tag so recycled rows skip the
     * findViewById calls.
     */
    class CheckInDetailHolder {
        TextView fullName;
        TextView stuNo;
        TextView reasonText;
        ImageView avatar;
        MTTextView title;
        RelativeLayout contentLayout;
        ImageView checkedIcon;
    }
}
