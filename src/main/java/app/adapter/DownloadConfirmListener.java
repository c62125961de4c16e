/*
 * Positive-button handler for that same dialog, which carries out the start-download branch of
 * WheelClickListener.onStatusChanged once the user agrees.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsavio.bean.CourseResourceBean;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.view.WheelButton;

/**
 * 非wifi下载确认框
 */

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final WheelClickListener parent;
    final CourseResourceBean resource;
    final WheelButton button;

    DownloadConfirmListener(WheelClickListener parent, CourseResourceBean resource, WheelButton button) {
        this.parent = parent;
        this.resource = resource;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For a resource that is not shared, the download is recorded in the owner's localConfig
        // and the resource is marked viewed with "Y". The unread marker in the button's parent
        // layout is then hidden. button.getParent() must be a RelativeLayout, or the cast fails.
        if (!resource.isShared()) {
            parent.owner.localConfig
                    .submit(resource.clazzCourseId, resource.resId, resource.extName);
            resource.viewStatus = "Y";
            RelativeLayout layout = (RelativeLayout) button.getParent();
            View readView = layout.findViewById(R.id.ccResItem_viewStatus_img);
            parent.owner.setVisibilityIfChanged(readView, View.GONE);
        }
        resource.downloadStatus = "D";
        // Setting this global flag means later video downloads over mobile data skip the dialog,
        // since WheelClickListener asks only while it is false.
        MTApp.notificationsEnabled = true;
    }

}
