/*
 * Chooses the dialog a long press on a history message opens, using the position and type tags on
 * the pressed view. The wider action dialogs are offered only when the message's selection_state
 * attribute is "N", the adapter allows answering, and the course is open.
 */
package app.adapter;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

class HistoryLongClickListener implements View.OnLongClickListener {
    final IAQAHistoryAdapter adapter;

    HistoryLongClickListener(IAQAHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View arg0) {
        final int position = (Integer) arg0.getTag(R.id.position_id);
        int type = (Integer) arg0.getTag(R.id.type_id);
        EMMessage msg = adapter.getMessage(position);
        // A missing attribute gives null, which fails the "N" test.
        final String select = msg.getStringAttribute("selection_state", null);
        // Text messages always consume the press and fall back to the copy dialog. Other types
        // return false when no dialog is shown, so the press is not consumed.
        if (type == EMMessage.Type.TXT.ordinal()) {
            if ("N".equals(select)
                    && adapter.canAnswer && adapter.activity.courseOpen) {
                adapter.showAllActionsDialog(position);
            } else {
                adapter.showCopyDialog(position);
            }
            return true;
        } else {
            if ("N".equals(select)
                    && adapter.canAnswer && adapter.activity.courseOpen) {
                adapter.showAddToQaDialog(position);
                return true;
            }
            return false;
        }

    }
}
