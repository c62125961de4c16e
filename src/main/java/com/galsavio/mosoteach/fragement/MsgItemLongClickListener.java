/*
 * Long-pressing a row at position 3 or later stores it as selectedItem and shows the action menu,
 * whose delete choice MsgDeleteDialogListener handles.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.CourseBean;

// SUPPRESS CHECKSTYLE
class MsgItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MsgFragment fragment;

    MsgItemLongClickListener(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick (AdapterView<?> parent, View view, int position, long id) {
        if (position >= 3) {
            fragment.selectedItem = (CourseBean) fragment.listView.getItemAtPosition(position);
            if (fragment.selectedItem != null) {
                fragment.showActionMenu();
            }
        }
        // Returns true for every position, so long presses on the top rows are consumed as well
        // and no click follows.
        return true;
    }
}
