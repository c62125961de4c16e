/*
 * Records the province name and id chosen in the picker into the activity's pending fields.
 * Nothing is applied to the UI here.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.mTimePickerView.MIProvincePicker;

class ProvincePickListener implements MIProvincePicker.OnProvinceChangeListener {

    final CCApplySchoolActivity activity;

    ProvincePickListener(CCApplySchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProvinceChanged(String province, String id) {
        activity.pendingProvinceName = province;
        activity.pendingProvinceId = id;
    }
}
