/*
 * Adds a new tag to the storm item on the current page and merges it into the adapter's shared tag
 * lists. doInBackground asks the server to create the tag for the lesson. onPostExecute, on the UI
 * thread, first checks whether the server reports the tag as already present. If it is new, the
 * tag goes into selectedTags, the current item's resources and the visible chip row, and allTags
 * under tagLock. It also leaves availableTags and the used-tag row, and a fresh empty input is
 * appended when editing is active.
 */
package app.adapter;

import android.view.View;

import app.api.ApiClient;
import app.response.TagDetailResponse;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.InteractionTag;
import com.galsavio.mosoteach.R;

class AddTagTask extends BaseAsyncTask {
    final StormItemAdapter outer;
    final String lessonId;
    final String tagName;
    final String uuid;

    AddTagTask(StormItemAdapter outer, String lessonId, String tagName, String uuid) {
        this.outer = outer;
        this.lessonId = lessonId;
        this.tagName = tagName;
        this.uuid = uuid;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return ApiClient.getInstance().addInteractionTag(lessonId, tagName, uuid);
    }

    @Override
    protected void onPostExecute(Object object) {
        TagDetailResponse result = (TagDetailResponse) object;
        // A failed response goes to the activity's result-code handling, and the views stay as
        // they were.
        if (result.isSuccess()) {
            InteractionTag tag = result.getTag();
            if (tag.isYes()) {
                // tag已存在
                ToastUtil.showResource(R.string.tag_is_exit);
            } else {
                outer.activity.setChange(true);
                outer.selectedTags.add(tag);
                // currentPosition is refreshed from the pager before it indexes items and holders,
                // so the chip lands on the page now shown.
                outer.currentPosition = outer.activity.getPosition();
                outer.items.get(outer.currentPosition).resources.add(tag);
                // The placeholder view for the new tag is swapped out for the real chip added just
                // below.
                outer.holders.get(outer.currentPosition).tagList.removeView(outer.newTagView);
                outer.holders.get(outer.currentPosition).hintView.setVisibility(View.GONE);
                outer.holders.get(outer.currentPosition).answerTagScroll.setVisibility(View.VISIBLE);
                if (outer.selectable) {
                    // The index passed is the tag's slot in selectedTags, which is size minus one
                    // right after the add.
                    outer.addTagInputView(tag, outer.selectedTags.size() - 1, lessonId);
                } else {
                    outer.addTagToList(tag);
                }
                // allTags is guarded by tagLock because other tasks read and rewrite it. An empty
                // list gets the tag directly; otherwise a duplicate is skipped. Setting isEditing
                // makes the close step in TagClickListener reload tags remotely.
                synchronized (outer.tagLock) {
                    if (outer.allTags == null || outer.allTags.size() <= 0) {
                        outer.allTags.add(tag);
                        outer.isEditing = true;
                    } else {
                        if (!outer.allTags.contains(tag)) {
                            outer.allTags.add(tag);
                            outer.isEditing = true;
                        }
                    }
                }
                // A tag that was offered as a suggestion is no longer one. The used-tag row is
                // cleared and rebuilt so every chip gets an index that matches its new slot.
                if (outer.availableTags.contains(tag)) {
                    outer.availableTags.remove(tag);
                    outer.holders.get(outer.currentPosition).usedTag.removeAllViews();
                    for (int index = 0; index < outer.availableTags.size(); index++) {
                        InteractionTag item = outer.availableTags.get(index);
                        outer.addChosenTag(item, index, lessonId);
                    }
                }
                if (outer.selectable) {
                    // A null tag with index -1 adds the trailing empty input, so the user can type
                    // another tag.
                    outer.addTagInputView(null, -1, lessonId);
                }
            }
        } else {
            outer.activity.handleResultCode(result.getResultCode());
        }
    }
}
