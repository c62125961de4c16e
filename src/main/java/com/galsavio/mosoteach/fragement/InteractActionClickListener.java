/*
 * Click listener that only hides the fragment's timeout view; unlike the reload listener, it does
 * not load interactions again.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

class InteractActionClickListener implements View.OnClickListener {

    final InteractFragment fragment;

    InteractActionClickListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideTimeOutView();
    }
}
