// Stand-in for the chat SDK's conversation (com.hyphenate.chat.EMConversation): the messages of one chat or group, kept in memory in time order.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    // Copy-on-write: the poll thread adds while screens walk the list.
    private final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

    EMConversation() {
    }

    /** The live list of this conversation's messages, oldest first. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public EMMessage getMessage(String msgId, boolean markAsRead) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                if (markAsRead) {
                    message.unread = false;
                }
                return message;
            }
        }
        return null;
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    public void clearAllMessages() {
        messages.clear();
    }

    /** Puts the message in time order; one already held (same id) is replaced. */
    public void insertMessage(EMMessage message) {
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                    messages.set(i, message);
                    return;
                }
            }
            int at = messages.size();
            while (at > 0 && messages.get(at - 1).getMsgTime() > message.getMsgTime()) {
                at--;
            }
            messages.add(at, message);
        }
    }

    /**
     * Up to pageSize messages just before the one with startMsgId (the newest ones when it is
     * null; none when it is unknown), oldest first, in a new list.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        List<EMMessage> all = new ArrayList<EMMessage>(messages);
        int end = startMsgId == null ? all.size() : 0;
        for (int i = 0; startMsgId != null && i < all.size(); i++) {
            if (all.get(i).getMsgId().equals(startMsgId)) {
                end = i;
                break;
            }
        }
        return new ArrayList<EMMessage>(all.subList(Math.max(0, end - pageSize), end));
    }

    boolean replace(EMMessage message) {
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                    messages.set(i, message);
                    return true;
                }
            }
            return false;
        }
    }
}
