/*
 * Click listener that only removes the fragment's reload view; unlike the refresh listener, it
 * does not reload.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

class MResourceNextClickListener implements View.OnClickListener {

    final MResourceFragment fragment;

    MResourceNextClickListener(MResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.removeReloadView();
    }
}
