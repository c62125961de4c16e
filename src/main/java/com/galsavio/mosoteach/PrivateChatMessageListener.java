/*
 * Receives chat events for the private-chat screen. New messages for the current conversation are
 * appended to activity.messages and trigger a redraw through uiHandler, while others only raise a
 * notification. Command messages carry two actions: REVOKE_FLAG marks a listed message as revoked,
 * and LEAVE_CC handles someone leaving the course, closing the screen when it is the current user.
 * Read, delivered and changed events do nothing.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.galsavio.bean.NumberedText;

import app.dao.EmUnRevokeDao;
import app.util.ToastUtil;

import java.util.List;

class PrivateChatMessageListener implements EMMessageListener {
    
    PrivateChatMessageListener(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        if (messages != null && messages.size() > 0) {
            for (EMMessage emMessage : messages) {
                String username = null;
                // 群组消息
                if (emMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                    // Only group messages set username from the recipient; for any other chat type
                    // it stays null, and TextUtils.equals then matches only a null conversationId.
                    username = emMessage.getTo();
                }
                // 如果是当前会话的消息，刷新聊天页面
                if (!TextUtils.equals(username, activity.conversationId)) {

                    // 如果消息不是和当前聊天ID的消息
                    activity.showNotification(emMessage);
                } else {
                    if (activity.messageAdapter != null) {
                        activity.messages.add(emMessage);
                        // Once invalidPrivateChat is true, each later message only schedules
                        // message 0 after 100 ms; the first one sets the flag and sends message 3,
                        // which redraws the list and shows or hides the input bar.
                        if (activity.invalidPrivateChat) {
                            activity.uiHandler.sendEmptyMessageDelayed(0, 100L);
                            continue;
                        }
                        activity.invalidPrivateChat = true;
                        activity.uiHandler.sendEmptyMessage(3);
                    }
                }
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        if (activity.messageAdapter != null) {
            for (EMMessage message : messages) {
                EMCmdMessageBody cmdMessageBody = (EMCmdMessageBody) message.getBody();
                String action = cmdMessageBody.action();
                if ("REVOKE_FLAG".equals(action)) {
                    String emGroupId = null;
                    String revokeMsgId = null;
                    // The command carries the id as msg_mi_uuid while listed messages carry it as
                    // mi_uuid; revoke_msg_id and em_group_id are kept only for the fallback
                    // record.
                    String mi_uuid = message.getStringAttribute("msg_mi_uuid", null);
                    emGroupId = message.getStringAttribute("em_group_id", null);
                    revokeMsgId = message.getStringAttribute("revoke_msg_id", null);
                    
                    List<EMMessage> listedMessages = activity.messageAdapter.getMessages();
                    for (EMMessage listedMessage : listedMessages) {
                        String listedMiUuid = listedMessage.getStringAttribute("mi_uuid", null);
                        // Listed messages without mi_uuid never match, and every matching message
                        // is flagged, not just the first.
                        if (listedMiUuid != null && (listedMiUuid.equals(mi_uuid) || listedMiUuid == mi_uuid)) {
                            listedMessage.setAttribute("revoke_flag", "Y");
                            // When the chat manager reports the update failed, the revoke ids are
                            // stored through EmUnRevokeDao instead.
                            boolean updateMessage = EMClient.getInstance().chatManager().updateMessage(listedMessage);
                            if (!updateMessage) {
                                EmUnRevokeDao dao = new EmUnRevokeDao(activity);
                                NumberedText numberedText = new NumberedText();
                                numberedText.revokeMsgId = revokeMsgId;
                                numberedText.emGroupId = emGroupId;
                                dao.insert(numberedText);
                            }
                            activity.uiHandler.sendEmptyMessage(2);
                        }
                    }
                } else if ("LEAVE_CC".equals(action)) {
                    // 退课
                    String ccId = message.getStringAttribute("cc_id", null);
                    // A command for another course is skipped; the rest of this batch is still handled.
                    if (!activity.courseId.equals(ccId)) {
                        continue;
                    }
                    
                    String fromUid = message.getStringAttribute("from_user_id", null);
                    // When the current user is the one who left, the app returns to MainActivity
                    // with CLEAR_TOP, dropping activities above it, and the notification extra set
                    // to true, then this screen finishes.
                    if (activity.currentUser.userId.equals(fromUid)) {
                    	ToastUtil.showResource(R.string.you_have_left_cc);
                    	 
                    	Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("com.galsavio.mosoteach.notification", true);
                        activity.startActivity(intent);
                        
                        activity.finish();
                    } else {
                        // 判断，若被踢者和当前用户聊天
                        if (fromUid.equals(activity.emUserId)) {
                            activity.invalidPrivateChat = false;
                            activity.uiHandler.sendEmptyMessage(3);
                        }
                    }
                } 
            }
        }
    }
    
    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
    
    private final IAPrivateChatActivity activity;

}
