/*
 * Loads one page of collected answers for IAAQSelectionActivity as an async task. It queries with
 * the current selectionId cursor, pageSize and the flag "Y", and shows a loading dialog meanwhile.
 * On success it updates the title count and cursor, then puts the page in front of the shown
 * lists. It ends the refresh indicator on both success and failure.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.galsavio.base.BaseAsyncTask;

import app.response.QaHistoryResponse;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

class SelectionLoadTask extends BaseAsyncTask {
    SelectionLoadTask(IAAQSelectionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        this.activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.activity.dataManager.getQaHistory(this.activity.emGroupId, this.activity.selectionId,
                this.activity.pageSize, this.activity.clazzCourseId, "Y");
    }

    @Override
    protected void onPostExecute(Object result) {
        this.activity.dismissDialogs();

        QaHistoryResponse resp = (QaHistoryResponse) result;
        if (resp.isSuccess()) {
            // pageIndex holds how many messages this page brought, which decides below between
            // redrawing and the no-more toast.
            this.activity.pageIndex = resp.getMessages().size();
            int selectionCount = resp.getCollectCount();
            this.activity.titleBackView.setText(String.format("%s (%s)",
                    this.activity.getString(R.string.ia_qa_library_title), selectionCount));
            // A collect count that differs from the stored count sets changed, telling the
            // activity that answers were removed elsewhere.
            if (this.activity.count != selectionCount) {
                // 如果数据集不相等，说明创建者或者学生删除了回答，全部刷新
                this.activity.changed = true;
            }
            // A missing timestamp keeps the previous cursor, so the next load repeats the same
            // position.
            if (resp.getCollectTimestamp() != null) {
                this.activity.selectionId = resp.getCollectTimestamp();
            }

            // 倒序
            ArrayList<EMMessage> messages = resp.getMessages();
            Collections.reverse(messages);
            // Reversed and put in front: a page [c, b, a] before the existing [d] gives [a, b, c,
            // d], and the quoted messages follow the same order.
            this.activity.messages.addAll(0, messages);

            // 引用消息倒序
            ArrayList<EMMessage> extraMessages = resp.getRefMessages();
            Collections.reverse(extraMessages);
            this.activity.historyMessages.addAll(0, extraMessages);

            // The empty view depends on the whole list; with items present, an empty page only
            // shows the no-more toast.
            if (this.activity.messages.size() == 0) {
                this.activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.activity.emptyView.setVisibility(View.GONE);
                if (this.activity.pageIndex > 0) {
                    this.activity.updateListView(this.activity.pageIndex);
                } else {
                    ToastUtil.showResource(R.string.no_more_msg_ku_text);
                }
            }
        } else {
            // Code 2007 returns RESULT_OK with isError set to true and closes the screen; other
            // failures go to handleResultCode.
            if (resp.getResultCode() == 2007) {
                ToastUtil.showResource(R.string.activity_delete);
                Intent intent = new Intent();
                intent.putExtra("isError", true);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            }
            else {
                this.activity.handleResultCode(resp.getResultCode());
            }
        }

        this.activity.stopRefreshing();

    }// end of onTaskResult

    final IAAQSelectionActivity activity;

}// end of SelectionLoadTask
