/*
 * Routes clicks from a search screen's title bar by view id. The back button finishes the hosting
 * activity and the action button asks the fragment to run its search.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

import com.galsavio.mosoteach.R;

class CCSearchClickListener implements View.OnClickListener {

    final CCSearchFragment fragment;

    CCSearchClickListener(CCSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two title buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.title_back_id:
                fragment.getActivity().finish();
                break;
            case R.id.title_action_id:
                fragment.onSearchClick();
                break;
        }

    }
}
