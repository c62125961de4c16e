/*
 * Orders questions in the total analysis list according to the activity's comparatorMode. Mode 2
 * orders by position, mode 0 by difficulty, and mode 1 by checked state. Any other mode leaves the
 * order unchanged.
 */
package com.galsavio.mosoteach;

import java.util.Comparator;

import com.galsavio.bean.Question;

class QuizTotalAnalysisComparator implements Comparator {

    final QuizTotalAnalysisActivity activity;

    QuizTotalAnalysisComparator(QuizTotalAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((Question) lhs, (Question) rhs);
    }

    public int compareItems(Question lhs, Question rhs) {

        int diff = 1;
        // Null or identical questions compare equal, and so does any mode other than 0, 1 or 2.
        if (lhs == null || rhs == null) {
            diff = 0;
        } else if (lhs == rhs) {
            diff = 0;
        } else if (2 == activity.comparatorMode) {
            // 按照序号排序
            diff = lhs.position - rhs.position;
        } else if (activity.comparatorMode == 0) {
            // 按照难易度排序
            diff = lhs.difficulty - rhs.difficulty;
        } else if (1 == activity.comparatorMode) {

            // 按照结果排序.
            boolean lcheck = lhs.checked;
            boolean rcheck = rhs.checked;
            if (lcheck != rcheck) {
                // Unchecked questions sort before checked ones: a checked left side against an
                // unchecked right side returns 1, and the reverse returns -1.
                if (lcheck) {
                    diff = 1;
                } else {
                    diff = -1;
                }
            } else {
                diff = 0;
            }
        } else {
            // 其他情况都不排序了.
            diff = 0;
        }

        return diff;
    }
}
