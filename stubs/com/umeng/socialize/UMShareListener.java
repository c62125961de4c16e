// Stand-in for the share SDK's listener (com.umeng.socialize.UMShareListener): how a share goes.
package com.umeng.socialize;

public interface UMShareListener {

    void onStart(SharePlatform platform);

    void onResult(SharePlatform platform);

    void onError(SharePlatform platform, Throwable t);

    void onCancel(SharePlatform platform);
}
