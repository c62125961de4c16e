/*
 * Opens the upgrade screen with the download URL from the latest check when the positive button is
 * pressed; other buttons only close the dialog.
 */
package app.api;

import android.content.DialogInterface;

class UpgradeClickListener implements DialogInterface.OnClickListener {

    final UpgradeChecker checker;

    UpgradeClickListener(UpgradeChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            checker.openUpdateActivity(checker.updateInfo.downloadUrl);
        }
    }
}
