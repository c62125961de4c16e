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
        // Paging and filter are reset first so the reload starts unfiltered from the first page.
        fragment.resetPaging();
        fragment.clearFilter();
        fragment.reloadMembers();
    }
}
