/*
 * Opens the detail page for a tapped circle in the followed list when the circle qualifies,
 * passing the circle bean under the key currentCircle.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.galsavio.bean.CircleBean;

/**
 * 关注列表中Item被点击时使用的{@link AdapterView.OnItemClickListener}接口实现
 */
class CircleManageItemClickListener implements AdapterView.OnItemClickListener {

    final CircleManageActivity activity;

    CircleManageItemClickListener(CircleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cast assumes every row item is a CircleBean.
        final CircleBean bean = (CircleBean) activity.followCircleList
                .getItemAtPosition(position);
        // Only private circles the user created open; tapping a public or other row does
        // nothing.
        if (!bean.publicFlag && bean.admin) {
            // 进入圈子详情页
            final Intent intent = new Intent(activity,
                    PrivateCircleDetailActivity.class);
            intent.putExtra("currentCircle", bean);
            // The page is started for a result with request code 1, so the activity's result
            // handling can react when the detail page returns.
            activity.startActivityForResult(intent, 1);
        }
    }

}
