// Stand-in for the chat SDK's operation callback (com.hyphenate.EMCallBack): how a send, login or download ends.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
