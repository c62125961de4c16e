/*
 * Progress listener that only writes each upload task's processed and total byte counts to the
 * debug log.
 */
package app.api;

import android.util.Log;

public class UploadTaskLogger implements ProgressListener {

    private static final String TAG = "DefaultUploadTaskCallback";

    @Override
    public void onProgress(int taskId, long processedBytes, long totalBytes) {
        Log.d(TAG, String.format("Upload task = %d, uploaded length = %d, total length = %d",
                taskId, processedBytes, totalBytes));
    }
}
