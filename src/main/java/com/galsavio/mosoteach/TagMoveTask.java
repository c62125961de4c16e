/*
 * Detaches one tag from a result on a background thread. On success the tag moves from relatedTags
 * to unrelatedTags, its row is removed from the detail list, delete positions are renumbered, a
 * chip is added for it and the tag icon is updated. The field named tag holds the result id passed
 * in.
 */
package com.galsavio.mosoteach;

import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionTag;

class TagMoveTask extends BaseAsyncTask {

    final IAStormResultActivity3 activity;
    final String tag;
    final InteractionTag item;
    final int position;

    TagMoveTask(IAStormResultActivity3 activity, String resultId, InteractionTag tagBean, int position) {
        super();
        this.activity = activity;
        this.tag = resultId;
        this.item = tagBean;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        this.activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.activity.dataManager.removeResultTag(this.tag, this.item.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.activity.dismissDialogs();
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            this.activity.relatedTags.remove(this.item);
            this.activity.unrelatedTags.add(this.item);
            // position must be the row's current index in detailTagList, and the positions are
            // renumbered straight after.
            this.activity.detailTagList.removeViewAt(this.position);
            this.activity.refreshDeleteTagPositions();
            // The chip gets the last index of unrelatedTags because the item was appended just
            // before.
            this.activity.addUnrelatedTagChip(this.item.tag, this.activity.unrelatedTags.size() - 1, this.tag);
            this.activity.updateTagIcon();
        } else {
            this.activity.handleResultCode(response.getResultCode());
        }
    }

}
