/*
 * Applies message recalls that arrive as command messages. For each REVOKE_FLAG command it records
 * a pending recall, finds the target message in the group conversation, tags it with revoke_flag
 * "Y" and saves it. It drops the pending record only once that save succeeds. Ordinary messages
 * and the other callbacks are ignored.
 */
package com.galsavio.base;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.galsavio.bean.NumberedText;

import app.dao.EmUnRevokeDao;

import java.util.List;

class RevokeMessageListener implements EMMessageListener {
    final MIService service;


    RevokeMessageListener(MIService service)
    {
        this.service = service;
    }

    @Override
    public void onMessageReceived(List<EMMessage> emMessages)
    {
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> emMessages)
    {
        EmUnRevokeDao emUnRevokeDao = new EmUnRevokeDao(service.getApplicationContext());
        for (EMMessage emMsg : emMessages)
        {
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody)emMsg.getBody();
            final String cmdAction = cmdMsgBody.action();
            if ("REVOKE_FLAG".equals(cmdAction))
            {
                // Three attributes drive the recall. msg_mi_uuid is matched against each stored
                // message's mi_uuid, em_group_id selects the conversation, and revoke_msg_id names
                // the message to update and keys the pending record.
                String miUuid = emMsg.getStringAttribute("msg_mi_uuid", null);
                String emGroupId = emMsg.getStringAttribute("em_group_id", null);
                String emMsgId = emMsg.getStringAttribute("revoke_msg_id", null);

                // The pending record is written before any lookup, so the recall stays on file if
                // the update below fails or is never reached.
                NumberedText nt = new NumberedText();
                nt.revokeMsgId = emMsgId;
                nt.emGroupId = emGroupId;
                // 先存放到本地待撤回记录表
                emUnRevokeDao.insert(nt);
                // 获取环信消息
                EMConversation emCon = EMClient.getInstance().chatManager().getConversation(emGroupId, EMConversation.EMConversationType.GroupChat, true);
                EMMessage willRevokeMsg = null;
                try
                {
                    // If the message cannot be loaded, the pending record is deleted and the
                    // command is skipped, so nothing stays queued for it.
                    willRevokeMsg = emCon.getMessage(emMsgId, true);
                }
                catch (Exception e)
                {
                    emUnRevokeDao.deleteByMessageId(emMsgId);
                    continue;
                }
                List<EMMessage> emAllMsg = emCon.getAllMessages();// 获取该群组所有消息
                // 遍历群组所有消息，找到待撤回的消息
                for (EMMessage eMMessage : emAllMsg)
                {
                    // 获取消息的mi_uuid
                    String miUuidTmp = eMMessage.getStringAttribute("mi_uuid", null);
                    // 满足该条件即为待撤回的消息
                    if (miUuid.equals(miUuidTmp) || miUuid == miUuidTmp)
                    {
                        // The mi_uuid match only decides whether an update happens. The attribute
                        // is set on the message loaded by id, and every matching message repeats
                        // the same update.
                        willRevokeMsg.setAttribute("revoke_flag", "Y");
                        boolean isSuccess = EMClient.getInstance().chatManager().updateMessage(willRevokeMsg);// 更新环信聊天记录
                        if (isSuccess) // 更新本地聊天记录成功，删除本地待撤回记录表的打标记录
                        {
                            emUnRevokeDao.deleteByMessageId(emMsgId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> list)
    {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list)
    {


    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o)
    {

    }
}
