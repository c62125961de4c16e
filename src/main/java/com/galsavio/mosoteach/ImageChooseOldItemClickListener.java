/*
 * Handles taps on the older picker's image grid. Position 0 is the camera tile, matching the
 * "CAMERA" entry that the loader callbacks place first. Every other position opens the gallery
 * preview for that index.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

import app.util.ToastUtil;

final class ImageChooseOldItemClickListener implements AdapterView.OnItemClickListener {

    final ImageChooseOldActivity activity;

    ImageChooseOldItemClickListener(ImageChooseOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Only multi-select mode blocks the camera when the selection is full; single-select
            // mode always lets it open.
            if (activity.selectMore && activity.selectedPaths.size() == activity.maxSelectCount) {
                if (activity.maxSelectCount == 1) {
                    ToastUtil.showResource(R.string.one_attachment_text);
                } else {
                    activity.showAttachmentLimit();
                }
            } else {
                activity.openCamera();
            }
        } else {
            activity.openGalleryPreview(position);
        }
    }

}
