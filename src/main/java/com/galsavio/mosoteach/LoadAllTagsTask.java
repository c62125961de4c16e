/*
 * Fetches all interaction tags for an item off the UI thread and stores them in otherTags on
 * success. Failures are ignored, so otherTags keeps its previous value. LoadUsedTagsTask builds
 * its choices from whatever otherTags holds at that moment.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;

import app.api.ApiClient;
import app.response.TagListResponse;

class LoadAllTagsTask extends BaseAsyncTask {
    final String itemId;
    final IAStormItemDetailActivity activity;

    LoadAllTagsTask(IAStormItemDetailActivity activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;

    }

    @Override
    protected Object doInBackground(Object[] params) {

        return ApiClient.getInstance().listInteractionTags(itemId);
    }

    @Override
    protected void onPostExecute(Object result) {

        TagListResponse res = (TagListResponse) result;
        if (res.isSuccess()) {
            activity.otherTags = res.getTags();
        }
    }

}
