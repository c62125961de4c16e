/*
 * Registers the saved card image with the media scanner. Once connected it scans savedImagePath as
 * image/png, and when that scan completes it disconnects.
 */
package com.galsavio.mosoteach;

import android.media.MediaScannerConnection;
import android.net.Uri;

class GiftGetCardMediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final GiftGetCardActivity activity;

    GiftGetCardMediaScannerClient(GiftGetCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
        // The scan starts here because scanFile needs an established connection.
        activity.mediaScanner.scanFile(activity.savedImagePath, "image/png");
    }

    @Override
    public void onScanCompleted(String arg0, Uri arg1) {
        activity.mediaScanner.disconnect();
    }
}
