/*
 * Turns one page of class Q&A history into chat-SDK EMMessage objects. parseBody stores the paging
 * counts in a SizeBean. It then runs each element of rows and ref_msges through parseMessage into
 * a QaMessage, and through toMessage, which picks a text, voice or image message by msg_type and
 * copies ids, time and ext fields in fillMessage. Voice and image messages point at a cache path
 * chosen by resolveFile from the group id, and those paths are registered with the shared
 * HistoryDownloadManager. The last row's timestamps become the markers for the next page.
 */
package app.response;

import android.text.TextUtils;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.galsavio.bean.MyEMVoiceMessageBody;
import com.galsavio.bean.QaMessage;
import com.galsavio.bean.QaMessageBody;
import com.galsavio.bean.SizeBean;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.HistoryDownloadManager;
import app.api.ResponseParser;
import app.util.BaseUtils;
import app.util.FileUtil;

/**
 * @de 课堂Q&A历史追踪返回消息体
 */
public class QaHistoryResponse extends ResponseParser {

    /**
     * 语音类型
     */
    private static String AUDIO_TYPE = "audio";

    /**
     * 文本类型
     */
    private static String TXT_TYPE = "txt";

    /**
     * 图片类型
     */
    private static String IMAGE_TYPE = "img";

    /**
     * Holds the row_count and page_size of the reply.
     */
    private SizeBean info;

    /**
     * 存放每条消息
     */
    private ArrayList<EMMessage> messages;

    /**
     * 存放引用消息
     */
    private ArrayList<EMMessage> refMessages;

    /**
     * 数据上次停留位置
     */
    private String lastTimestamp;

    /**
     * 收藏状态的数据上次停留位置
     */
    private String collectTimestamp;

    /**
     * 收藏数量
     */
    private int collectCount;

    /**
     * Shared download manager that voice files and image thumbnails are registered with through
     * cacheFile.
     */
    private HistoryDownloadManager fileCache;

    /**
     * 会话id
     */
    private String groupId;

    private final String logTag = "QAHistoryMessagesParser";

    /**
     * groupId decides how resolveFile builds cache paths; an empty or null id uses a common cache
     * directory.
     */
    public QaHistoryResponse(String groupId) {
        this.messages = new ArrayList<EMMessage>();
        this.refMessages = new ArrayList<EMMessage>();
        this.info = new SizeBean();
        this.groupId = groupId;
        fileCache = HistoryDownloadManager.getInstance(MTApp.getInstance());
    }

    /**
     * @return the collectTimestamp
     */
    public String getCollectTimestamp() {
        return collectTimestamp;
    }

    /**
     * @return the lastTimestamp
     */
    public String getLastTimestamp() {
        return lastTimestamp;
    }

    public int getCollectCount() {
        return collectCount;
    }

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        // Runs the base class parsing before the Q&A fields are read.
        super.parseBody(jsonObject);

        // row_count and page_size are required, since getInt throws when they are absent;
        // collect_count falls back to 0.
        info.rowCount = jsonObject.getInt("row_count");
        collectCount = jsonObject.optInt("collect_count");
        info.pageSize = jsonObject.getInt("page_size");

        JSONArray jsonArray = jsonObject.getJSONArray("rows");

        for (int i = 0; i < jsonArray.length(); i++) {
            QaMessage qaMessage = parseMessage(jsonArray.getJSONObject(i));

            EMMessage message = toMessage(qaMessage);
            // toMessage returns null for an unrecognised msg_type. Such a row is still added to
            // messages as null, and like attributes are set only on real messages.
            if (message != null) {
                message.setAttribute("em_like_score", qaMessage.likeScore);
                message.setAttribute("em_like_count", qaMessage.likeCount);
            }
            messages.add(message);

            // 如果是最后消息，取得最后一条消息的停留点
            if (i == (jsonArray.length() - 1)) {
                // Only the final row sets the paging markers, so an empty rows array leaves both
                // timestamps unchanged.
                collectTimestamp = qaMessage.collectTimestamp;
                lastTimestamp = qaMessage.timestamp;
            }
        }

        // Referenced messages go through the same conversion but get no like attributes and do not
        // move the markers.
        jsonArray = jsonObject.getJSONArray("ref_msges");

        for (int j = 0; j < jsonArray.length(); j++) {
            QaMessage qaMessage = parseMessage(jsonArray.getJSONObject(j));
            refMessages.add(toMessage(qaMessage));
        }
    }

    /**
     * 对应每条消息体的解析
     */
    private QaMessage parseMessage(JSONObject jsonObject) throws JSONException {
        // msg_type, attachment_url, full_content and its payload, ext and bodies, along with the
        // string fields of full_content, are read with getters that throw when missing. One
        // incomplete message therefore aborts the whole page. Like counts, collect fields, ext
        // values and body fields default instead.
        QaMessage qaMessage = new QaMessage();

        qaMessage.msgType = jsonObject.getString("msg_type");
        qaMessage.attachmentUrl = jsonObject.getString("attachment_url");
        qaMessage.likeCount = jsonObject.optInt("like_count");
        qaMessage.likeScore = jsonObject.optInt("like_score");

        qaMessage.collectFlag = jsonObject.optString("collect_flag");
        qaMessage.collectTimestamp = jsonObject.optString("collect_timestamp");

        JSONObject contentObj = jsonObject.getJSONObject("full_content");

        qaMessage.to = contentObj.getString("to");
        qaMessage.from = contentObj.getString("from");

        qaMessage.timestamp = contentObj.getString("timestamp");

        qaMessage.groupId = contentObj.getString("groupId");

        qaMessage.created = contentObj.getString("created");

        qaMessage.msgId = contentObj.getString("msg_id");

        qaMessage.uuid = contentObj.getString("uuid");

        qaMessage.chatType = contentObj.getString("chat_type");

        qaMessage.type = contentObj.getString("type");

        qaMessage.modified = contentObj.getString("modified");

        JSONObject payloadObj = contentObj.getJSONObject("payload");

        JSONObject extObj = payloadObj.getJSONObject("ext");
        qaMessage.payload.ext.lastMessageId = extObj.optString("EM_EXT_LAST_MESSAGE_ID");
        qaMessage.payload.ext.fromAvatar = extObj.optString("from_avatar");
        qaMessage.payload.ext.fromUsername = extObj.optString("from_username");
        qaMessage.payload.ext.roleId = extObj.optInt("role_id");

        JSONArray bodiesJsonObj = payloadObj.getJSONArray("bodies");

        for (int i = 0; i < bodiesJsonObj.length(); i++) {
            QaMessageBody body = new QaMessageBody();
            // Each body must be a JSON object; any other element fails the cast.
            JSONObject obj = (JSONObject) bodiesJsonObj.get(i);
            body.type = obj.optString("type");
            body.url = obj.optString("url");
            body.filename = obj.optString("filename");
            body.length = obj.optString("length");
            body.secret = obj.optString("secret");
            body.msg = obj.optString("msg");
            body.fileLength = obj.optString("file_length");

            // size is optional; without it the body's size keeps its initial width and height.
            JSONObject sizeObj = obj.optJSONObject("size");
            if (sizeObj != null) {
                body.size.width = sizeObj.optString("width");
                body.size.height = sizeObj.optString("height");
            }
            qaMessage.payload.bodies.add(body);
        }
        return qaMessage;
    }

    /**
     * 注意：当是多媒体的消息的时候，无外部链接的判定
     */
    private EMMessage toMessage(QaMessage qaMessage) {
        // msg_type is matched case-sensitively with equals; any other type falls through and the
        // method returns null.
        EMMessage message = null;
        if (qaMessage.msgType.equals(AUDIO_TYPE)) {
            // An audio message with an empty attachment url becomes a text message: the first
            // body's msg is replaced by a localized not-found string and flagged for hint
            // colouring. This path needs at least one body.
            if (TextUtils.isEmpty(qaMessage.attachmentUrl)) {
                qaMessage.payload.bodies.get(0).msg = MTApp.getInstance().getString(
                        R.string.voice_not_found_text);
                message = createTextMessage(qaMessage, true);
            } else {
                message = createVoiceMessage(qaMessage);
            }
        } else if (qaMessage.msgType.equals(IMAGE_TYPE)) {
            // Images with an empty attachment url are handled the same way, using the image
            // not-found string.
            if (TextUtils.isEmpty(qaMessage.attachmentUrl)) {
                qaMessage.payload.bodies.get(0).msg = MTApp.getInstance().getString(
                        R.string.img_not_found_text);
                message = createTextMessage(qaMessage, true);
            } else {
                message = createImageMessage(qaMessage);
            }
        } else if (qaMessage.msgType.equals(TXT_TYPE)) {
            // Plain text keeps its own msg and is not flagged.
            message = createTextMessage(qaMessage, false);
        }
        return message;
    }

    /**
     * 创建文本消息
     * 
     * @param qaMessage
     * @param ifChangeColor 是否以提示颜色显示文本
     * @return
     */
    private EMMessage createTextMessage(QaMessage qaMessage, boolean ifChangeColor) {
        // Built as a received message. The text comes from the first body's msg, and the colour
        // flag is stored in the qa_text_if_change_color attribute.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);

        EMTextMessageBody textBody = new EMTextMessageBody(qaMessage.payload.bodies.get(0).msg);
        message.setAttribute("qa_text_if_change_color", ifChangeColor);
        message.addBody(textBody);

        fillMessage(message, qaMessage);

        return message;
    }

    /**
     * 创建语音消息
     */
    private EMMessage createVoiceMessage(QaMessage qaMessage) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);

        // The .amr suffix is appended to qaMessage itself, so the cache lookup, the cache
        // registration and the remote url all use the suffixed url.
        qaMessage.attachmentUrl += ".amr";

        EMVoiceMessageBody msgBody;
        File file = resolveFile(qaMessage.attachmentUrl);

        // Both branches parse the first body's length with Integer.valueOf, so a non-numeric or
        // empty length throws NumberFormatException.
        if (file == null) {
            // no local file: pass an empty placeholder file and flag it
            msgBody = new MyEMVoiceMessageBody(new File(""), Integer
                    .valueOf(qaMessage.payload.bodies.get(0).length), true);
        } else {
            // resolveFile only builds a path and never checks the disk, so any non-null path is
            // passed to the body and registered with the download manager under the suffixed url.
            msgBody = new MyEMVoiceMessageBody(file, Integer
                    .valueOf(qaMessage.payload.bodies.get(0).length), false);
            cacheFile(qaMessage.attachmentUrl, file.getAbsolutePath());
        }

        msgBody.setRemoteUrl(qaMessage.attachmentUrl);
        message.addBody(msgBody);

        fillMessage(message, qaMessage);

        message.setStatus(EMMessage.Status.SUCCESS);
        return message;
    }

    /**
     * 创建图片消息
     */
    private EMMessage createImageMessage(QaMessage qaMessage) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);

        // The full image's path goes into the body, but only the thumbnail is registered with the
        // download manager.
        File file = resolveFile(qaMessage.attachmentUrl);
        EMImageMessageBody body = new EMImageMessageBody(file);

        body.setRemoteUrl(qaMessage.attachmentUrl);
        // replace inserts -t before every .jpg, so .../a.jpg becomes .../a-t.jpg; a url without
        // .jpg is used unchanged as its own thumbnail.
        String thumbnailUrl = qaMessage.attachmentUrl.replace(".jpg", "-t.jpg");
        body.setThumbnailUrl(thumbnailUrl);

        message.addBody(body);
        fillMessage(message, qaMessage);

        File thumbFile = resolveFile(thumbnailUrl);
        if (thumbFile != null) {
            cacheFile(thumbnailUrl, thumbFile.getAbsolutePath());
        }
        return message;
    }

    public SizeBean getInfo() {
        return this.info;
    }


    public ArrayList<EMMessage> getRefMessages() {
        return refMessages;
    }

    public ArrayList<EMMessage> getMessages() {
        return messages;
    }

    /**
     * 填充消息
     * 
     * @param message
     * @param qaMessage
     */
    private void fillMessage(EMMessage message, QaMessage qaMessage) {
        // Copies routing ids and the ext fields onto the message; selection_state carries the raw
        // collect_flag string.
        message.setFrom(qaMessage.from);
        message.setTo(qaMessage.to);
        message.setMsgId(qaMessage.msgId);
        // 填充自定义EXT字段
        message.setAttribute("from_avatar", qaMessage.payload.ext.fromAvatar);
        message.setAttribute("from_username", qaMessage.payload.ext.fromUsername);
        message.setAttribute("EM_EXT_LAST_MESSAGE_ID", qaMessage.payload.ext.lastMessageId);

        message.setAttribute("mi_uuid", qaMessage.uuid);
        message.setAttribute("selection_state", qaMessage.collectFlag);
        message.setAttribute("role_id", qaMessage.payload.ext.roleId);
        // The message time is the full_content timestamp parsed as a long; a non-numeric value
        // throws NumberFormatException.
        message.setMsgTime(Long.valueOf(qaMessage.timestamp));
    }

    private File resolveFile(String url) {
        File file = null;
        // With no group id, the file sits in the common cache directory and is named by the MD5 of
        // the url, or isnull when the hash is empty. With a group id, FileUtil.getCcEntryPath
        // gives the path. An empty directory or path makes the method return null.
        if (TextUtils.isEmpty(groupId)) {
            String dir = FileUtil.getCcDir("test");
            if (!TextUtils.isEmpty(dir)) {
                String key = BaseUtils.md5(url);
                if (TextUtils.isEmpty(key)) {
                    key = "isnull";
                }
                file = new File(dir, key);
            }
        } else {
            String path = FileUtil.getCcEntryPath(groupId, url);
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
        }

        return file;
    }

    private void cacheFile(String url, String filePath) {
        fileCache.addDownload(url, filePath);
    }
}
