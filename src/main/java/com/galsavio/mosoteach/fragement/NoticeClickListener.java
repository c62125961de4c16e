/*
 * Handles the notice screen's add button and the dismiss button of the guide overlay.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

import com.galsavio.base.AppSettings;
import com.galsavio.mosoteach.R;

// SUPPRESS CHECKSTYLE
class NoticeClickListener implements View.OnClickListener {

    final NoticeFragment fragment;

    NoticeClickListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
        case R.id.cc_inform_addinform :
            fragment.openNoticeEdit();
            break;
        case R.id.guide_i_know_tv :
            // Records the guide as shown and removes the root view's topmost child. It then wires
            // the add button, which NoticeDataTask leaves without a listener while the guide is
            // up.
            AppSettings.setGuideShown(true);
            fragment.courseActivity.rootView.removeViewAt(fragment.courseActivity.rootView.getChildCount() - 1);
            fragment.addInformButton.setOnClickListener(fragment.addClickListener);
            break;
        default :
            break;
        }
    }
}
