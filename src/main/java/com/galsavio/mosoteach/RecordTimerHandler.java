/*
 * Runs the recording countdown and small scroll and blink tasks of the homework detail screen on
 * the handler's thread. Message 10 is a one-second tick: it counts up to 120, shows the time left
 * as mm:ss, turns red in the last 10 seconds, and either completes the recording or posts the next
 * tick. Message 11 scrolls the attachment strip; message 12 turns the time text white and posts
 * itself again.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

import app.util.BaseUtils;

class RecordTimerHandler extends Handler {

    final HomeWorkDetailActivity activity;

    RecordTimerHandler(HomeWorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                activity.recordTicks++;
                // Time left from a 120-tick limit, e.g. after 55 ticks 65 remain.
                int leftTime = 120 - activity.recordTicks;
                if (leftTime <= 10) {
                    activity.recordText.setTextColor(BaseUtils.getAppColor(R.color.record_topic_red_color));
                }

                // 最后 5 秒的特殊提示处理
                if (leftTime <= 5) {
                    activity.handler.sendEmptyMessageDelayed(12, 500L);
                }

                // 65 seconds left shows as "01:05".
                activity.recordText.setText(String.format("%02d:%02d",
                        leftTime / 60,
                        leftTime % 60));

                // 录音时长达到最大值
                if (activity.recordTicks == 120) {
                    activity.completeRecord();
                } else {
                    // During a drag the floating frame's bounds are reapplied to detailLayout.
                    if (activity.isPlaying) {
                        activity.detailLayout.setBounds(
                                activity.unusedCountA,
                                activity.unusedCountB,
                                activity.unusedCountC,
                                activity.unusedCountD);
                    }
                    activity.handler.sendEmptyMessageDelayed(
                            10,
                            1000L);
                }
                break;
            case 11:
                // Scrolls to the strip's right coordinate so the newest attachments at the end are
                // shown.
                activity.attachmentScrollView.scrollTo(activity.attachmentScrollView.getRight(), 0);
                break;
            // blink recording total time.
            case 12:
                activity.recordText.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                activity.handler.sendEmptyMessageDelayed(12,
                        1000L);
                break;
            default:
                break;
        }
    }
}
