/*
 * Same role as the gallery's zoom callback but for ImagePagerAdapter pages: onDone sets the held
 * view's zoom to 0.99, without logging.
 */
package app.adapter;

import com.galsavio.base.VoiceCallback;
import com.galsavio.view.ScaleImageView;

class ImageZoomCallback implements VoiceCallback {
    final ImagePagerAdapter adapter;
    final ScaleImageView view;

    ImageZoomCallback(ImagePagerAdapter imagePagerAdapter, ScaleImageView scaleImageView) {
        adapter = imagePagerAdapter;
        view = scaleImageView;
    }

    @Override
    public void onDone()
    {
        view.setZoom(0.99F);
    }
}
