/*
 * Dispatches clicks on the image viewer: back, the title action, the like-count holder, save and
 * taps on the image itself. Unknown ids are ignored.
 */
package com.galsavio.mosoteach;

import android.view.View;

final class ImageViewerClickListener implements View.OnClickListener {

    final ImageViewerActivity activity;

    ImageViewerClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                activity.finish();
                break;
            case R.id.title_action_id:
                // The title action downloads only when the viewer was opened with needDownload;
                // otherwise it just closes the viewer.
                if (activity.arguments.needDownload) {
                    activity.downloadImage();
                } else {
                    activity.finish();
                }
                break;
            case R.id.holder_id_like_count:
                activity.openResourceInfo();
                break;
            case R.id.saveBtn_id:
                // Saves the image at arguments.filePath.
                String path = activity.arguments.filePath;
                activity.saveImageToGallery(path);
                break;
            case R.id.imgViewer_view_id:
                // A tap on the image shows or hides the title bar.
                activity.toggleTitleBar();
                break;
            default:
                break;
        }
    }

}
