/*
 * Receives grade changes from a GradeView and keeps the latest value in selectedScore; only in
 * mode 1 is it also stored in scoreMap under the fragment's current position, so each position
 * keeps its own grade.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.view.GradeView;

/**
 * description 评分
 * @see com.galsavio.mosoteach.fragement.CPGradeFragment
 */
class CPGradeFragmentGradeListener implements GradeView.ValueChangeListener {
    
    final CPGradeFragment fragment;
    
    CPGradeFragmentGradeListener(CPGradeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onGradeChanged(int value) {
    	fragment.selectedScore = value;
        if (1 == fragment.mode) {
            fragment.scoreMap.put(fragment.position, value);
        }
    }
    
}
