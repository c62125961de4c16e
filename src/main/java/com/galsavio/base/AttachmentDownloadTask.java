/*
 * Background task that downloads a voice message's file again through the chat SDK, then refreshes
 * the list. It reads the message, the voice body and the adapter from the VoicePlayClickListener
 * it is given. It marks the message as in progress, and the download callback later sets success
 * or failure on it.
 */
package com.galsavio.base;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;

/**
 * 重新下载语音消息的文件，下载结束后刷新列表（成功后再点击即可播放）
 */
class AttachmentDownloadTask extends BaseAsyncTask<Void, Void, Void> {
    final VoicePlayClickListener listener;

    AttachmentDownloadTask(VoicePlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final EMMessage message = listener.message;
        // Set before the download call; the callback replaces it with SUCCESS or FAIL.
        message.setStatus(EMMessage.Status.INPROGRESS);
        // Saves the remote file at the voice body's local path and passes an empty header map. The
        // callback only changes the message status; the list redraw comes from onPostExecute.
        EMClient.getInstance().chatManager().downloadFile(listener.voiceBody.getRemoteUrl(),
                listener.voiceBody.getLocalUrl(), new HashMap<String, String>(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        message.setStatus(EMMessage.Status.SUCCESS);
                    }

                    @Override
                    public void onError(int code, String error) {
                        message.setStatus(EMMessage.Status.FAIL);
                    }

                    // Progress is ignored; only the final status is recorded.
                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns, so it is safe to touch the adapter
        // here.
        listener.adapter.notifyDataSetChanged();
    }
}
