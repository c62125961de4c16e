/*
 * Removes one tag from an item on the server while a loading indicator is shown. On success it
 * marks the activity changed, drops the tag from tags and its view from itemTagLayout, and returns
 * the tag to pendingTags as a choice appended at the end. Failures go to handleErrorCode.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionTag;

import app.api.ApiClient;
import app.api.ResponseParser;

class DeleteTagTask extends BaseAsyncTask {
    final String itemId;
    final InteractionTag item;
    final View view;
    final IAStormItemDetailActivity activity;

    DeleteTagTask(IAStormItemDetailActivity activity, String itemId, InteractionTag item, View view) {
        this.activity = activity;
        this.itemId = itemId;
        this.item = item;
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return ApiClient.getInstance().removeResultTag(itemId, item.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Loading is dismissed before the result is checked, so it is cleared on both paths.
        activity.dismissLoading();
        ResponseParser res = (ResponseParser) result;
        if (res.isSuccess()) {

            activity.changed = true;
            activity.tags.remove(item);

            activity.itemTagLayout.removeView(view);

            activity.pendingTags.add(item);
            // The new last index is used. For example, with 2 pending tags before, the choice is
            // drawn at index 2.
            activity.addChoiceTag(item, activity.pendingTags.size() - 1);
        } else {
            activity.handleErrorCode(res.getResultCode());
        }
    }
}
