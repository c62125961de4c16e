// Stand-in for the share SDK's share request (com.umeng.socialize.ShareAction): with no platform to reach, a share of some media reports start and success to its listener on the main thread, one without media an error.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWebPage;
import com.umeng.socialize.utils.ShareLog;

public class ShareAction {

    private final Activity activity;
    private SharePlatform platform;
    private UMShareListener listener;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SharePlatform platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image != null && image.hasImage() ? image : null;
        return this;
    }

    public ShareAction withMedia(UMWebPage page) {
        media = page != null && page.hasUrl() ? page : null;
        return this;
    }

    public void share() {
        if (ShareLog.debug) {
            Log.d("ShareAction", activity.getClass().getSimpleName() + " shares " + media + " to " + platform);
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub never calls onCancel, which the SDK calls when the user backs out of
                // the platform's share screen; here, with media set, onResult comes right after
                // onStart.
                listener.onStart(platform);
                if (media == null) {
                    listener.onError(platform, new IllegalStateException("nothing to share"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
