/*
 * Opens the grade window for a tapped row of the grade list, passing mode 1 and that row's
 * position, after hiding the keyboard of the title field.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;
import android.widget.AdapterView;

/**
 * description 学期评分
 * @see com.galsavio.mosoteach.fragement.CPGradeListFragment
 */
class CPGradeListItemClickListener implements AdapterView.OnItemClickListener {
    
    final CPGradeListFragment fragment;
    
    CPGradeListItemClickListener(CPGradeListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.hideKeyboard(fragment.titleEdit);
        fragment.activity.showGradeWindow(1, position);
        
    }
    
}
