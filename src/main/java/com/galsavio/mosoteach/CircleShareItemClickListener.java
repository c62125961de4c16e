/*
 * Toggles a circle's selection when a row in the share list is tapped, keeping the bean's selected
 * flag, the row's check image and the activity's selectedCircleIds in step. At most nine circles
 * can be selected; a tenth tap shows a toast and changes nothing. After each toggle the footer
 * follows the count. With any selection the follow check shows, the private check hides, the count
 * appears and publishing is enabled; with none, publishing is disabled.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.bean.CircleBean;

/**
 * 分享圈子点击监听
 * 
 * 
 */
class CircleShareItemClickListener implements AdapterView.OnItemClickListener {
    final CircleShareActivity activity;

    CircleShareItemClickListener(CircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped bean is stored on the activity and replaces any earlier one.
        activity.circleBean = (CircleBean) parent.getItemAtPosition(position);
        ImageView isCheckedView = (ImageView) view.findViewById(R.id.circle_is_checked_id);
        if (activity.selectedCircleIds.contains(activity.circleBean.id)) {
            activity.circleBean.selected = false;
            isCheckedView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_off));
            activity.selectedCircleIds.remove(activity.circleBean.id);
        } else {
            // Example: with nine ids selected, tapping an unselected circle returns here, before
            // any state or footer change.
            if (activity.selectedCircleIds.size() >= 9) {
                ToastUtil.showResource(R.string.checked_circles_over_handerd);
                return;
            }
            activity.circleBean.selected = true;
            activity.selectedCircleIds.add(activity.circleBean.id);
            isCheckedView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_on));
        }

        if (activity.selectedCircleIds != null && activity.selectedCircleIds.size() > 0) {
            activity.followCheckIcon.setVisibility(View.VISIBLE);
            activity.privateCheckIcon.setVisibility(View.GONE);
            activity.setViewVisibility(activity.chooseCountView, View.VISIBLE);
            activity.chooseCountView.setText(String.valueOf(activity.selectedCircleIds.size()));
            activity.publishCompleteView.setEnabled(true);
            activity.publishCompleteView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        } else {
            activity.followCheckIcon.setVisibility(View.GONE);
            activity.setViewVisibility(activity.chooseCountView, View.GONE);
            activity.publishCompleteView.setEnabled(false);
            activity.publishCompleteView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));

        }
    }
}
