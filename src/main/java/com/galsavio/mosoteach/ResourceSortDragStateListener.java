/*
 * When onDragOut reports isDragIn true while promptShown is false, the activity shows its prompt.
 * Otherwise nothing happens.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.dragListView.DragSortListView;

class ResourceSortDragStateListener implements DragSortListView.DragOutListener {

    final ResourceSortActivity activity;

    ResourceSortDragStateListener(ResourceSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragOut(boolean isDragIn) {
        if (isDragIn && !activity.promptShown) {
            activity.showPrompt();
        }
    }
}
