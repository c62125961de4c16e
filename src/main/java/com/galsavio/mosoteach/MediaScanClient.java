/*
 * Makes a saved image visible to the media store. Once the scanner connects, it scans the
 * activity's savedImagePath as image/png, and it disconnects after the scan completes.
 */
package com.galsavio.mosoteach;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 媒体扫描
 * 
 */
class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    final MemberDetailWebActivity activity;

    MediaScanClient(MemberDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
        activity.mediaScanner.scanFile(activity.savedImagePath, "image/png");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.mediaScanner.disconnect();
    }

}
