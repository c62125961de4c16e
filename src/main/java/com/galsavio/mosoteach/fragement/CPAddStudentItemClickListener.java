/*
 * Handles a tap on a row of the student list as a single choice: at most one row is selected at a
 * time, tracked by the fragment's selectedIndex, where -1 means none. Picking another row clears
 * the old one in place, and studentCount rises only when the choice goes from none to one and
 * falls only when the chosen row is tapped off.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import app.util.LogUtil;

/**
 * description 选择学生，单选
 * @see com.galsavio.mosoteach.fragement.CPAddStudentFragment
 */
class CPAddStudentItemClickListener implements AdapterView.OnItemClickListener {
    
    final CPAddStudentFragment fragment;
    
    CPAddStudentItemClickListener(CPAddStudentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.verbose("CPAddStudentFragment", "this is checkPosition");
        fragment.hideKeyboard(fragment.searchEditText);
        GroupBean student = fragment.adapter.getItem(position);
        
        // null 或者 disable
        if (student == null || student.alreadyAdded) {
            // A tap on a missing item or on a student already added to the group changes nothing.
            return;
        }
        
        CheckBox checkBox = view.findViewById(R.id.cpMember_check_id);
        
        if (student.selected) { // 取消选中
            student.selected = false;
            // Deselecting resets the score to -1 and drops the choice type, so the row no longer
            // counts as chosen.
            student.score = -1;
            student.chooseType = null;
            fragment.studentCount--;
            fragment.selectedIndex = -1;
        } else {
            // Example: with nothing chosen, tapping row 2 gives count 1 and selectedIndex 2;
            // tapping row 5 next clears row 2, sets selectedIndex to 5 and leaves the count at 1.
            if (fragment.selectedIndex < 0) {
                fragment.studentCount++;
                student.chooseType = "INVITE";
                student.selected = true;
                fragment.selectedIndex = position;
            } else {
                // 取消与上次选中的
                GroupBean oldSelected = fragment.adapter.getItem(fragment.selectedIndex);
                oldSelected.selected = false;
                oldSelected.score = -1;
                oldSelected.chooseType = null;
                // 选中本次
                student.chooseType = "INVITE";
                student.selected = true;
                fragment.selectedIndex = position;
                // Only the tapped row's checkbox is set directly, so the list is redrawn to show
                // the previous row unchecked.
                fragment.adapter.notifyDataSetChanged();
            }
        }
        checkBox.setChecked(student.selected);
    }
    
}
