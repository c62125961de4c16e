package com.galsavio.mosoteach.fragement;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Interaction;

import app.response.TotalCountResponse;

/**
 * Counts members who have not handed in, before submitting an interaction.
 */
class InteractCheckTask extends BaseAsyncTask {
    final InteractFragment interactFragment;
    final Interaction interaction;

    InteractCheckTask(InteractFragment fragment, Interaction interaction) {
        this.interactFragment = fragment;
        this.interaction = interaction;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return interactFragment.interactionApi.getNoHandInCount(interaction.interactionId);
    }

    /**
     * 没有未交成员可直接投送，有未交成员时显示提示。
     * 
     * @param result
     */
    @Override
    protected void onPostExecute(Object result) {
        TotalCountResponse response = (TotalCountResponse) result;
        if (response.isSuccess()) {
            int noHandInCount = response.getTotalCount();
            // Zero means nothing is missing, so it submits at once. Otherwise the count is shown
            // and the choice is left to the prompt.
            if (noHandInCount == 0) {
                interactFragment.new EndInteractionTask(interaction).execute(new Void[0]);
            } else {
                interactFragment.showNoHandInPrompt(noHandInCount, interaction);
            }
        } else {
            interactFragment.courseActivity.handleErrorCode(response.getResultCode());
        }
    }
}
