package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A message of a class Q&A chat as the history API returns it (QaHistoryResponse), before it is
 * turned into a chat message.
 */
public class QaMessage implements Serializable {
    public String msgType;
    public String attachmentUrl;
    public int likeCount;
    public int likeScore;
    /** "Y" when the teacher selected the message. */
    public String collectFlag;
    public String collectTimestamp;
    public String to;
    public String from;
    public String timestamp;
    public String groupId;
    public String created;
    public String msgId;
    public String uuid;
    public String chatType;
    public String type;
    public String modified;
    public final Payload payload = new Payload();

    public static class Payload implements Serializable {
        public final Ext ext = new Ext();
        public final ArrayList<QaMessageBody> bodies = new ArrayList<QaMessageBody>();
    }

    /** The sender and thread details the app adds to each message. */
    public static class Ext implements Serializable {
        public String lastMessageId;
        public String fromAvatar;
        public String fromUsername;
        public int roleId;
    }
}
