/*
 * Opens the grade screen through the activity for a tapped list row, with mode 1 and the row
 * position, after hiding the title field's keyboard.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;
import android.widget.AdapterView;

/**
 * description 历史课程
 * @see com.galsavio.mosoteach.fragement.CPHomeFragment
 */
class CPHomeItemClickListener implements AdapterView.OnItemClickListener {
    
    final CPHomeFragment fragment;
    
    CPHomeItemClickListener(CPHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.hideKeyboard(fragment.titleEdit);
        fragment.activity.showGrade(1, position);
        
    }
    
}
