/*
 * Click listener that reloads the resource fragment and then removes its reload view, in that
 * order.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

class MResourceRefreshClickListener implements View.OnClickListener {

    final MResourceFragment fragment;

    MResourceRefreshClickListener(MResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload();
        fragment.removeReloadView();
    }
}
