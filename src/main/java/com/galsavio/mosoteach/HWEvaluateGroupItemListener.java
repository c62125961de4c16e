/*
 * Picking a member in the appraiser list makes that member the only appraiser and moves the
 * adapter's highlight to that row.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

class HWEvaluateGroupItemListener implements AdapterView.OnItemClickListener {

    final HWEvaluateActivity activity;

    HWEvaluateGroupItemListener(HWEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        activity.selectedMember = activity.members.get(index);
        activity.appointStudentName.setText(activity.selectedMember.name);
        // Clearing first keeps exactly one appraiser. The list index must match the index in
        // members for the right person to be taken.
        activity.appraisers.clear();
        activity.appraisers.add(activity.selectedMember);
        activity.appraiserAdapter.setSelectedPosition(index);
        activity.appraiserAdapter.notifyDataSetChanged();
    }
}
