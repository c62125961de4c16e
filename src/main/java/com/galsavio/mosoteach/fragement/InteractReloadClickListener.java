/*
 * Retry button handler: it asks the fragment to load interactions again with true and then hides
 * the timeout view.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

class InteractReloadClickListener implements View.OnClickListener {

    final InteractFragment fragment;

    InteractReloadClickListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadInteractions(true);
        fragment.hideTimeOutView();
    }
}
