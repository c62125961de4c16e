/*
 * Drags the floating record button on the student homework screen and tells a drag from a tap.
 * ACTION_DOWN stores the raw start point, ACTION_MOVE moves the frame within the screen and adds
 * up the distance, and ACTION_UP either toggles recording, for a move of 10 px or less per axis,
 * or snaps the frame to the nearer side. The state is kept in HomeWorkActivity fields, including
 * the bounds used for commitLayout.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class RecordFrameDragListener implements View.OnTouchListener {

    final HomeWorkActivity activity;

    RecordFrameDragListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // isPaused marks a touch on the record icon; a short ACTION_UP consumes it to toggle
        // recording.
        if (v.getId() == R.id.student_record_frame_imageview_id) {
            activity.isPaused = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The icon and its inner layout return false, so they are never dragged.
                if (R.id.student_record_frame_imageview_id != v.getId()
                        && R.id.student_record_frame_linear_id != v.getId()) {// 录音图标及其内部布局不参与拖动
                    // 取得最初按下时的坐标
                    activity.touchX = event.getRawX();
                    activity.touchY = event.getRawY();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (R.id.student_record_frame_imageview_id != v.getId()
                        && R.id.student_record_frame_linear_id != v.getId()) {// 录音图标及其内部布局不参与拖动
                    // Change since the last event: a raw y going from 400 to 370 gives -30, moving
                    // a top of 200 to 170.
                    float changeX = (int) event.getRawX() - activity.touchX;// 实时变化的X坐标
                    float changeY = (int) event.getRawY() - activity.touchY;// 实时变化的Y坐标
                    // Absolute values are summed, so back-and-forth moves still add up toward the
                    // 10 px drag limit.
                    activity.lastTouchX += Math.abs(changeX);// 记录坐标变化的偏移量(不算负号)
                    activity.lastTouchY += Math.abs(changeY);
                    if (activity.lastTouchX > 10 || activity.lastTouchY > 10) {// 如果X轴或者Y轴方向需要刷新,表示用拖动布局
                        activity.isRefreshing = true;// 设置需要刷新的标记
                    }
                    // 按照这个坐标的变化,改变布局显示的位置,以达到实时拖动的效果
                    activity.extraCountA = (int) (v.getLeft() + changeX);
                    activity.extraCountB = (int) (v.getTop() + changeY);
                    activity.extraCountC = (int) (v.getRight() + changeX);
                    activity.extraCountD = (int) (v.getBottom() + changeY);

                    // 限定控件只能在屏幕内移动
                    if (activity.extraCountA < 0) {
                        activity.extraCountA = 0;
                        activity.extraCountC = activity.extraCountA + v.getWidth();
                    }
                    if (activity.extraCountC > activity.screenWidth) {
                        activity.extraCountC = activity.screenWidth;
                        activity.extraCountA = activity.extraCountC - v.getWidth();
                    }
                    // The top is held at dip50 or lower on screen.
                    if (activity.extraCountB < activity.dip50) {
                        activity.extraCountB = activity.dip50;
                        activity.extraCountD = activity.extraCountB + v.getHeight();
                    }
                    // The bottom may not pass maxHeight; the top follows to keep the height.
                    if (activity.extraCountD > activity.maxHeight) {
                        activity.extraCountD = activity.maxHeight;
                        activity.extraCountB = activity.extraCountD - v.getHeight();
                    }
                    // 下面这两行代码表示,当手指移动的时候,相对于屏幕原点的坐标也要跟着变化,不然第二次移动的时候,location的参数就会是开始按下时候的
                    activity.touchX = (int) event.getRawX();
                    activity.touchY = (int) event.getRawY();
                    // 更新按钮在屏幕上的位置
                    activity.recordFrame.layout(activity.extraCountA, activity.extraCountB,
                            activity.extraCountC, activity.extraCountD);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                activity.isRefreshing = false;
                // With 10 px or less per axis the gesture is a tap; the distances reset and false
                // is returned.
                if (activity.lastTouchX <= 10 && activity.lastTouchY <= 10) {
                    if (activity.isPaused) {
                        activity.isPaused = false;
                        // recordState 1 means recording, so the tap stops it; otherwise recording
                        // and its timer start.
                        if (activity.recordState == 1) {
                            activity.stopRecording();
                        } else {
                            activity.recordState = 1;
                            activity.startRecording();
                            activity.startRecordTimer();
                        }
                    }
                    activity.lastTouchX = 0;
                    activity.lastTouchY = 0;
                    return false;
                }
                // 松手后吸附到较近的一侧屏幕边缘
                int distance = activity.screenWidth - activity.recordFrame.getLeft() - activity.recordFrame.getWidth();
                if (activity.recordFrame.getLeft() <= distance) {
                    activity.commitLayout.setBounds(0, activity.extraCountB, activity.recordFrame.getWidth(),
                            activity.extraCountD);
                    activity.recordFrame.layout(0, activity.extraCountB, activity.recordFrame.getWidth(),
                            activity.extraCountD);
                }
                // Left edge for the right-side position; top and bottom stay as set by the last
                // move.
                int rightEdgeLeft = activity.screenWidth - activity.recordFrame.getWidth();
                if (activity.recordFrame.getLeft() > distance) {
                    activity.commitLayout.setBounds(rightEdgeLeft, activity.extraCountB, activity.screenWidth,
                            activity.extraCountD);
                    activity.recordFrame.layout(rightEdgeLeft, activity.extraCountB, activity.screenWidth,
                            activity.extraCountD);
                }
                activity.lastTouchX = 0;
                activity.lastTouchY = 0;
                break;
            default:
                return false;
        }
        // 表示该监听是否响应完拖动事件,该方法返回false可能导致滑动的小手势识别不了
        return true;
    }
}
