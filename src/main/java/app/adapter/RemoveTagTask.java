/*
 * Removes a tag from a result on the server and then undoes it locally. A loading dialog is shown
 * before the request and dismissed when the result arrives. On success the tag leaves
 * selectedTags, the chip row and the current item's resources. It is added back to availableTags,
 * and every allTags entry with the same text has its resultCount lowered.
 */
package app.adapter;

import android.view.View;

import app.api.ApiClient;
import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionTag;

class RemoveTagTask extends BaseAsyncTask {
    final StormItemAdapter outer;
    final String uuid;
    final InteractionTag tag;
    final View view;

    RemoveTagTask(StormItemAdapter outer, String uuid, InteractionTag tag, View view) {
        this.outer = outer;
        this.uuid = uuid;
        this.tag = tag;
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        outer.activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return ApiClient.getInstance().removeResultTag(uuid, tag.id);
    }

    @Override
    protected void onPostExecute(Object object) {
        outer.activity.dismissDialogs();
        ResponseParser result = (ResponseParser) object;
        if (result.isSuccess()) {
            outer.activity.setChange(true);
            outer.currentPosition = outer.activity.getPosition();
            outer.selectedTags.remove(tag);
            outer.holders.get(outer.currentPosition).tagList.removeView(view);
            outer.items.get(outer.currentPosition).resources.remove(tag);
            outer.availableTags.add(tag);
            // The tag is appended to availableTags, so its chip's index is the new last slot, size
            // minus one.
            outer.addChosenTag(tag, outer.availableTags.size() - 1, uuid);
            synchronized (outer.tagLock) {
                // Walks backwards so that removing an entry never shifts an index not yet visited.
                for (int index = outer.allTags.size() - 1; index >= 0; index--) {
                    InteractionTag item = outer.allTags.get(index);
                    // Matching is by tag text, not by id, so every entry with the same text is
                    // decremented.
                    if (item.tag.equals(tag.tag)) {
                        item.resultCount--;
                        // An entry is removed once its count reaches 0 or -1, for example from 1
                        // to 0. isEditing is then set so the close step reloads tags.
                        if (item.resultCount == -1 || item.resultCount == 0) {
                            outer.allTags.remove(item);
                            outer.isEditing = true;
                        }
                    }
                }
            }
        } else {
            outer.activity.handleResultCode(result.getResultCode());
        }
    }
}
