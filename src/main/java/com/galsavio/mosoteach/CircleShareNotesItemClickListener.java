/*
 * Toggles a circle's selection in the note editor's circle picker, keeping the tapped bean's
 * selected flag, the row's check image and selectedCircleIds in step, with a limit of nine
 * circles. Every tap first sets publishVisibility to "Y", even when the limit blocks the
 * selection. The footer then follows the count. Any selection shows the circle check, hides the
 * private check, enables the done button and shows the count; none hides the count and disables
 * done.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.bean.CircleBean;

/**
 * 点击事件
 * 
 *
 */
class CircleShareNotesItemClickListener implements AdapterView.OnItemClickListener {
    final CircleShareNotesActivity activity;

    CircleShareNotesItemClickListener(CircleShareNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.publishVisibility = "Y";
        // The tapped bean is kept on the activity as selectedPost and is replaced on each tap.
        activity.selectedPost = (CircleBean) parent.getItemAtPosition(position);
        ImageView isCheckedView = (ImageView) view.findViewById(R.id.circle_is_checked_id);
        if (activity.selectedCircleIds.contains(activity.selectedPost.id)) {
            activity.selectedPost.selected = false;
            isCheckedView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_off));
            activity.selectedCircleIds.remove(activity.selectedPost.id);
        } else {
            // Example: with nine ids selected, tapping a tenth circle shows a toast and returns
            // before the footer update.
            if (activity.selectedCircleIds.size() >= 9) {
                ToastUtil.showResource(R.string.checked_circles_over_handerd);
                return;
            }
            activity.selectedPost.selected = true;
            activity.selectedCircleIds.add(activity.selectedPost.id);
            isCheckedView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_on));
        }

        if (null != activity.selectedCircleIds && activity.selectedCircleIds.size() > 0) {
            activity.circleCheckView.setVisibility(View.VISIBLE);
            activity.privateCheckView.setVisibility(View.GONE);
            activity.circleCompleteView.setEnabled(true);
            activity.circleCompleteView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
            activity.setViewVisibility(activity.circleCountView, View.VISIBLE);
            activity.circleCountView.setText(String.valueOf(activity.selectedCircleIds.size()));
        } else {
            activity.circleCheckView.setVisibility(View.GONE);
            activity.setViewVisibility(activity.circleCountView, View.GONE);
            activity.circleCompleteView.setEnabled(false);
            activity.circleCompleteView
            .setTextColor(BaseUtils.getAppColor(R.color.gray_line_color_e1e1e1));
        }
    }

}
