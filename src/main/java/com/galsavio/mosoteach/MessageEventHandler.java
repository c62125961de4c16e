/*
 * Handler on the chat screen that applies list updates by what code. Code 0 hides the history
 * hint, marks the conversation read, redraws the list, and scrolls only when the user is already
 * near the bottom. Code 1 inserts the EMMessage carried in obj into the conversation and jumps to
 * the end. Code 2 just marks the conversation read and redraws. Other codes are ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hyphenate.chat.EMMessage;

class MessageEventHandler extends Handler {
    MessageEventHandler(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.hideHistoryHint();
                this.activity.conversation.markAllMessagesAsRead();
                this.activity.messageAdapter.notifyDataSetChanged();

                // 已在列表底部附近时自动滚到底部，否则显示“回到底部”按钮
                if (this.activity.messageList.getLastVisiblePosition() == this.activity.messageList.getCount()
                        - 1 || this.activity.messageList.getLastVisiblePosition() == this.activity.messageList
                                .getCount() - 2 || this.activity.messageList.getLastVisiblePosition() == this.activity.messageList
                                        .getCount() - 3) {
                    this.activity.scrollDownButton.setVisibility(View.GONE);
                    this.activity.messageList.setSelection(this.activity.messageList.getCount());
                }
                else {
                    this.activity.scrollDownButton.setVisibility(View.VISIBLE);
                }

                break;
            case 1:
                EMMessage message = (EMMessage) msg.obj;
                // obj must hold the EMMessage; it goes into the conversation, then the list jumps
                // to its end.
                this.activity.conversation.insertMessage(message);
                this.activity.messageAdapter.notifyDataSetChanged();
                this.activity.messageList.setSelection(this.activity.messageAdapter.getCount());
                break;
            case 2:
                this.activity.conversation.markAllMessagesAsRead();
                this.activity.messageAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    final IAAQActivity activity;
}// end of MessageEventHandler
