/*
 * Asks the server in the background for the latest app version and offers an upgrade when its
 * versionId is above the installed version code and a download URL is given. notifyUser marks a
 * check the user started: only then is a progress dialog shown, and a "no update" dialog or an
 * error toast appears; a silent check shows a dialog only when an update exists. One AlertDialog
 * is reused across checks, and its positive button goes through UpgradeClickListener to open the
 * upgrade screen with the download URL.
 */
package app.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.VersionInfo;
import com.galsavio.mosoteach.AppUpgradeActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.ProgressDialogHelper;

import app.util.BaseUtils;
import app.util.ToastUtil;

public class UpgradeChecker {

    private AlertDialog dialog;

    private Activity activity;

    /**
     * Package-visible so UpgradeClickListener can read the download URL of the latest check.
     */
    VersionInfo updateInfo;

    private ApiClient dataSource;

    private boolean notifyUser;

    private ProgressDialogHelper uiCallback;

    private DialogInterface.OnClickListener clickListener = new UpgradeClickListener(this);

    public UpgradeChecker(Activity activity, ProgressDialogHelper uiCallback, boolean notifyUser) {
        this.notifyUser = notifyUser;
        this.activity = activity;
        this.uiCallback = uiCallback;
        this.dataSource = ApiClient.getInstance(activity);
    }

    private void onCheckStart() {
        if (uiCallback != null) {
            uiCallback.show(activity);
        }
    }

    private void onCheckFinish() {
        if (uiCallback != null) {
            uiCallback.dismiss();
        }
    }

    public void startCheck() {
        new UpgradeTask().execute(new Object[0]);
    }

    private class UpgradeTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            if (notifyUser) {
                onCheckStart();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return dataSource.getAppVersion();
        }

        @Override
        protected void onPostExecute(Object result) {
            updateInfo = (VersionInfo) result;
            if (notifyUser) {
                onCheckFinish();
            }
            // A failed request shows feedback only for a user-started check: NO_RESPONSE gives the
            // network error toast, any other code the service error toast.
            if (updateInfo.isSuccess()) {
                if (updateInfo.versionId > BaseUtils.getVersionCode(activity)
                        && !TextUtils.isEmpty(updateInfo.downloadUrl)) {
                    showUpgradeDialog(R.array.app_update_array, updateInfo.versionName, updateInfo.versionDescription);
                }
                // 当APK没有更新时，如果用户主动检查升级，需显示提示信息
                else if (notifyUser) {
                    // Called with no varargs, so desc is an empty array rather than null and the
                    // message still goes through String.format.
                    showUpgradeDialog(R.array.not_app_update_array);
                }
            }
            else if (notifyUser) {
                if (ResponseParser.NO_RESPONSE == updateInfo.getResultCode()) {
                    ToastUtil.showResource(R.string.network_error);
                }
                else {
                    ToastUtil.showResource(R.string.service_error);
                }
            }
        }
    }

    private void showUpgradeDialog(int resId, String... desc) {
        // Showing a dialog on a finishing activity is skipped; the check result is then dropped.
        if (activity.isFinishing()) {
            return;
        }
        String[] updateInfo = loadStrings(resId);

        // Created once and then retitled and refilled on each call.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIconAttribute(android.R.attr.alertDialogIcon);
            dialog = builder.create();
        }
        dialog.setTitle(R.string.upgrade_info);
        if (desc == null) {
            dialog.setMessage(updateInfo[1]);
        }
        else {
            // Entries 1 to 3 of the string array are used as the message format, the positive
            // label and the negative label; entry 0 is not read.
            dialog.setMessage(String.format(updateInfo[1], desc));
        }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, updateInfo[2], clickListener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, updateInfo[3], clickListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private String[] loadStrings(int resId) {
        return activity.getResources().getStringArray(resId);
    }

    void openUpdateActivity(String url) {
        Intent intent = new Intent(activity, AppUpgradeActivity.class);
        intent.putExtra("remoteUrl", url);
        activity.startActivity(intent);
    }
}
