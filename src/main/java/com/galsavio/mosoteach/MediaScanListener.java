/*
 * Media scanner client for ScoreSummaryActivity. Once connected, it asks the activity's shared
 * connection to scan savedImagePath as a PNG image, and it disconnects that connection when the
 * scan completes.
 */
package com.galsavio.mosoteach;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    final ScoreSummaryActivity owner;

    MediaScanListener(ScoreSummaryActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onMediaScannerConnected() {
        owner.mediaScannerConnection.scanFile(owner.savedImagePath, "image/png");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        owner.mediaScannerConnection.disconnect();
    }
}
