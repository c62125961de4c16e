// Stand-in for the older chat SDK's file transfer (com.easemob.cloud.HttpFileManager): downloads a chat file as the chat stand-in does.
package com.easemob.cloud;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.Map;

public class HttpFileManager {

    private final String storageUrl;

    public HttpFileManager(Context context, String storageUrl) {
        this.storageUrl = storageUrl;
    }

    /** Downloads on the calling thread; a path without a scheme is taken under the storage URL. */
    public void downloadFile(String remoteFilePath, String localFilePath, Map<String, String> headers,
            EMCallBack callback) {
        String url = remoteFilePath.contains("://") ? remoteFilePath : storageUrl + remoteFilePath;
        EMClient.getInstance().chatManager().downloadFile(url, localFilePath, headers, callback);
    }
}
