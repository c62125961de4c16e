/*
 * Loads the tags already on one result and sets up both tag rows from them. pendingTags holds the
 * server list. availableTags is rebuilt as every tag in allTags that is not pending and whose id
 * is not "-1". When editing is on, selectedTags mirrors pendingTags and each gets an input chip. A
 * trailing empty input follows. The used-tag row is then filled from availableTags with indices 0
 * to size minus one.
 */
package app.adapter;

import android.text.TextUtils;

import app.api.ApiClient;
import app.response.TagListResponse;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionTag;

class LoadTagsTask extends BaseAsyncTask {
    final StormItemAdapter outer;
    final String uuid;

    LoadTagsTask(StormItemAdapter outer, String uuid) {
        this.outer = outer;
        this.uuid = uuid;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return ApiClient.getInstance().listResultTags(uuid);
    }

    @Override
    protected void onPostExecute(Object object) {
        TagListResponse result = (TagListResponse) object;
        if (result.isSuccess()) {
            outer.pendingTags = result.getTags();
            if (outer.availableTags.size() > 0) {
                outer.availableTags.clear();
            }
            // allTags is read under tagLock because other tasks add to and remove from it.
            synchronized (outer.tagLock) {
                for (InteractionTag tag : outer.allTags) {
                    if (!outer.pendingTags.contains(tag) && !TextUtils.equals(tag.id, "-1")) {
                        outer.availableTags.add(tag);
                    }
                }
            }
            if (outer.selectable) {
                if (outer.pendingTags.size() > 0) {
                    outer.selectedTags.clear();
                    outer.selectedTags.addAll(outer.pendingTags);
                    // The loop runs one step past the end. With two pending tags, i = 0 and 1 add
                    // their chips and i = 2 adds the empty input.
                    for (int i = 0; i < (outer.selectedTags.size() + 1); i++) {
                        if (i < outer.selectedTags.size()) {
                            outer.addTagInputView(outer.selectedTags.get(i), i, uuid);
                        } else {
                            outer.addTagInputView(null, -1, uuid);
                        }
                    }
                } else {
                    // With no pending tags, any earlier selection is dropped and only the empty
                    // input is shown.
                    outer.selectedTags.clear();
                    outer.addTagInputView(null, -1, uuid);
                }
            }
            for (int i = 0; i < outer.availableTags.size(); i++) {
                InteractionTag tag = outer.availableTags.get(i);
                outer.addChosenTag(tag, i, uuid);
            }
        } else {
            outer.activity.handleResultCode(result.getResultCode());
        }
    }
}
