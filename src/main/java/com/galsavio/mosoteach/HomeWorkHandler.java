/*
 * Main-thread handler for the homework screen that dispatches on msg.what. Messages 1 and 2 scroll
 * the main view to the bottom or top, 11 scrolls the attachment strip to its right edge, and 10
 * and 12 drive the recording countdown.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import app.util.BaseUtils;
import app.util.LogUtil;

class HomeWorkHandler extends Handler {

	final HomeWorkActivity activity;

	HomeWorkHandler(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.mainScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		case 2:
			LogUtil.debug(activity.logTag, "  SCROLLVIEW_UP ");
			activity.mainScrollView.fullScroll(ScrollView.FOCUS_UP);

			break;
		case 10:
			// Message 10 ticks once a second and re-posts itself until recordSeconds reaches 120.
			// For example, at 115 the text reads 00:05, and at 120 onRecordComplete runs and no
			// further tick is posted.
			activity.recordSeconds++;
			if (120 - activity.recordSeconds <= 10) {
				// The last ten seconds turn the text red.
				activity.recordFrameText.setTextColor(BaseUtils.getAppColor(R.color.record_topic_red_color));
			}
			if (120 - activity.recordSeconds <= 5) {
				// From five seconds left, each tick queues message 12, which sets the text white
				// and re-posts itself every second, while each tick here sets it red again.
				activity.uiHandler.sendEmptyMessageDelayed(12, 500);
			}

			activity.recordFrameText.setText(String.format("%02d:%02d", (120 - activity.recordSeconds) / 60, (120 - activity.recordSeconds) % 60));

			if (activity.recordSeconds == 120) {
				activity.onRecordComplete();
			} else {
				if (activity.isRefreshing) {
					activity.commitLayout.setBounds(activity.extraCountA, activity.extraCountB, activity.extraCountC, activity.extraCountD);
				}
				activity.uiHandler.sendEmptyMessageDelayed(10, 1000);
			}
			break;
		case 11:
			activity.attachmentScroll.scrollTo(activity.attachmentScroll.getRight(), 0);
			break;
		case 12:
			activity.recordFrameText.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
			activity.uiHandler.sendEmptyMessageDelayed(12, 1000);
			break;
		default:
			break;
		}
	}
}
