/*
 * Loads the tags already attached to an item, then splits the activity's otherTags into selected
 * and pending ones and draws both. Pending tags are those in otherTags that selectedTags does not
 * contain and whose id is not "-1". Selected tags are drawn in order, followed by one null entry
 * at index -1; with no selections, only that entry is drawn. Pending tags are then drawn as
 * choices by list index. Failures go to handleErrorCode.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionTag;

import app.api.ApiClient;
import app.response.TagListResponse;
import app.util.LogUtil;

class LoadUsedTagsTask extends BaseAsyncTask {
    final String itemId;
    final IAStormItemDetailActivity activity;

    LoadUsedTagsTask(IAStormItemDetailActivity activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return ApiClient.getInstance().listResultTags(itemId);
    }

    @Override
    protected void onPostExecute(Object result) {
        TagListResponse res = (TagListResponse) result;
        if (res.isSuccess()) {
            // 已经选择的标签
            activity.selectedTags = res.getTags();
            // 未选择的标签
            if (activity.pendingTags.size() > 0) {
                // Clearing first keeps a reload from adding the same choices twice.
                activity.pendingTags.clear();
            }
            for (InteractionTag i : activity.otherTags) {
                if (!activity.selectedTags.contains(i)) {
                    // "-1" is also the id TagEditorActionListener sends for a tag typed as new
                    // text.
                    if (!TextUtils.equals(i.id, "-1")) {
                        activity.pendingTags.add(i);
                    }

                }
            }
            if (activity.selectedTags.size() > 0) {
                // tags now refers to the same list as selectedTags, so later adds and removes
                // through tags also change selectedTags.
                activity.tags = activity.selectedTags;
                // 绘制已经选择的标签
                LogUtil.debug("allSizesize", "size=" + activity.tags.size());
                // The loop runs one past the end. For example, 3 tags give calls at indexes 0, 1
                // and 2, then one null entry at -1.
                for (int i = 0; i < activity.tags.size() + 1; i++) {
                    if (i < activity.tags.size()) {
                        IAStormItemDetailActivity.addTagItem(activity, activity.tags.get(i), i);
                    } else {
                        IAStormItemDetailActivity.addTagItem(activity, null, -1);
                    }
                }
            } else {
                // 没有已选择的标签
                LogUtil.debug("allSizesize", "size=" + 1222);
                IAStormItemDetailActivity.addTagItem(activity, null, -1);
            }
            for (int index = 0; index < activity.pendingTags.size(); index++) {
                InteractionTag tag = activity.pendingTags.get(index);

                LogUtil.debug("usedkdfkj", "used" + tag.tag);
                activity.addChoiceTag(tag, index);
            }
        } else {
            activity.handleErrorCode(res.getResultCode());
        }
    }
}
