/*
 * Same removal as TagRemoveClickListener, but it uses the holder and ExamPaper captured when the
 * listener was made, not currentPosition. The call to submitTagWithIds takes group.classId as its
 * uuid, with the tag's id and text.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.InteractionTag;

class TagRemoveClickListener2 implements View.OnClickListener {
    final StormItemAdapter outer;
    final InteractionTag tag;
    final StormItemAdapter.ViewHolder holder;
    final TextView view;
    final ExamPaper group;

    TagRemoveClickListener2(StormItemAdapter outer, InteractionTag tag, StormItemAdapter.ViewHolder holder, TextView view, ExamPaper group) {
        this.outer = outer;
        this.tag = tag;
        this.holder = holder;
        this.view = view;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        outer.availableTags.remove(tag);
        holder.usedTag.removeView(view);
        holder.usedTagLayout.removeView(view);
        outer.submitTagWithIds(group.classId, tag.id, tag.tag);
    }
}
