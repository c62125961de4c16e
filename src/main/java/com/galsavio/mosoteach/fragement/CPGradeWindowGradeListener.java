/*
 * Receives grade changes from a GradeView for the grade window: every value goes into
 * originalScore, and only in mode 1 is it also recorded in scoreOverrides under the fragment's
 * position.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.view.GradeView;

/**
 * description 成绩 评分
 * @see com.galsavio.mosoteach.fragement.CPGradeWindowFragment
 */
class CPGradeWindowGradeListener implements GradeView.ValueChangeListener {
    
    final CPGradeWindowFragment fragment;
    
    CPGradeWindowGradeListener(CPGradeWindowFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onGradeChanged(int value) {
        fragment.originalScore = value;
        if (1 == fragment.mode) {
            fragment.scoreOverrides.put(fragment.position, value);
        }
    }
    
}
