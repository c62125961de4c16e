/*
 * Handles a tap on a group-type row by moving the check icon from the previously selected row to
 * the tapped one, recording the new selection in groupAdapter, copying that group's name into
 * groupNameEdit and marking the screen as changed. fromWhere is set to false here, while
 * GroupTouchListener sets it to true on touch.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.util.BaseUtils;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    
    GroupItemClickListener(IAGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.fromWhere = false;

        // findViewWithTag looks up the old row by the selected position used as its tag; when no
        // view carries that tag the result is null and no icon is cleared.
        TextView checkedTextView = (TextView) activity.groupTypeList.findViewWithTag(activity.groupAdapter.getSelectedPosition());
        if (null != checkedTextView) {
            checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        checkedTextView = (TextView) view.findViewById(R.id.cc_res_info_name);
        BaseUtils.setCheckedIcon(checkedTextView);

        activity.groupAdapter.setSelectedPosition(position);
        activity.groupNameEdit.setText(activity.groups.get(position).name);
        // Puts the cursor at the end of the name, e.g. index 7 for a seven-character name.
        activity.groupNameEdit.setSelection(activity.groups.get(position).name.length());
        if (!activity.hasChanged) {
            activity.hasChanged = true;
        }       
    }

    private final IAGroupActivity activity;
}
