/*
 * Handles WheelButton state changes for download buttons in ResourceListAdapter rows, finding the
 * resource by the id held in the button's tag. Active status starts a download and marks it "D",
 * unless storage is missing or a video would go over mobile data without consent. In that case the
 * confirm and cancel dialog listeners finish the job. Any other status stops the download, marks
 * it "S" and cancels it in localConfig.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.BaseUtils;
import app.util.MimeTypes;
import app.util.ToastUtil;

import com.galsavio.bean.CourseResourceBean;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.view.WheelButton;

/***
 * @Description wheel点击监听
 */

class WheelClickListener implements WheelButton.StatusChangedListener {
    final ResourceListAdapter owner;

    WheelClickListener(ResourceListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(WheelButton button, int wheelStatus) {
        String resId = (String) button.getTag();
        // The button tag must hold the resource id as a String, or this cast throws.
        CourseResourceBean resource = owner.findResourceById(resId);
        // The storage check runs before both starting and stopping; without mounted storage the
        // button is reset and nothing else changes.
        if (!BaseUtils.isExternalStorageMounted()) {
            ToastUtil.showResourceWithDuration(R.string.no_sdcard, Toast.LENGTH_SHORT);
            button.reset();
            return;
        }
        // 1：开始下载，其余状态停止下载
        if (wheelStatus == WheelButton.STATUS_ACTIVE) {
            // The dialog appears only when all four conditions hold: no Wi-Fi, a video mime type,
            // a mobile connection and the global flag still false. A non-video file on mobile
            // data, or a video on Wi-Fi, downloads at once.
            if (!BaseUtils.isWifiConnected() && MimeTypes.isVideo(resource.mimeType)
                    && BaseUtils.isMobileConnected() && !MTApp.notificationsEnabled) {
                DialogInterface.OnClickListener confirmed = new DownloadConfirmListener(this,
                        resource, button);
                DialogInterface.OnClickListener canceled = new CancelDownloadListener(this, button);
                owner.activity.showTwoChoiceDialog(R.array.not_wifi_to_download_array,
                        confirmed, canceled);
                return;
            }
            // This block matches DownloadConfirmListener.onClick, and the two must stay in step.
            if (!resource.isShared()) {
                owner.localConfig.submit(resource.clazzCourseId, resource.resId,
                        resource.extName);
                resource.viewStatus = "Y";
                RelativeLayout parent = (RelativeLayout) button.getParent();
                View readView = parent.findViewById(R.id.ccResItem_viewStatus_img);
                owner.setVisibilityIfChanged(readView, View.GONE);
            }
            resource.downloadStatus = "D";
        } else {
            // Stopping resets the button's progress and the resource's position to 0, and cancels
            // the localConfig entry for this resId.
            button.setProgress(0L);
            resource.downloadStatus = "S";
            resource.position = 0;
            owner.localConfig.cancel(resource.resId);
        }
    }


}
