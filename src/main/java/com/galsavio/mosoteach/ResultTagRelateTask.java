package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.response.TagDetailResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionTag;

/**
 * Relates a tag to one brainstorm result: an existing tag chosen from the unrelated row (position
 * is its index there), or a new one typed in the pending input row (tag id "-1"). On success the
 * tag moves into the related rows and the result's tag icon is updated.
 */
class ResultTagRelateTask extends BaseAsyncTask {

    final IAStormResultActivity3 activity;
    final String resultId;
    final String tagName;
    final String tagId;
    final int position;

    ResultTagRelateTask(IAStormResultActivity3 activity, String resultId, String tagName,
            String tagId, int position) {
        this.activity = activity;
        this.resultId = resultId;
        this.tagName = tagName;
        this.tagId = tagId;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.addInteractionTag(resultId, tagName, tagId);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        TagDetailResponse response = (TagDetailResponse) result;
        if (!response.isSuccess()) {
            activity.handleResultCode(response.getResultCode());
            return;
        }
        InteractionTag tag = response.getTag();
        if (TextUtils.equals(tagId, "-1")) {
            // The typed row goes; the saved tag gets a row of its own below.
            if (activity.pendingAddTagView != null) {
                activity.detailTagList.removeView(activity.pendingAddTagView);
                activity.pendingAddTagView = null;
                activity.addTagButton.setEnabled(true);
            }
            int unrelated = activity.unrelatedTags.indexOf(tag);
            if (unrelated != -1) {
                activity.unrelatedTags.remove(unrelated);
                activity.unrelatedTagList.removeViewAt(unrelated);
                activity.refreshUnrelatedTagPositions();
            }
        } else {
            tag = activity.unrelatedTags.remove(position);
            activity.unrelatedTagList.removeViewAt(position);
            activity.refreshUnrelatedTagPositions();
        }
        if (activity.relatedTags.contains(tag)) {
            return;
        }
        activity.relatedTags.add(tag);
        activity.addTagInput(tag.tag, activity.relatedTags.size() - 1, resultId);
        activity.updateTagIcon();
    }
}
