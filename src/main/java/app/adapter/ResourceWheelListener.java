/*
 * Reacts to a download wheel button in the CCResAdapter list. Each status change first saves the
 * activity's keyword. It then refuses to go on when downloads are limited to Wi-Fi and none is
 * connected, or when external storage is not mounted, and resets the button in both cases.
 * Otherwise it looks up the resource by the button's tag and either starts or stops its download.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.base.AppSettings;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.mosoteach.R;
import com.galsavio.view.WheelButton;

class ResourceWheelListener implements WheelButton.StatusChangedListener {
    ResourceWheelListener(CCResAdapter host) {
        this.host = host;
    }

    final CCResAdapter host;

    @Override
    public void onStatusChanged(WheelButton button, int newStatus) {
        // Runs before the checks, so the keyword is saved even when the download is refused.
        host.activity.saveKeyword();
        if (AppSettings.isDownloadInWifi() && !BaseUtils.isWifiConnected()) {
            ToastUtil.showResource(R.string.download_only_in_wifi);
            button.reset();
            return;
        }
        if (!BaseUtils.isExternalStorageMounted()) {
            ToastUtil.showResourceWithDuration(
                    R.string.no_sdcard, Toast.LENGTH_SHORT);
            button.reset();
            return;
        }

        // The button's tag must be the file id String that findByKey uses as its key.
        String fileId = (String) button.getTag();
        CourseResourceBean resource = host.findByKey(fileId);

        if (newStatus == WheelButton.STATUS_ACTIVE) {
            // Non-shared resources are submitted to the cache and marked viewed, and the
            // viewStatus image in the button's parent layout is hidden; that parent must be a
            // RelativeLayout.
            if (!resource.isShared()) {
                host.resourceCache.submit(resource.clazzCourseId,
                        resource.resId, resource.extName);
                // update ui and local (private) resource
                resource.viewStatus = "Y";
                final RelativeLayout layout = (RelativeLayout) button
                        .getParent();
                layout.findViewById(R.id.ccResItem_viewStatus_img)
                        .setVisibility(View.GONE);
            }
            // Shared resources skip the submit and only get status D.
            resource.downloadStatus = "D";
        } else {
            // stop download
            button.setProgress(0);
            // Stopping marks the resource S, resets its saved position to 0, cancels it in the
            // cache and broadcasts the file id under the ccFileStop action.
            resource.downloadStatus = "S";
            resource.position = 0;
            host.resourceCache.cancel(resource.resId);
            Intent broadcastIntent = new Intent("com.galsavio.mosobooks.ccFileStop");
            broadcastIntent.putExtra("fileId", fileId);
            host.activity.sendBroadcast(broadcastIntent);
        }
    }
}
