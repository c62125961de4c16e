/*
 * Runs deleteFile for a folder id and type on a worker thread, with the activity's loading
 * indicator shown from start to result. On success it collects and removes the selected resources,
 * rebuilds the data, leaves multi-select, regroups by the current arrangement and refreshes the
 * adapter. Failures go to the fragment's error handler.
 */
package com.galsavio.mosoteach.fragement;

import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;

class ResourceLoadTask extends BaseAsyncTask {

    ResourceLoadTask(MResourceFragment rf, String id, String type) {
        this.resourceFragment = rf;
        this.folderId = id;
        this.resourceType = type;
    }

    @Override
    protected void onPreExecute() {
        resourceFragment.activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return resourceFragment.apiClient.deleteFile(folderId, resourceType);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The indicator is dismissed before the result is checked, so it closes on both outcomes.
        resourceFragment.activity.dismissLoading();
        ResponseParser parser = (ResponseParser) result;
        if (parser.isSuccess()) {
            resourceFragment.hasPublished = false;
            // selectedResources is filled here, before the removal loop reads it.
            resourceFragment.collectSelectedResources();
            for (CourseResourceBean r : resourceFragment.selectedResources) {
                resourceFragment.removeResource(r);
            }
            // rebuildData runs after all the removals, so it works on the final list.
            resourceFragment.rebuildData();
            resourceFragment.exitMultiSelect();
            // The grouping key follows arrangedByType: "type" when true and "group" otherwise.
            if (resourceFragment.arrangedByType) {
                resourceFragment.showGroups("type");
            } else {
                resourceFragment.showGroups("group");
            }
            resourceFragment.adapter.notifyDataSetChanged();
        } else {
            resourceFragment.handleError(parser.getResultCode());
        }
    }

    private final String folderId;
    private final String resourceType;
    private final MResourceFragment resourceFragment;

}
