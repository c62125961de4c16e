/*
 * Turns one location result into the coordinates that the one-key check-in submits. It logs the
 * fix and stops locating through the activity's oneKeyDialog. It stores converted coordinates for
 * codes 61 and 161, -2 for 167 and -1 for any other code. Posting an empty message to the
 * activity's handler afterwards lets the check-in request go ahead.
 */
package com.galsavio.mosoteach;

import com.baidu.location.BDLocation;
import com.galsavio.base.EmptyLocationListener;
import app.util.LogUtil;

/**
 * 一键签到页面执行定位时使用的定位监听实现。
 */
class CheckInOneKeyLocationListener extends EmptyLocationListener {

    final CheckInStudentOneKeyActivity activity;

    CheckInOneKeyLocationListener(CheckInStudentOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        // This text is built only for the verbose log entry at the end.
        final StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlongitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        if (location.getLocType() == 161) {
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        }

        // 停止定位
        activity.oneKeyDialog.stop();

        switch (location.getLocType()) {
            case 61:
            case 161:
                final double bdLatitude = location.getLatitude();
                final double bdLongitude = location.getLongitude();
                activity.latitude = bdLatitude;
                activity.longitude = bdLongitude;
                // 转换经纬度坐标系
                final double[] gdLonLatArray = activity.oneKeyDialog
                        .convertCoordinate(activity.longitude,
                                activity.latitude);
                // Index 1 of the converted array is latitude and index 0 is longitude, matching
                // the longitude-first argument order of convertCoordinate.
                activity.latitude = gdLonLatArray[1];
                activity.longitude = gdLonLatArray[0];
                break;
            case 167:
                // 定位失败，坐标标记为-2
                activity.latitude = -2;
                activity.longitude = -2;
                break;
            // Any other code stores -1; the submit task sends that pair with flag Y, since only -2
            // maps to N.
            default:
                activity.latitude = -1;
                activity.longitude = -1;
                break;
        }

        LogUtil.verbose(
                CheckInStudentOneKeyActivity.class
                        .getSimpleName(),
                "location succeed = " + sb.toString());
        activity.handler.sendEmptyMessage(0);
    }

}
