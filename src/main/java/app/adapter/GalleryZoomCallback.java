/*
 * Load callback attached to gallery pages on matched devices: when onDone runs it logs a verbose
 * line and sets the held page view's zoom to 0.99.
 */
package app.adapter;

import app.util.LogUtil;
import com.galsavio.base.VoiceCallback;
import com.galsavio.view.ScaleImageView;

class GalleryZoomCallback implements VoiceCallback {
    final GalleryAdapter adapter;
    final ScaleImageView view;

    GalleryZoomCallback(GalleryAdapter galleryAdapter, ScaleImageView scaleImageView) {
        adapter = galleryAdapter;
        view = scaleImageView;
    }

    @Override
    public void onDone()
    {
        LogUtil.verbose("GalleryAdapter", "isLETV");
        view.setZoom(0.99F);
    }
}
