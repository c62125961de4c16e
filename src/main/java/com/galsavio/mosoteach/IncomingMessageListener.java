/*
 * Receives chat SDK messages for the Q&A screen. Normal messages are filtered to the activity's
 * group, appended to the shared messages list, and announced with a what 0 message to
 * loadingHandler. Command messages either update like state, like counts and scores in userMap, or
 * mark a shown message as revoked. Unlike normal messages, command messages are not checked
 * against the group. Read, delivery and change events are ignored.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.dao.EmUnRevokeDao;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.galsavio.bean.CountBean;
import com.galsavio.bean.NumberedText;

import app.util.LogUtil;

import java.util.List;

class IncomingMessageListener implements EMMessageListener {
    IncomingMessageListener(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // A null or empty batch is dropped before any work.
        if (messages == null || messages.size() <= 0) {
            return;
        }

        for (EMMessage msg : messages) {
            String to = null;

            LogUtil.verbose("IAAQActivity", "答疑接收到消息了   msgid     " + msg.getMsgId() + "this is message time = " + msg
                    .getMsgTime());
            // Only group chats set the target; other chat types keep null, so they pass the filter
            // only when groupId is null as well.
            if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
                to = msg.getTo();
            }

            if (!TextUtils.equals(to, this.activity.groupId)) {
                // 如果消息不是和当前聊天ID的消息
                continue;
            }

            // With no adapter yet, matching messages are not stored at all, so they are missing
            // from this list rather than queued.
            if (this.activity.messageAdapter != null) {
                this.activity.messages.add(msg);

                this.activity.loadingHandler.sendEmptyMessage(0);
            }
        }
    }// onMessageReceived

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        if (this.activity.messageAdapter != null) {
            EMCmdMessageBody body;
            String action;
            CountBean info;
            String mi_uuid;

            for (EMMessage msg : messages) {
                // Every command message is cast to a command body; the action string alone picks
                // the branch, and unknown actions are skipped.
                body = (EMCmdMessageBody) msg.getBody();
                action = body.action(); // 获取自定义action

                if ("cancel_like".equals(action) || "like".equals(action)) {
                    String fromUserId = msg.getStringAttribute("from_user_id", null);
                    mi_uuid = msg.getStringAttribute("msg_mi_uuid", null);
                    // Starts from the stored counts for this message, or from a fresh CountBean
                    // when none is stored yet.
                    info = this.activity.getUser(mi_uuid);

                    if (null == info) {
                        info = new CountBean();
                    }

                    // The liked flag follows the action only when the current user sent it; likes
                    // from others keep the stored value, with an empty value becoming "N".
                    if (this.activity.currentUser != null && TextUtils.equals(fromUserId, this.activity.currentUser.userId)) {

                        if ("cancel_like".equals(action)) {
                            info.liked = "N";
                        }
                        else {
                            info.liked = "Y";
                        }

                    }
                    else if (TextUtils.isEmpty(info.liked)) {
                        info.liked = "N";
                    }
                    info.miUuid = mi_uuid;
                    // The like count is always replaced by the sender's new total, defaulting to 0
                    // when the attribute is missing.
                    info.likeCount = msg.getIntAttribute("new_like_count", 0);
                    int ext_action = msg.getIntAttribute("new_student_score", 0);

                    // Only -1 leaves the score unset: 85 stores 85, a missing attribute stores 0,
                    // and -1 resets the score to 0 only when the creator sent it, otherwise
                    // keeping the old score.
                    if (ext_action != -1) {
                        info.score = ext_action;
                    }
                    else {
                        // creatorId must be non-null here, because equals is called on it.
                        if (!TextUtils.isEmpty(fromUserId) && this.activity.creatorId.equals(fromUserId)) {
                            info.score = 0;
                        }
                    }

                    // Keyed by message uuid, so a later update for the same message replaces the
                    // earlier entry.
                    this.activity.userMap.put(info.miUuid, info);

                    this.activity.scrollHandler.sendEmptyMessage(0);

                }
                else if ("REVOKE_FLAG".equals(action)) {
                    String revoke_msg_mi_uuid = msg.getStringAttribute("msg_mi_uuid", null);
                    String em_group_id = msg.getStringAttribute("em_group_id", null);
                    String revoke_msg_id = msg.getStringAttribute("revoke_msg_id", null);

                    // Every adapter message whose mi_uuid matches is flagged, not only the first,
                    // and each match posts its own what 2 message.
                    for (EMMessage emMsg : this.activity.messageAdapter.getMessages()) {
                        mi_uuid = emMsg.getStringAttribute("mi_uuid", null);

                        if (TextUtils.equals(mi_uuid, revoke_msg_mi_uuid)) {
                            emMsg.setAttribute("revoke_flag", "Y");

                            // Saves the flag to local storage; if that fails, the revoke id and
                            // group id are written to EmUnRevokeDao so the revoke is remembered.
                            boolean success = EMClient.getInstance().chatManager().updateMessage(emMsg);

                            if (!success) {
                                // 更新失败时记下未撤回的消息
                                EmUnRevokeDao daoUnRevoke = new EmUnRevokeDao(this.activity);

                                NumberedText bean = new NumberedText();
                                bean.revokeMsgId = revoke_msg_id;
                                bean.emGroupId = em_group_id;
                                daoUnRevoke.insert(bean);
                            }

                            this.activity.loadingHandler.sendEmptyMessage(2);
                        }
                    }

                }
            }// for
        }// out most if
    }// IncomingMessageListener#onCmdMessageReceived

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    final IAAQActivity activity;
}// end of IncomingMessageListener
