/*
 * Sends a new tag for one item to the server on a background thread, then updates the activity on
 * the UI thread. When the returned tag reports isYes(), only the tag_is_exit toast is shown.
 * Otherwise the activity is marked changed, the tag is appended to tags and drawn, the input view
 * is removed, the tag leaves the pending choices if it was there, and a fresh input entry is
 * appended. Failures go to the activity's handleErrorCode.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionTag;

import app.api.ApiClient;
import app.response.TagDetailResponse;
import app.util.LogUtil;
import app.util.ToastUtil;

class AddTagTask extends BaseAsyncTask {

    final String homeworkId;
    final String itemId;
    final String tagText;
    final IAStormItemDetailActivity activity;

    AddTagTask(IAStormItemDetailActivity activity, String homeworkId, String itemId, String tagText) {
        this.activity = activity;
        this.homeworkId = homeworkId;
        this.itemId = itemId;
        this.tagText = tagText;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return ApiClient.getInstance().addInteractionTag(homeworkId, itemId, tagText);
    }

    @Override
    protected void onPostExecute(Object result) {

        TagDetailResponse respone = (TagDetailResponse) result;

        if (respone.isSuccess()) {

            InteractionTag tag = respone.getTag();
            if (tag.isYes()) {
                ToastUtil.showResource(R.string.tag_is_exit);
            } else {
                // 修改标记
                activity.changed = true;
                activity.tags.add(tag);
                LogUtil.debug("tagben", "====" + tag.tag);

                // Draws the tag at the last list position. For example, with two tags before the
                // add, size becomes 3 and the tag is drawn at index 2.
                IAStormItemDetailActivity.addTagItem(activity, tag, activity.tags.size() - 1);
                activity.itemTagLayout.removeView(activity.newTagView);// 移除输入新标签的视图

                // contains and remove rely on InteractionTag equality. The remaining choices are
                // redrawn from scratch so their indexes run from 0 again without a gap.
                if (activity.pendingTags.contains(tag)) {
                    activity.pendingTags.remove(tag);

                    activity.usedTagContainer.removeAllViews();

                    for (int index = 0; index < activity.pendingTags.size(); index++) {
                        InteractionTag t = activity.pendingTags.get(index);

                        activity.addChoiceTag(t, index);

                    }
                    LogUtil.debug("unRelate", "true");
                }
                // add new
                IAStormItemDetailActivity.addTagItem(activity, null, -1);
            }

        } else {
            // A failed add changes no tag state and leaves the input view in place.
            activity.handleErrorCode(respone.getResultCode());
        }
    }
}
