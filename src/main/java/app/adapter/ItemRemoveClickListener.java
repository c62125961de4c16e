/*
 * On click, drops a tag from the adapter's availableTags, takes its TextView out of the holder's
 * tag layouts, then submits the tag's id and name under the paper's classId through the adapter.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.InteractionTag;

class ItemRemoveClickListener implements View.OnClickListener {

    final StormItemAdapter adapter;
    final InteractionTag info;
    final StormItemAdapter.ViewHolder holder;
    final TextView view;
    final ExamPaper data;

    ItemRemoveClickListener(StormItemAdapter adapter, InteractionTag info, StormItemAdapter.ViewHolder holder, TextView view, ExamPaper data) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
        this.view = view;
        this.data = data;
    }

    @Override
    public void onClick(View arg0) {
        adapter.availableTags.remove(info);
        // The view is removed from both containers because it may sit in either, and removeView on
        // a parent that does not hold it has no effect.
        holder.usedTag.removeView(view);
        holder.usedTagLayout.removeView(view);
        adapter.submitTagWithIds(data.classId, info.id, info.tag);
    }
}
