/*
 * Toggles tag editing for one storm item. When editing is on, a click closes it: the icon rotates
 * back, the keyboard hides and pager swiping returns. selectedTags becomes read-only chips and is
 * then cleared. When editing is off, a click opens it for the ExamPaper's classId: both tag rows
 * are emptied and refilled through submitTag. Pager swiping is also disabled. selectable is the
 * flag that the adapter's tag tasks check to decide whether to add input chips.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.ExamPaper;
import com.galsavio.mosoteach.R;

class TagClickListener implements View.OnClickListener {
    final StormItemAdapter outer;
    final StormItemAdapter.ViewHolder holder;
    final ExamPaper tag;

    TagClickListener(StormItemAdapter outer, StormItemAdapter.ViewHolder holder, ExamPaper tag) {
        this.outer = outer;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (outer.selectable) {
            outer.startRotate90Animation();
            outer.selectable = false;
            holder.blackDateLayout.setVisibility(View.VISIBLE);
            // Without editable class info the used-tag row is hidden and emptied on close.
            // Otherwise it stays visible.
            if (!outer.classInfo.editable) {
                holder.usedTagLayout.setVisibility(View.GONE);
                holder.usedTag.removeAllViews();
            }
            outer.hideKeyboard();
            // 还原所有状态
            holder.tagList.removeAllViews();
            outer.activity.getViewPager().setScroll(true);
            if (outer.selectedTags != null && outer.selectedTags.size() > 0) {
                holder.hintView.setVisibility(View.GONE);
                holder.answerTagScroll.setVisibility(View.VISIBLE);
                // Each chip is a single-line white TextView on the tag background. It is padded
                // with the adapter's medium and small paddings, with a medium right margin.
                for (int index = 0; index < outer.selectedTags.size(); index++) {
                    TextView tagView = new TextView(outer.activity);
                    tagView.setText(outer.selectedTags.get(index).tag);
                    tagView.setTextSize(14);
                    tagView.setPadding(outer.mediumPadding, outer.smallPadding, outer.mediumPadding, outer.smallPadding);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = outer.mediumPadding;
                    tagView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_item_tag_bg));
                    tagView.setSingleLine();
                    tagView.setTextColor(android.graphics.Color.WHITE);
                    tagView.setId(R.id.result_list_by_tag_id);
                    // All chips share one view id, so a chip is told apart by the tag id stored
                    // under find_result_list_by_tag_id.
                    tagView.setTag(R.id.find_result_list_by_tag_id, outer.selectedTags.get(index).id);
                    holder.tagList.addView(tagView, layoutParams);
                }
                // The list is cleared after the chips are built from it, so the next open starts
                // empty until LoadTagsTask refills it.
                outer.selectedTags.clear();
            } else {
                holder.hintView.setVisibility(View.VISIBLE);
                holder.answerTagScroll.setVisibility(View.GONE);
            }
            // deleteTagRemote reloads all tags only if allTags gained or lost a tag during this session. Then
            // the flag resets.
            if (outer.isEditing) {
                outer.deleteTagRemote(outer.baseDir);
                outer.isEditing = false;
            }
        } else {
            // courseTitle is set from the classId, the same value passed to submitTag below.
            outer.courseTitle = tag.classId;
            outer.currentPosition = outer.activity.getPosition();
            holder.blackDateLayout.setVisibility(View.GONE);
            holder.hintView.setVisibility(View.GONE);
            holder.answerTagScroll.setVisibility(View.VISIBLE);
            outer.startRotate135Animation(holder.addTagButton);
            outer.selectable = true;
            holder.usedTagLayout.setVisibility(View.VISIBLE);
            // Both rows are emptied before submitTag refills them asynchronously, so chips from an
            // earlier item do not remain.
            holder.tagList.removeAllViews();
            holder.usedTag.removeAllViews();
            outer.submitTag(tag.classId);
            // Swiping is turned off while editing, so the pager cannot leave the page whose holder
            // currentPosition points at.
            outer.activity.getViewPager().setScroll(false);
        }
    }
}
