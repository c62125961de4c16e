/*
 * Loads the tags linked to the keyword and rebuilds both tag areas of the detail panel.
 * relatedTags is replaced by the response, and unrelatedTags is refilled with the tags in allTags
 * that are not related. Each related tag gets an input row and each unrelated tag a chip, and both
 * carry the keyword. A loading dialog covers the request, and failures go to the activity's
 * result-code handler.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.response.TagListResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionTag;

class ResultSearchTask extends BaseAsyncTask {

    final IAStormResultActivity3 activity;
    final String keyword;

    ResultSearchTask(IAStormResultActivity3 activity, String keyword) {
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected void onPreExecute() {
        this.activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.activity.dataManager.listResultTags(keyword);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.activity.dismissDialogs();
        TagListResponse tagList = (TagListResponse) result;
        if (tagList.isSuccess()) {
            this.activity.relatedTags = tagList.getTags();

            // unrelatedTags is cleared rather than replaced, so any other holder of the same list
            // sees the refill.
            if (this.activity.unrelatedTags.size() > 0) {
                this.activity.unrelatedTags.clear();
            }
            // 把未关联的标签放到 未关联区
            for (InteractionTag interactionTag : this.activity.allTags) {
                // The check uses InteractionTag equality, and the tag with id "-1" is never listed
                // as unrelated. For example, allTags {A, B, -1} with related {A} gives unrelated
                // {B}.
                if (!this.activity.relatedTags.contains(interactionTag) && !TextUtils.equals(interactionTag.id, "-1")) {
                    this.activity.unrelatedTags.add(interactionTag);
                }
            }

            // 关联的标签
            if (this.activity.relatedTags.size() > 0) {
                // Each row receives its index within its own list as its position.
                for (int position = 0; position < this.activity.relatedTags.size(); position++) {
                    InteractionTag tag = this.activity.relatedTags.get(position);
                    this.activity.addTagInput(tag.tag, position, keyword);
                }
            }

            // 未关联的标签
            for (int position = 0; position < this.activity.unrelatedTags.size(); position++) {
                InteractionTag tag = this.activity.unrelatedTags.get(position);
                this.activity.addUnrelatedTagChip(tag.tag, position, keyword);
            }
        } else {
            this.activity.handleResultCode(tagList.getResultCode());
        }
    }
}
