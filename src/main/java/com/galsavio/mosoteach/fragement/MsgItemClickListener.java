/*
 * Opens the screen that matches a tapped message row, chosen by its position.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.CourseBean;

// SUPPRESS CHECKSTYLE
class MsgItemClickListener implements AdapterView.OnItemClickListener {

    final MsgFragment fragment;

    MsgItemClickListener(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 and 1 open notices and system messages, and row 2 does nothing. Any later row
        // opens a private chat with its CourseBean, and a null item is ignored.
        if (position != 2) {
            if (position == 0) {
                fragment.openNotice();
            } else if (position == 1) {
                fragment.openSystemMsg();
            } else {
                CourseBean ccBean = (CourseBean) fragment.listView.getItemAtPosition(position);
                if (ccBean != null) {
                    fragment.openPrivateChat(ccBean);
                }
            }
        }
    }
}
