package com.galsavio.mosoteach.fragement;

import android.view.View;

// SUPPRESS CHECKSTYLE
class MemberClickListener implements View.OnClickListener {

    final MemberFragment fragment;

    MemberClickListener(MemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick (View v) {
        // Reloads without clearing the search filter.
        fragment.loadMembers();
    }
}
