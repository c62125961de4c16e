/*
 * Fetches one interaction's detail in the background and shows it on IAVoteActivity. onPreExecute
 * calls initService first, because doInBackground then uses voteService with this key and the
 * class role. On success the result replaces the activity's interaction and the preview page and
 * topic number chips are rebuilt. On failure the result code is passed to the activity's handler.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Interaction;

final class LoadVoteTask extends BaseAsyncTask {

    final IAVoteActivity activity;

    final String key;

    LoadVoteTask(IAVoteActivity iAVoteActivity, String key) {
        this.activity = iAVoteActivity;
        this.key = key;
    }

    @Override
    protected void onPreExecute() {
        activity.initService();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.voteService.getInteractionDetail(this.key, activity.classInfo.role);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        // The result is cast without a check, so doInBackground must return an Interaction.
        Interaction interaction = (Interaction) result;
        if (interaction.isSuccess()) {
            String courseId = activity.interaction.courseId;
            activity.interaction = interaction;
            // keep the course id of the previously shown interaction
            activity.interaction.courseId = courseId;
            activity.backButton.setText(activity.interaction.title);
            activity.showPreviewPage();
            // Old chips are removed before addTopicNumbers rebuilds them, so reloading doesn't
            // stack duplicate numbers.
            activity.topicNumberLayout.removeAllViews();
            activity.viewPager.setOnPageChangeListener(activity.pageChangeListener);
            activity.addTopicNumbers();
        } else {
            activity.handleResultCode(interaction.getResultCode());
        }
    }

}
