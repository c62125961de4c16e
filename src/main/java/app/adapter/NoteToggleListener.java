/*
 * Toggles a clicked note TextView between collapsed and full text. An ellipsized view loses its
 * ellipsis and single-line limit so the whole text shows, and any other view is cut to two lines
 * ending in an ellipsis.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class NoteToggleListener implements View.OnClickListener {

    final NoteListAdapter adapter;

    /**
     * Records only the last action taken; onClick sets it but never reads it.
     */
    Boolean isExpand;

    NoteToggleListener(NoteListAdapter adapter) {
        this.adapter = adapter;
        // Starts true; each click reads the clicked view's own state.
        isExpand = true;
    }

    @Override
    public void onClick(View v) {
        TextView textView = (TextView) v;
        if (textView.getEllipsize() != null) {
            isExpand = false;
            textView.setEllipsize(null);
            textView.setSingleLine(isExpand);
        } else {
            isExpand = true;
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLines(2);
        }
    }
}
