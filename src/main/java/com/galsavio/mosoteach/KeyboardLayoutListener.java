/*
 * Follows the soft keyboard by watching layout changes of the cloud-label root view, keeping
 * isEditing and resultAdapter's editing mode in step with it.
 */
package com.galsavio.mosoteach;

import android.view.ViewTreeObserver;

import app.util.BaseUtils;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    KeyboardLayoutListener(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {

        // The gap is the whole window height minus this view's height; e.g. 1920 px against 1200
        // px gives 720 px, above the 100dp limit of 300 px at density 3, so editing turns on.
        final int navigationBarHeight = 
                activity.cloudLabelRootView.getRootView().getHeight() - 
                activity.cloudLabelRootView.getHeight();
        
        // If the gap is 100dp or less, the editing flag is cleared and the adapter is told
        // editing ended.
        if (navigationBarHeight <= BaseUtils.getDimenPixelSize(activity, R.dimen.dip_100)) {
            if (activity.isEditing) {
                activity.isEditing = false;
                activity.resultAdapter.setEditing(false);
            }
        } else if (!activity.isEditing) {
            activity.isEditing = true;
            activity.resultAdapter.setEditing(true);
        }
    }
    
    private final IACloudLabelActivity activity;
}
