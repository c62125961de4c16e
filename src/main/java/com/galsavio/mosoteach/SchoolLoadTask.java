/*
 * Loads the province list for CCApplySchoolActivity in the background and stores it in
 * activity.provinces on success. Failures go to handleErrorCode.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;

import app.api.ResponseParser;
import app.response.ProvinceListResponse;

class SchoolLoadTask extends BaseAsyncTask {

    final CCApplySchoolActivity activity;

    SchoolLoadTask(CCApplySchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.schoolService.getProvinces();
    }

    @Override
    protected void onPostExecute(Object result) {
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            // The cast to ProvinceListResponse happens only on success, so a failed response needs
            // no such type.
            ProvinceListResponse listResponse = (ProvinceListResponse) response;
            // The new list replaces any provinces loaded before.
            activity.provinces = listResponse.getContacts();
        } else {
            activity.handleErrorCode(response.getResultCode());
        }
    }
}
