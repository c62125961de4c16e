/*
 * Drives the quiz clock one second per message: each message with what 0 carries the current
 * second count in obj. With a time limit it counts down, switches the label to the warning colour
 * in the last minute and submits the quiz at zero. Without a limit it counts elapsed time upward.
 * Each tick posts the next one through the activity's timerHandler, so the loop ends only when the
 * countdown reaches zero.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import app.util.BaseUtils;

class QuizCountdownHandler extends Handler {
    final QuizDoingActivity activity;
    QuizCountdownHandler(QuizDoingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.restSeconds = (Integer) msg.obj;
                if (activity.limitSeconds > 0) {
                    activity.restSeconds--;
                    // For example, 125 seconds left becomes 124 and shows as 02:04.
                    activity.timeTv.setText(String.format("%02d:%02d", activity.restSeconds / 60,
                        activity.restSeconds % 60));
                    if (activity.restSeconds <= 60) {
                        activity.timeTv.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                    }
                    if (activity.restSeconds == 0) {
                        if (!activity.finished) {
                            activity.submitQuiz();
                        }
                        // Breaking here without posting another message stops the clock, whether
                        // or not the quiz had already been handed in.
                        break;
                    }
                    activity.timerHandler.sendMessageDelayed(
                            activity.timerHandler.obtainMessage(0, activity.restSeconds),
                            1000);
                } else {
                    activity.restSeconds++;
                    activity.timeTv.setText(String.format("%02d:%02d", activity.restSeconds / 60,
                        activity.restSeconds % 60));
                    activity.timerHandler.sendMessageDelayed(
                            activity.timerHandler.obtainMessage(0, activity.restSeconds),
                            1000);
                }
                break;
        }
    }
}
