/*
 * Runs a pinned-view refresh on its owner list when executed.
 */
package com.galsavio.view.contactListView;

class RefreshRunnable implements Runnable {

    RefreshRunnable(PinnedSectionListView owner) {
        this.pinnedView = owner;
    }

    final PinnedSectionListView pinnedView;

    @Override
    public void run() {
        pinnedView.refreshPinnedView();
    }
}
