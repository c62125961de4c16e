/*
 * Switches the list the adapter shows when a segment tab is checked. It also records a tracking
 * action and sets the fragment's current mode. The all tab shows the full interaction list; the
 * other tabs show the fragment's bucket for INIT, IN_PRGRS or END.
 */
package com.galsavio.mosoteach.fragement;

import android.widget.RadioGroup;

import com.galsavio.bean.Interaction;
import com.galsavio.mosoteach.R;

import app.util.LogUtil;

import java.util.ArrayList;

class InteractSegmentCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final InteractFragment fragment;

    InteractSegmentCheckedListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtil.error("InteractionFragment", "onCheckedChanged()");
        // The flag is set before the adapter check, so it is raised even when the adapter is still
        // null and nothing else happens.
        fragment.skipTabScroll = true;
        if (fragment.interactionAdapter != null) {
            switch (checkedId) {
                case R.id.inter_segment_rb_all:
                    fragment.courseActivity.trackAction("act_all");
                    fragment.currentMode = InteractFragment.MODE_ALL;
                    fragment.interactionAdapter.setItemsAndRefresh(fragment.interactions);
                    break;
                case R.id.inter_segment_rb_init:
                    fragment.courseActivity.trackAction("act_init");
                    fragment.currentMode = InteractFragment.MODE_INIT;
                    fragment.interactionAdapter.setItemsAndRefresh(fragment.interactionsByStatus.get("INIT"));
                    break;
                case R.id.inter_segment_rb_ing:
                    fragment.courseActivity.trackAction("act_in_progress");
                    fragment.currentMode = InteractFragment.MODE_IN_PROGRESS;
                    // The in-progress tab gives the adapter a new list filled from the bucket,
                    // which keeps later adapter changes apart from interactionsByStatus. The init
                    // and end tabs pass the bucket list itself.
                    ArrayList<Interaction> items = new ArrayList<Interaction>();
                    items.addAll(fragment.interactionsByStatus.get("IN_PRGRS"));
                    fragment.interactionAdapter.setItemsAndRefresh(items);
                    break;
                case R.id.inter_segment_rb_end:
                    fragment.courseActivity.trackAction("act_finished");
                    fragment.currentMode = InteractFragment.MODE_END;
                    fragment.interactionAdapter.setItemsAndRefresh(fragment.interactionsByStatus.get("END"));
                    break;
            }
        }
    }
}
