package com.galsavio.mosoteach.fragement;

import android.view.View;

// SUPPRESS CHECKSTYLE
class MemberRefreshClickListener implements View.OnClickListener {

    final MemberFragment fragment;

    MemberRefreshClickListener(MemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick (View v) {
        // The timeout view goes and the search filter is cleared first, so the reload shows the
        // whole list.
        fragment.hideTimeOut();
        fragment.resetSearchList();
        fragment.loadMembers();
    }
}
