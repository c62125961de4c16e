/*
 * Switches the class course tabs when the checked radio button changes. Every change first resets
 * all tab icons and reports the fragment being left. The newly checked tab then reports its
 * analytics event, takes its focused icon, clears any "new" flag and shows its fragment.
 */
package com.galsavio.mosoteach;

import android.widget.RadioGroup;

class ClazzCourseTabListener implements RadioGroup.OnCheckedChangeListener {
    final ClazzCourseActivity activity;

    ClazzCourseTabListener(final ClazzCourseActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Reset and report come before the switch, so the tab being left is reported and only the
        // new tab keeps a focused icon.
        activity.resetTabIcons();
        activity.reportCurrentFragment();

        switch (checkedId) {
        case R.id.main_tab_resource:
            activity.reportEvent("ccd_res");
            activity.resourceTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_options_focus, 0, 0);
            activity.clearResourceNewFlag();
            activity.resetTabs();
            activity.showResourceFragment();
            break;
        case R.id.main_tab_member:
            activity.reportEvent("ccd_mbr");
            activity.memberTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.member_options_focus, 0, 0);
            activity.clearMemberNewFlag();
            activity.resetTabs();
            activity.showMemberFragment();
            break;
        // The interaction tab only reports its event here. Its icon and fragment are set by
        // ClazzCourseClickListener.
        case R.id.main_tab_interact:
            activity.reportEvent("ccd_act");
            break;
        // The inform tab sends no analytics event.
        case R.id.main_tab_inform:
            activity.informTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notice_options_focus, 0, 0);
            activity.resetTabs();
            activity.showMsgFragment();
            break;
        case R.id.main_tab_detail:
            activity.reportEvent("ccd_info");
            activity.detailTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.detail_options_focus, 0, 0);
            activity.resetTabs();
            activity.showDetailFragment();
            break;
        default:
            break;
        }
    }
}
