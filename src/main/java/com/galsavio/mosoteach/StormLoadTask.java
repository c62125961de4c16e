/*
 * Loads interaction details for a keyword and the class role while a loading dialog is shown. On
 * success it replaces the activity's interaction with the result, keeping the old courseId, and
 * shows its title and first topic. Failures go to handleResultCode.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Interaction;

class StormLoadTask extends BaseAsyncTask {
    final String keyword;
    final IAStormActivity activity;

    StormLoadTask(IAStormActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return activity.service.getInteractionDetail(keyword, activity.classInfo.role);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        Interaction res = (Interaction) result;
        if (res.isSuccess()) {
            // The loaded object replaces interaction entirely, so the previous courseId is read
            // first and copied back.
            String id = activity.interaction.courseId;
            activity.interaction = res;
            activity.interaction.courseId = id;
            activity.backTitleView.setText(activity.interaction.title);
            // This requires at least one topic, because get(0) on an empty list throws.
            activity.topicView.setText(activity.interaction.topics.get(0).content);
        } else {
            activity.handleResultCode(res.getResultCode());
        }
    }
}
