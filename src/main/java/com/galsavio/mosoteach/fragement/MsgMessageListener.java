/*
 * Receives chat SDK events for the message screen and keeps its conversation rows current,
 * ignoring messages tagged with another course's cc_id. For a match, the row whose conversationId
 * equals the message's recipient gets new preview text, unread count and time. The handler is then
 * told to re-sort the list, or to reload it when no row matches. Command messages handle revoked
 * messages and members leaving the course, while read, delivery and change events are ignored.
 */
package com.galsavio.mosoteach.fragement;

import android.content.Intent;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.galsavio.bean.CourseBean;
import com.galsavio.mosoteach.MainActivity;
import com.galsavio.mosoteach.R;

import app.util.ToastUtil;

import java.util.Date;
import java.util.List;

// SUPPRESS CHECKSTYLE
class MsgMessageListener implements EMMessageListener {

    final MsgFragment fragment;

    MsgMessageListener(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessageReceived (List<EMMessage> messages) {
        // A null or empty batch does nothing, and each matching message in a batch posts its own
        // handler message.
        if (messages != null && messages.size() > 0) {
            for (EMMessage emMessage : messages) {
                String ccId = emMessage.getStringAttribute("cc_id", null);
                // A missing cc_id attribute yields null, which never equals the course id.
                if (fragment.clazzCourse.clazzCourseId.equals(ccId)) {
                    boolean found = false;
                    for (CourseBean ccBean : fragment.items) {
                        // Only the first row with this conversationId is updated, because of the
                        // break.
                        if (emMessage.getTo().equals(ccBean.conversationId)) {
                            found = true;
                            EMConversation conversation = fragment.chatManager.getConversation(ccBean.conversationId);
                            // Text messages show their body, and image and voice messages get
                            // fixed labels. Any other type keeps the previous preview but still
                            // updates the count and time.
                            if (EMMessage.Type.TXT.equals(emMessage.getType())) {
                                ccBean.lastMessage = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                            } else if (EMMessage.Type.IMAGE.equals(emMessage.getType())) {
                                ccBean.lastMessage = "[图片]";
                            } else if (EMMessage.Type.VOICE.equals(emMessage.getType())) {
                                ccBean.lastMessage = "[语音]";
                            }
                            // The unread count comes from the SDK conversation rather than being
                            // counted here.
                            ccBean.unreadCount = conversation.getUnreadMsgCount();
                            ccBean.setTimeText(DateFormatUtils.formatDateTime(new Date(emMessage.getMsgTime())));
                            // time drives the newest-first sort done for MSG_REFRESH_LIST.
                            ccBean.time = emMessage.getMsgTime();
                            // A row marked inactive by a LEAVE_CC command becomes active again on
                            // its next message.
                            ccBean.active = true;
                            break;
                        }
                    }

                    // A known conversation only triggers a re-sort (MSG_REFRESH_LIST); an unknown one
                    // triggers a full reload (MSG_DATA_LOAD_FINISH).
                    if (found) {
                        fragment.handler.sendEmptyMessage(MsgFragment.MSG_REFRESH_LIST);
                    } else {
                        fragment.handler.sendEmptyMessage(MsgFragment.MSG_DATA_LOAD_FINISH);
                    }
                }
            }
        }
    }

    @Override
    public void onCmdMessageReceived (List<EMMessage> messages) {
        if (messages != null && messages.size() > 0) {
            for (EMMessage emMessage : messages) {
                String ccId = emMessage.getStringAttribute("cc_id", null);
                // Applies the same course filter as ordinary messages.
                if (fragment.clazzCourse.clazzCourseId.equals(ccId)) {
                    EMCmdMessageBody body = (EMCmdMessageBody) emMessage.getBody();
                    String action = body.action();
                    if ("REVOKE_FLAG".equals(action)) {
                        boolean found = false;
                        for (CourseBean ccBean : fragment.items) {
                            if (emMessage.getTo().equals(ccBean.conversationId)) {
                                found = true;
                                EMConversation conversation = fragment.chatManager
                                        .getConversation(ccBean.conversationId);
                                // A revoke command checks the conversation's last stored message.
                                // The preview changes only when that message carries revoke_flag
                                // Y, and an absent flag defaults to N.
                                EMMessage lastMessage = conversation.getLastMessage();
                                String revoke = lastMessage.getStringAttribute("revoke_flag", "N");
                                if (revoke.equals("Y")) {
                                    ccBean.lastMessage = String.format(BaseUtils.getAppString(R.string.sender_revoke_msg_txt),
                                            ccBean.name);
                                }
                                // Unlike received messages, time is left alone here, so the
                                // re-sort keeps the row in place.
                                ccBean.unreadCount = conversation.getUnreadMsgCount();
                                ccBean.setTimeText(DateFormatUtils.formatDateTime(new Date(emMessage.getMsgTime())));
                                break;
                            }
                        }

                        if (found) {
                            fragment.handler.sendEmptyMessage(MsgFragment.MSG_REFRESH_LIST);
                        } else {
                            fragment.handler.sendEmptyMessage(MsgFragment.MSG_DATA_LOAD_FINISH);
                        }
                    } else if ("LEAVE_CC".equals(action)) {
                        String ccId2 = emMessage.getStringAttribute("cc_id", null);

                        if (fragment.clazzCourse != null) {
                            if (!fragment.clazzCourse.clazzCourseId.equals(ccId2)) {
                                return;
                            }
                        }

                        String fromUserId = emMessage.getStringAttribute("from_user_id", null);
                        // When the current user is the one who left, the app returns to
                        // MainActivity with the notification extra and closes this screen.
                        if (fragment.currentUser.userId.equals(fromUserId)) {
                            ToastUtil.showResource(R.string.you_have_left_cc);

                            Intent mainIntent = new Intent(fragment.activity, MainActivity.class);
                            // CLEAR_TOP drops the activities above an existing MainActivity
                            // instance.
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mainIntent.putExtra("com.galsavio.mosoteach.notification", true);
                            fragment.startActivity(mainIntent);
                            fragment.activity.finish();
                        } else {
                            // Another member leaving only marks the matching row inactive, and no
                            // handler message is posted.
                            for (CourseBean ccBean : fragment.items) {
                                if (emMessage.getTo().equals(ccBean.conversationId)) {
                                    ccBean.active = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMessageRead (List<EMMessage> list) {}

    @Override
    public void onMessageDelivered (List<EMMessage> list) {}

    @Override
    public void onMessageChanged (EMMessage emMessage, Object change) {}


}
