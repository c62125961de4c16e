/*
 * Links the letter index to the contact list. Selecting a letter shows it in a hint view and jumps
 * the list to that letter's recorded position. Ending the touch hides the hint again.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.view.contactListView.LetterIndexView;

class ContactLetterListener implements LetterIndexView.LetterSelectListener {
    final ContactActivity activity;

    ContactLetterListener(final ContactActivity a) {
        activity = a;
    }

    @Override
    public void onLetterSelected(final String letter) {
        activity.setViewVisibility(activity.letterHintView, View.VISIBLE);
        activity.letterHintView.setText(letter);
        // A letter with no entry in letterPositions only updates the hint and leaves the list
        // where it is.
        if (activity.letterPositions.containsKey(letter)) {
            activity.contactListView.setSelection(activity.letterPositions.get(letter));
        }

    }

    @Override
    public void onLetterTouchEnd() {
        activity.setViewVisibility(activity.letterHintView, View.GONE);
    }
}
