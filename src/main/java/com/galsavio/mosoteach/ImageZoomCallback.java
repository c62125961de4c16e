/*
 * Sets the viewing activity's image view zoom to 0.99 once the voice callback reports it is done.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.VoiceCallback;

class ImageZoomCallback implements VoiceCallback {

    final AQImageViewedActivity activity;

    ImageZoomCallback(AQImageViewedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.imageView.setZoom(0.99f);
    }

}
