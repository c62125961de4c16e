/*
 * Carries out the delete choice from a conversation's long-press menu on selectedItem: it clears
 * the chat history in the SDK, drops the row and its cached entry, then refreshes unread counts
 * and the list.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMConversation;

// SUPPRESS CHECKSTYLE
class MsgDeleteDialogListener implements DialogInterface.OnClickListener {

    final MsgFragment fragment;

    MsgDeleteDialogListener(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        switch (which) {
        // Only choice 0 acts, and other indexes do nothing.
        case 0 :
            // Rows without a conversation id skip the SDK step but are still removed.
            if (!TextUtils.isEmpty(fragment.selectedItem.conversationId)) {
                EMConversation conversation = fragment.chatManager.getConversation(fragment.selectedItem.conversationId);
                conversation.markAllMessagesAsRead();
                conversation.clearAllMessages();
            }
            fragment.items.remove(fragment.selectedItem);
            fragment.conversationCache.deleteByGroupId(fragment.selectedItem.conversationId);
            // Three or fewer rows left means only the fixed top rows remain, so the group row is
            // removed too and the private chat prompt is shown.
            if (fragment.items.size() <= 3) {
                fragment.items.remove(fragment.groupItem);
                fragment.setViewVisibility(fragment.privateChatPromptLayout, View.VISIBLE);
            }
            fragment.updateUnreadCount();
            fragment.adapter.notifyDataSetChanged();
            break;
        default :
            break;
        }
    }
}
