/*
 * Turns a location result on the start-check-in page into stored coordinates. Each fix is logged
 * at error level and locating is stopped. Codes 61 and 161 store converted coordinates, while 167
 * stores -2 and other codes store -1. An empty message to the activity's handler then carries on
 * with the start flow.
 */
package com.galsavio.mosoteach;

import com.baidu.location.BDLocation;
import com.galsavio.base.EmptyLocationListener;
import app.util.LogUtil;

/**
 * 签到发起界面使用的定位监听实现。
 */
class CheckInStartLocationListener extends EmptyLocationListener {

    final CheckInStartTeacherActivity activity;

    CheckInStartLocationListener(CheckInStartTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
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
        // The fix is logged before the switch, so codes that end up as -1 or -2 are still recorded
        // with their raw values.
        LogUtil.error(activity.getLocalClassName(), sb.toString());

        // 停止定位
        activity.locationHelper.stop();

        switch (location.getLocType()) {
            case 61:
            case 161:
                final double bdLatitude = location.getLatitude();
                final double bdLongitude = location.getLongitude();
                activity.latitude = bdLatitude;
                activity.longitude = bdLongitude;
                // 转换经纬度坐标系
                final double[] gdLonLatArray = activity.locationHelper
                        .convertCoordinate(
                                activity.longitude,
                                activity.latitude);
                // The converted array holds longitude at index 0 and latitude at index 1, matching
                // the argument order.
                activity.latitude = gdLonLatArray[1];
                activity.longitude = gdLonLatArray[0];

                break;

            case 167:
                // 定位失败，坐标标记为-2
                activity.latitude = -2;
                activity.longitude = -2;

                break;
            // Here -1 marks a code that is neither accepted nor named as a failure.
            default:
                activity.latitude = -1;
                activity.longitude = -1;

                break;
        }

        activity.handler.sendEmptyMessage(0);
    }

}
