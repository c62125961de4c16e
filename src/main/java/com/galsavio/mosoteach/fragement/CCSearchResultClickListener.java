/*
 * Routes clicks on the search result screen: the back button pops this fragment off the host's
 * back stack, and the info button asks the fragment to join the class.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

import com.galsavio.mosoteach.R;

// SUPPRESS CHECKSTYLE
class CCSearchResultClickListener implements View.OnClickListener {

    final CCSearchResultFragment fragment;

    CCSearchResultClickListener(CCSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
        case R.id.title_back_id :
            // A detached fragment has no activity, so the back click is ignored then.
            if (fragment.activity != null) {
                fragment.activity.getSupportFragmentManager().popBackStack();
            }

            break;
        case R.id.perfect_info_btn :
            fragment.joinClazz();
            break;
        default :
            break;
        }
    }
}
