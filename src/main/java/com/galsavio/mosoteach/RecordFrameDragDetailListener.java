/*
 * Drags the floating record button on the homework detail screen and tells a drag from a tap.
 * ACTION_DOWN stores the raw start point; each ACTION_MOVE moves the frame by the change, keeps it
 * on screen and adds to a running distance. On ACTION_UP, a total of 10 px or less per axis counts
 * as a tap that toggles recording; a longer drag snaps the frame to the nearer side. The drag
 * state lives in activity fields that RecordTimerHandler reads each tick.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

import app.util.LogUtil;

class RecordFrameDragDetailListener implements View.OnTouchListener {

    final HomeWorkDetailActivity activity;

    RecordFrameDragDetailListener(HomeWorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // isUploading marks a touch on the record icon; a later short ACTION_UP clears the mark
        // and toggles recording.
        if (v.getId() == R.id.record_frame_imageview_id) {
            activity.isUploading = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for the icon and its inner layout leaves their own handling in
                // place.
                if (R.id.record_frame_imageview_id != v.getId()
                        && R.id.record_frame_linear_id != v.getId()) {// 录音图标及其内部布局不参与拖动
                    // 取得最初按下时的坐标
                    activity.touchX = event.getRawX();
                    activity.touchY = event.getRawY();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (R.id.record_frame_imageview_id != v.getId()
                        && R.id.record_frame_linear_id != v.getId()) {// 录音图标及其内部布局不参与拖动
                    // Movement since the last event: a finger going from x 100 to 130 gives 30, so
                    // a left edge at 20 moves to 50.
                    float changeX = (int) event.getRawX() - activity.touchX;// 实时变化的X坐标
                    float changeY = (int) event.getRawY() - activity.touchY;// 实时变化的Y坐标
                    // Movement is summed as absolute values, so small moves of 4, -5 and 3 px
                    // total 12 and count as a drag.
                    activity.unusedWidth += Math.abs(changeX);// 记录坐标变化的偏移量(不算负号)
                    activity.unusedHeight += Math.abs(changeY);
                    // While isPlaying is true, RecordTimerHandler reapplies these bounds to
                    // detailLayout every second.
                    if (activity.unusedWidth > 10 || activity.unusedHeight > 10) {// 如果X轴或者Y轴方向需要刷新,表示用拖动布局
                        activity.isPlaying = true;// 设置需要刷新的标记
                    }
                    // 按照这个坐标的变化,改变布局显示的位置,以达到实时拖动的效果
                    activity.unusedCountA = (int) (v.getLeft() + changeX);
                    activity.unusedCountB = (int) (v.getTop() + changeY);
                    activity.unusedCountC = (int) (v.getRight() + changeX);
                    activity.unusedCountD = (int) (v.getBottom() + changeY);

                    // 限定控件只能在屏幕内移动
                    if (activity.unusedCountA < 0) {
                        activity.unusedCountA = 0;
                        activity.unusedCountC = activity.unusedCountA + v.getWidth();
                    }
                    // Each edge clamp also moves the opposite edge, so the frame keeps its width
                    // and height.
                    if (activity.unusedCountC > activity.screenWidth) {
                        activity.unusedCountC = activity.screenWidth;
                        activity.unusedCountA = activity.unusedCountC - v.getWidth();
                    }
                    // The top may not rise above dip50Px.
                    if (activity.unusedCountB < activity.dip50Px) {
                        activity.unusedCountB = activity.dip50Px;
                        activity.unusedCountD = activity.unusedCountB + v.getHeight();
                    }
                    // Past the screen bottom, the bottom is set to screenHeight minus dip5Px and
                    // the top follows.
                    if (activity.unusedCountD > activity.screenHeight) {
                        activity.unusedCountD = activity.screenHeight - activity.dip5Px;
                        activity.unusedCountB = activity.unusedCountD - v.getHeight();
                    }
                    // 下面这两行代码表示,当手指移动的时候,相对于屏幕原点的坐标也要跟着变化,不然第二次移动的时候,location的参数就会是开始按下时候的
                    activity.touchX = (int) event.getRawX();
                    activity.touchY = (int) event.getRawY();
                    // 更新按钮在屏幕上的位置
                    activity.recordFrame.layout(activity.unusedCountA, activity.unusedCountB,
                            activity.unusedCountC, activity.unusedCountD);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                activity.isPlaying = false;
                // A tap resets the distances and returns false so the event goes on to the view.
                if (activity.unusedWidth <= 10 && activity.unusedHeight <= 10) {
                    if (activity.isUploading) {
                        activity.isUploading = false;
                        LogUtil.verbose("touch->click", "onClick");
                        // recordState 1 means recording, so the tap stops it; otherwise a file is
                        // prepared before recording starts.
                        if (activity.recordState == 1) {
                            activity.stopRecording();
                        } else {
                            activity.recordState = 1;
                            activity.prepareRecordFile();
                            activity.startRecording();
                        }
                    }
                    activity.unusedWidth = 0;
                    activity.unusedHeight = 0;
                    LogUtil.verbose("onTouch", "onTouch()--up-false");
                    return false;
                }
                // 松手后吸附到较近的一侧屏幕边缘
                int eachWidth = activity.screenWidth - activity.recordFrame.getLeft() - activity.recordFrame.getWidth();
                if (activity.recordFrame.getLeft() <= eachWidth) {
                    activity.detailLayout.setBounds(0, activity.unusedCountB, activity.recordFrame.getWidth(),
                            activity.unusedCountD);
                    activity.recordFrame.layout(0, activity.unusedCountB, activity.recordFrame.getWidth(),
                            activity.unusedCountD);
                }
                // Left edge when flush right: with 1080 and 200 it is 880.
                int rightEdgeLeft = activity.screenWidth - activity.recordFrame.getWidth();
                if (activity.recordFrame.getLeft() > eachWidth) {
                    activity.detailLayout.setBounds(rightEdgeLeft, activity.unusedCountB, activity.screenWidth, activity.unusedCountD);
                    activity.recordFrame.layout(rightEdgeLeft, activity.unusedCountB, activity.screenWidth,
                            activity.unusedCountD);
                }
                activity.unusedWidth = 0;
                activity.unusedHeight = 0;
                LogUtil.verbose("onTouch", "onTouch()--up-true");
                break;
            default:
                return false;
        }
        // 表示该监听是否响应完拖动事件,该方法返回false可能导致滑动的小手势识别不了
        return true;
    }
}
