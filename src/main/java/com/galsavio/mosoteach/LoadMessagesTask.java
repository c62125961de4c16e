/*
 * Loads one page of history for IAAQHistoryActivity as an async task. Before the query it shows a
 * loading dialog. In the background it clears the paging cursor messageText when changed is set,
 * then calls the private-chat or the Q&A history query. Back on the UI thread it closes dialogs,
 * stops the refresh indicator, and puts the page in front of the lists already shown.
 */
package com.galsavio.mosoteach;

import android.app.Activity;

import com.hyphenate.chat.EMMessage;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SizeBean;

import app.response.QaHistoryResponse;

import java.util.ArrayList;
import java.util.Collections;

class LoadMessagesTask extends BaseAsyncTask {
    LoadMessagesTask(IAAQHistoryActivity IAAQHistoryActivity) {
        super();
        this.activity = IAAQHistoryActivity;
    }

    @Override
    protected void onPreExecute() {
        this.activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        if (this.activity.changed) {
            // 如果包含删除操作的话，需要把游标重新初始化
            this.activity.messageText = null;
        }

        // Private chat and Q&A use different history queries. Both share messageText as the paging
        // cursor.
        if (this.activity.fromPrivateChat) {
            return this.activity.apiClient.listPrivateHistory(this.activity.emGroupId, this.activity.messageText,
                    this.activity.maxVoiceTime);
        }
        else {
            return this.activity.apiClient.getQaHistory(this.activity.emGroupId, this.activity.messageText,
                    this.activity.maxVoiceTime, this.activity.clazzCourseId, null);
        }
    }

    @Override
    protected void onPostExecute(Object result) {

        this.activity.dismissDialogs();

        this.activity.stopRefreshing();

        // The result must be a QaHistoryResponse; doInBackground returns one of the two API calls.
        QaHistoryResponse resp = ((QaHistoryResponse) result);

        if (resp.isSuccess()) {
            SizeBean size = resp.getInfo();
            // libraryCount is updated on every success, even with zero rows, but only the Q&A
            // title shows it.
            this.activity.libraryCount = resp.getCollectCount();
            if (!this.activity.fromPrivateChat) {
                this.activity.titleActionView.setText(String.format("%s (%s)",
                        this.activity.getString(R.string.ia_qa_library_title), this.activity.libraryCount));
            }
            int count = size.rowCount;
            // A page with zero rows leaves the cursor and both lists as they were.
            if (count >= 1) {
                // Moves the cursor to the page's last timestamp, so the next load continues from
                // there.
                this.activity.messageText = resp.getLastTimestamp();
                // 存入数据集，并且更新ListView
                // 倒序
                ArrayList<EMMessage> messages = resp.getMessages();
                // A page [c, b, a] becomes [a, b, c] and goes before the existing [d, e], giving
                // [a, b, c, d, e].
                Collections.reverse(messages);
                this.activity.messages.addAll(0, messages);

                // 引用消息倒序
                ArrayList<EMMessage> extraMessages = resp.getRefMessages();
                Collections.reverse(extraMessages);
                // Quoted messages are reversed and put in front the same way, so they stay aligned
                // with the main list.
                this.activity.replyMessages.addAll(0, extraMessages);

                this.activity.showMessages(count);

            }
        } else {
            // Result code 2007 shows a toast, returns RESULT_OK and closes the screen; any other
            // failure goes to handleResultCode.
            if (resp.getResultCode() == 2007) {
                this.activity.showFormattedToast(R.string.activity_delete, resp.getResultCode());
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else {
                this.activity.handleResultCode(resp.getResultCode());
            }
        }

    }// end of onTaskResult


    final IAAQHistoryActivity activity;

}// end of LoadMessagesTask
