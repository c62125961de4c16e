/*
 * Handles item clicks on the member list by writing a verbose log entry; no navigation or state
 * change follows.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;
import android.widget.AdapterView;

import app.util.LogUtil;

class ManagerMemberItemClickListener implements AdapterView.OnItemClickListener {

    ManagerMemberItemClickListener(ManagerMemberFragment mf) {
        this.managerMemberFragment = mf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag and the message are the same fixed text, and neither the position nor the id is
        // logged.
        LogUtil.verbose("itemClick", "itemClick");
    }

    private final ManagerMemberFragment managerMemberFragment;

}
