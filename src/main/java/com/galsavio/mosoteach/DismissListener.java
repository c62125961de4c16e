/*
 * When the member search popup is dismissed, applies its search results to the chooser activity
 * and then calls dismiss on that popup.
 */
package com.galsavio.mosoteach;

import android.widget.PopupWindow;

/**
 * 搜索框关闭
 * 
 */
class DismissListener implements PopupWindow.OnDismissListener {

    final MemberChooseActivity activity;

    DismissListener(MemberChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.applySearchResults();
        activity.searchPopup.dismiss();
    }

}
