/*
 * Fills the newest score point editor with the tapped recommended point's message. It then closes
 * the list and restores the description and, under five points, the add row.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galsavio.bean.ApiStatus;

class HWEvaluateItemClickListener implements AdapterView.OnItemClickListener {

    final HWEvaluateActivity activity;

    HWEvaluateItemClickListener(HWEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        ApiStatus status = activity.recommendedPoints.get(index);
        // The last editor in pointEditors is taken as the row just added, so pointEditors must not
        // be empty here.
        EditText temp = activity.pointEditors.get(activity.pointEditors.size() - 1);
        temp.setText(status.message);

        activity.bottomList.setVisibility(View.GONE);
        activity.bottomDescription.setVisibility(View.VISIBLE);
        if (activity.pointCount < 5) {
            activity.addEvaluateLayout.setVisibility(View.VISIBLE);
        }
    }
}
