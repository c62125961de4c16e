/*
 * Loads every tag for the first topic of the activity's interaction, stores them in allTags and
 * draws the tag tabs. If a tag was already selected, the list is filtered by it when
 * ensureTagSelected confirms it, and filtered with null otherwise. Result code 1101 shows an error
 * toast and closes the screen, and any other failure goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.response.TagListResponse;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionBean;

class ResultTagsLoadTask extends BaseAsyncTask {

    final IAStormResultActivity3 activity;

    ResultTagsLoadTask(IAStormResultActivity3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the first topic is used, so the interaction must have at least one topic.
        InteractionBean topic = this.activity.activityData.topics.get(0);
        return this.activity.dataManager.listInteractionTags(topic.topicId);
    }

    @Override
    protected void onPostExecute(Object result) {
        TagListResponse tagList = (TagListResponse) result;
        if (tagList.isSuccess()) {
            this.activity.allTags = tagList.getTags();
            this.activity.renderTagTabs(this.activity.allTags);

            // When no tag is selected, no filter call is made here.
            if (!TextUtils.isEmpty(this.activity.selectedTag)) {
                if (this.activity.ensureTagSelected()) {
                    this.activity.filterByTag(this.activity.selectedTag);
                } else {
                    this.activity.filterByTag(null);
                }
            }
        } else if (tagList.getResultCode() == 1101) {
            ToastUtil.showResource(R.string.storm_is_running_error);
            this.activity.finish();
        } else {
            this.activity.handleResultCode(tagList.getResultCode());
        }
    }
}
