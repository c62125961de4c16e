/*
 * On click, hides the soft keyboard and then the main fragment's search view, and does nothing
 * else.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {

    MainRefreshClickListener(MainFragment mf) {
        this.mainFragment = mf;
    }

    @Override
    public void onClick(View v) {
        mainFragment.hideSoftInput();
        mainFragment.hideSearchView();
    }

    private final MainFragment mainFragment;

}
