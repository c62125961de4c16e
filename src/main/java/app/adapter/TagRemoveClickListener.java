/*
 * Removes a suggested tag chip on the page at currentPosition and reports it through
 * submitTagWithIds. The tag's uuid, id and text go in that call. The chip is removed from both the
 * used-tag row and its layout, whichever of the two holds it.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.galsavio.bean.InteractionTag;

class TagRemoveClickListener implements View.OnClickListener {
    final StormItemAdapter outer;
    final InteractionTag tag;
    final TextView view;
    final String uuid;

    TagRemoveClickListener(StormItemAdapter outer, InteractionTag tag, TextView view, String uuid) {
        this.outer = outer;
        this.tag = tag;
        this.view = view;
        this.uuid = uuid;
    }

    @Override
    public void onClick(View v) {
        outer.availableTags.remove(tag);
        // Rows are looked up by currentPosition, so it must still point at the page where the chip
        // was shown.
        outer.holders.get(outer.currentPosition).usedTag.removeView(view);
        outer.holders.get(outer.currentPosition).usedTagLayout.removeView(view);
        outer.submitTagWithIds(uuid, tag.id, tag.tag);
    }
}
