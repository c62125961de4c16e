/*
 * Main-thread handler that redraws the private-chat message list for the chat callbacks. Message 0
 * refreshes and scrolls, 1 refreshes while counting unread messages, 2 refreshes after a revoke,
 * and 3 also hides the keyboard and shows or hides the input bar. Other values are ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PrivateChatUiHandler extends Handler {
    
    PrivateChatUiHandler(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.hideHistoryHint();
            activity.conversation.markAllMessagesAsRead();
            activity.messageAdapter.notifyDataSetChanged();
            // 移动到最后一行
            int lastPosition = activity.messageList.getLastVisiblePosition();
            int count = activity.messageList.getCount();
            // Scrolls to the end only when the last visible row is within 3 of the end; e.g. with
            // 20 rows and row 15 last visible, 15 < 17, so the scroll-to-bottom hint shows
            // instead.
            if (lastPosition < count - 3) {
                activity.scrollToBottomView.setVisibility(View.VISIBLE);
            } else {
                activity.scrollToBottomView.setVisibility(View.GONE);
                activity.messageList.setSelection(activity.messageList.getCount());
            }
            break;
            //受到消息刷新
        case 1 :{
        	// Read before markAllMessagesAsRead clears it; the hint appears only if this count was
        	// above zero and the list is scrolled up.
        	final int num = activity.conversation.getUnreadMsgCount();
			activity.conversation.markAllMessagesAsRead();
            activity.messageAdapter.notifyDataSetChanged();
            int lastPosition1 = activity.messageList.getLastVisiblePosition();
            int count1 = activity.messageList.getCount();
            if (lastPosition1 < count1-3 && num > 0) {
                // 当非最后一行且有未读消息时,弹出提示
                activity.scrollToBottomView.setVisibility(View.VISIBLE);
            } else {
                activity.scrollToBottomView.setVisibility(View.GONE);
            }
            break;
        }
        case 2 :{
			activity.conversation.markAllMessagesAsRead();
            activity.messageAdapter.notifyDataSetChanged();
        	break;
        }
        case 3://更新私聊列表，显示(如果有权限)或隐藏输入框(无权限)
            activity.hideKeyboard();
            activity.messageAdapter.notifyDataSetChanged();
            if (activity.messageAdapter != null) {
                activity.scrollToBottomView.setVisibility(View.GONE);
                activity.messageList.setSelection(activity.messageList.getCount());
            }
            // The input bar shows only while the course is open and the private chat is still
            // valid.
            if (activity.courseOpen && activity.invalidPrivateChat) {
                activity.showBottomBar();
            } else {
                activity.hideBottomBar();
            }
            break;
        default:
            break;
        }
    }
    
    private final IAPrivateChatActivity activity;
}
