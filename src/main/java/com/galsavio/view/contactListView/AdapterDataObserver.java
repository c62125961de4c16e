/*
 * Calls the owning list's refreshPinnedView whenever the adapter reports changed or invalidated
 * data, so the pinned header is rebuilt from the current rows.
 */
package com.galsavio.view.contactListView;

import android.database.DataSetObserver;

/**
 * Refreshes the pinned view when the adapter data changes.
 */
class AdapterDataObserver extends DataSetObserver {
    final PinnedSectionListView pinnedView;

    AdapterDataObserver(PinnedSectionListView owner) {
        this.pinnedView = owner;
    }

    @Override
    public void onChanged() {
        pinnedView.refreshPinnedView();
    }

    @Override
    public void onInvalidated() {
        pinnedView.refreshPinnedView();
    }

}
