/*
 * Dispatches clicks from the search screen's operation menu and confirm bar to the activity, by
 * view id. Most actions hide the menu. Editing, showing info, forwarding and the confirm-cancel
 * button also finish the search screen.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
    /** 搜索界面 */
    final CCResSearchActivity activity;

    /**
     * @param activity 搜索界面
     */
    SearchClickListener(CCResSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
        case R.id.item_cancel:
            activity.hideOperationMenu();
            break;

        // Edit opens the upload screen and resets the adapter's arrow before closing this screen.
        case R.id.tv_edit:
            activity.openUploadActivity();
            activity.searchAdapter.rotateArrowDown();
            activity.finish();
            break;

        case R.id.tv_release:
            activity.hideOperationMenu();
            // The menu is hidden before the release confirmation but after the delete confirmation
            // is shown.
            activity.confirmRelease();
            break;

        case R.id.tv_delete:
            activity.confirmDelete();
            activity.hideOperationMenu();
            break;

        case R.id.tv_info:
            activity.openResourceInfo();
            activity.hideOperationMenu();
            activity.finish();
            break;

        case R.id.tv_transmit:
            activity.hideOperationMenu();
            // Forwarding passes the selected resource id, the course id, the FROM_RESOURCE source
            // marker and number -1 as extras.
            intent = new Intent(activity, ForTransmitCCListActivity.class);
            intent.putExtra("com.galsavio.mosoteach.fromwhere", ForTransmitCCListActivity.FROM_RESOURCE);
            intent.putExtra("com.galsavio.mosoteach.ids",
                    activity.selectedResource.resId);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.clazzCourseId);
            intent.putExtra("com.galsavio.mosoteach.number", -1);
            activity.startActivityForResult(intent, CCResSearchActivity.REQUEST_CODE_FILE);
            activity.finish();
            break;

        case R.id.confirm_cancel:
            activity.finish();
            break;

        default:
            break;
        }
    }
}
