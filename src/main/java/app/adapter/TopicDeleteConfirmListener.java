/*
 * Carries the delete button from a topic page into the confirm dialog and, when the dialog button
 * it is registered for is pressed, asks TopicEditAdapter to remove that topic.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.View;

class TopicDeleteConfirmListener implements DialogInterface.OnClickListener {

    final View view;
    final TopicEditAdapter owner;

    TopicDeleteConfirmListener(TopicEditAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onDeleteTopicConfirmed(view);
    }

}
