/*
 * Shows the soft keyboard for the search box when the watched view gains focus, and hides it on
 * losing focus.
 */
package com.galsavio.mosoteach;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    /** 搜索界面的引用 */
    final CCResSearchActivity activity;

    /**
     * @param activity 搜索界面
     */
    SearchFocusChangeListener(CCResSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View editText, boolean focus) {
        if (focus) {
            // The activity's searchEdit is used rather than the view argument, so the keyboard
            // always targets the search box.
            activity.showInput(activity.searchEdit);
        } else {
            activity.hideInPutManager(activity.searchEdit);
        }
    }
}
