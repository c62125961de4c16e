/*
 * Handles the back button and the interaction tab of the class course screen. Back hides the
 * keyboard, reports the current fragment and closes the screen. The interaction tab behaves
 * differently for a teacher who owns the course than for everyone else.
 */
package com.galsavio.mosoteach;

import android.view.View;

class ClazzCourseClickListener implements View.OnClickListener {
    final ClazzCourseActivity activity;

    ClazzCourseClickListener(final ClazzCourseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            // The keyboard is hidden and the fragment reported before finish(), while the root
            // view still has a window token.
            activity.getInputMethodManager().hideSoftInputFromWindow(activity.rootView.getWindowToken(), 0);
            activity.reportCurrentFragment();
            activity.finish();
            break;
        case R.id.main_tab_interact:
            // For an owning teacher, interactState picks the action. A value of 2 hides the add
            // panel, and 1 shows it with a cancel button. Any other value resets the button and
            // shows the interaction fragment. Other users only get the fragment and a focused tab
            // icon.
            if (activity.getClassInfo().isTeacher && activity.isCourseOwner) {
                activity.interactTabReset = false;
                if (2 == activity.interactState) {
                    activity.hideInteractAdd();
                    activity.resetInteractAddButton();
                } else if (1 == activity.interactState) {
                    activity.showInteractAdd();
                    activity.setInteractCancelButton();
                } else {
                    activity.resetInteractAddButton();
                    activity.showInteractFragment();
                }
            } else {
                activity.showInteractFragment();
                activity.interactTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_options_focus, 0, 0);
            }
            break;
        default:
            break;
        }
    }
}
