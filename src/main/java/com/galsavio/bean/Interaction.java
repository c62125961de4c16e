/*
 * Models an interaction of type VOTE, STORM, QA, QUIZ or HOMEWORK together with its topics, and
 * parses one from a response. parseBody reads the "data" object and builds InteractionBean topics
 * through parseTopic, which in turn calls parseOption and parseAttachment. toIdsJson and
 * toTopicsJson serialize the interaction back with its topics, and the two attachment helpers
 * render attachments as JSON strings. equals and hashCode both use interactionId alone, and
 * getStats caches a GroupItem built on first use.
 */
package com.galsavio.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import app.api.ResponseParser;
import app.util.DateFormatUtils;
import app.util.LogUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Interaction extends ResponseParser implements Serializable {

    /**
     * Values of type; parseBody stores the type as the response gives it and does not check it
     * against these.
     */
    public static final String VOTE      = "VOTE";
    public static final String STORM     = "STORM";
    public static final String QA        = "QA";
    public static final String QUIZ      = "QUIZ";
    public static final String HOMEWORK  = "HOMEWORK";

    /**
     * Values of status; a new instance starts at INIT, and isEnded is true only for END.
     */
    public static final String INIT         = "INIT";
    public static final String IN_PRGRS     = "IN_PRGRS";
    public static final String END          = "END";
    public static final String UPLOADING    = "UPLOADING";
    public static final String UPLOAD_FAILED= "UPLOAD_FAILED";
    public static final String APPRAISEING = "APPRAISEING";

    /**
     * Values of uploadState, which starts at STU_SUCCESS.
     */
    public static final String STU_UPLOADING = "STU_UPLOADING";
    public static final String STU_FAILED    = "STU_FAILED";
    public static final String STU_SUCCESS   = "STU_SUCCESS";


    /**
     * Y/N strings used by audioAllowed and picAllowed, which both default to PROPERTY_YES.
     */
    public static final String PROPERTY_YES         = "Y";
    public static final String PROPERTY_NO          = "N";

    /**
     * Codes for single and multiple choice; parseTopic copies a topic's raw "type" into
     * choiceType.
     */
    public static final String CHOICE_SINGLE    = "S";
    public static final String CHOICE_MULTIPLE  = "E";


    private final String TAG = "InteractionBean";

    public String interactionId;
    /**
     * Stays "-1" until parseBody or the copy constructor replaces it.
     */
    public String groupId = "-1";
    public String courseId;
    public String title;
    public String type;
    public String groupName;
    public String groupKey;
    public int topicCount;
    public String status = INIT;
    public int resultCount;
    public ArrayList<InteractionBean> topics;
    public String audioAllowed = PROPERTY_YES;
    public String picAllowed = PROPERTY_YES;
    public int score;
    public String autoEnd;
    public int planDuration;
    public int timeLimit;
    public String subject; //主题
    public int obtainScore;
    public String emGroupId;
    public int displayOrder; // 排序值
    /**
     * Starts at -1; parseBody leaves it alone, and the copy constructor carries it over.
     */
    public int lastScore = -1;

    public String operaterId;
    public String operaterName;
    public int operaterRole;
    public String uploadState = STU_SUCCESS;
    public boolean isUploaded;
    public ArrayList<UploadTask> attachments;
    public ArrayList<String> attachmentIds;

    public String operaterIdText;
    public String operaterNameText;
    public String operaterRoleText;

    public int timeLimitSeconds; //答题时长
    public String autoEndTimeText; //截止时间
    public String viewAnswerTime;
    public String viewAnswerTimeText;
    public String autoEndTime;

    public int currentIndex;

    /**
     * Built lazily by getStats from groupId, groupName and displayOrder.
     */
    private GroupItem statsCache;
    private String content;
    public String encodedContent;
    public int flag;
    public int count;
    public String note;
    public String autoStart;
    public String autoStartTime;
    /** "Y" when the interaction has a time limit; remainingTime is what is left of it. */
    public String timeLimitFlag;
    public int remainingTime;
    public int attachmentCount;
    public boolean isReference;
    public String recommitFlag;
    public String hasSubmit;
    public String targetStatus;
    public String pageToken;
    public String resultMode;
    public int totalTime;

    public Interaction() {
    }

    /**
     * Copies the fields listed below. Topics get fresh InteractionBean copies, but attachments and
     * attachmentIds are the same list objects as in other, so a change to either list shows in
     * both instances.
     */
    public Interaction(Interaction other) {
        interactionId = other.interactionId;
        courseId = other.courseId;
        title = other.title;
        type = other.type;
        groupName = other.groupName;
        groupKey = other.groupKey;
        groupId = other.groupId;
        topicCount = other.topicCount;
        status = other.status;
        resultCount = other.resultCount;
        topics = new ArrayList<InteractionBean>();
        // 问答类型不复制题目
        if (!QA.equals(other.type)) {
            // For types other than QA, other.topics must be non-null, since it is iterated
            // directly.
            for (InteractionBean topic : other.topics) {
                topics.add(new InteractionBean(topic));
            }
        }
        audioAllowed = other.audioAllowed;
        picAllowed = other.picAllowed;
        score = other.score;
        autoEnd = other.autoEnd;
        planDuration = other.planDuration;
        subject = other.subject;
        obtainScore = other.obtainScore;
        displayOrder = other.displayOrder;
        lastScore = other.lastScore;
        operaterId = other.operaterId;
        operaterName = other.operaterName;
        operaterRole = other.operaterRole;
        attachments = other.attachments;
        attachmentIds = other.attachmentIds;
        operaterIdText = other.operaterIdText;
        operaterNameText = other.operaterNameText;
        operaterRoleText = other.operaterRoleText;
    }

    public String getEncodedContent() {
        return content == null ? "" : content;
    }

    /**
     * Keeps the raw text and stores in encodedContent what DateFormatUtils.formatDateOrToday makes
     * of it.
     */
    public void setContent(String content) {
        this.content = content;
        this.encodedContent = DateFormatUtils.formatDateOrToday(content);
    }

    /**
     * Writes the id and each topic's toJson. An empty or null interactionId is sent as "-1", so an
     * unsaved interaction with no topics gives interaction_id "-1" and an empty topics array.
     */
    public String toIdsJson() throws JSONException {
        JSONObject obj = new JSONObject();
        if (TextUtils.isEmpty(this.interactionId)) {
            obj.put("interaction_id", "-1");
        } else {
            obj.put("interaction_id", this.interactionId);
        }

        JSONArray topicsArray = new JSONArray();
        if (topics != null && topics.size() > 0) {
            for (InteractionBean topic : topics) {
                topicsArray.put(topic.toJson());
            }
        }

        obj.put("topics", topicsArray);

        return obj.toString();
    }

    /**
     * Like toIdsJson, but adds type and uses each topic's toSubmitJson; interactionId is sent as
     * it is, and a null id or type is left out because put removes null values.
     */
    public String toTopicsJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("interaction_id", this.interactionId);
        obj.put("type", this.type);

        JSONArray topicsArray = new JSONArray();
        if (topics != null && topics.size() > 0) {
            for (InteractionBean topic : topics) {
                topicsArray.put(topic.toSubmitJson());
            }
        }

        obj.put("topics", topicsArray);

        return obj.toString();

    }

    /**
     * Fields read with getString or getInt are required: a missing key, or a value that cannot be
     * converted, throws JSONException and leaves the object partly filled. Fields read with
     * optString or optInt fall back to an empty string or 0. The data object must also hold a
     * "topics" array, since its length is read directly.
     */
    @Override
    public void parseBody(JSONObject body) throws JSONException {

        JSONObject item = body.getJSONObject("data");

        interactionId = item.getString("id");
        title = item.getString("title");
        type = item.getString("type");
        groupName = item.getString("group_name");
        groupId = item.getString("group_id");
        picAllowed = item.optString("pic_allowed");
        audioAllowed = item.optString("audio_allowed");
        emGroupId = item.optString("em_group_id");
        status = item.getString("status");
        topicCount = item.getInt("topic_count");
        resultCount = item.getInt("result_count");
        score = item.getInt("score");
        obtainScore = item.optInt("obtain_score");
        displayOrder = item.optInt("display_order");
        autoEnd = item.getString("auto_end");
        planDuration = item.getInt("plan_duration");
        subject = item.optString("subject");
        viewAnswerTimeText = item.optString("view_answer_time");
        resultMode = viewAnswerTimeText;
        timeLimitSeconds = item.optInt("time_limit");

        operaterIdText = item.optString("operater_id");
        operaterNameText = item.optString("operater_name");
        // isNull is true for a missing key and for a JSON null, and either case gives an empty
        // role text.
        if (!item.isNull("operater_role"))
            operaterRoleText = item.optString("operater_role");
        else
            operaterRoleText = "";
        // When auto_end_time is missing or null, autoEndTimeText keeps the value it had before
        // parsing.
        if (!item.isNull("auto_end_time"))
            autoEndTimeText = item.optString("auto_end_time");

        JSONArray array = item.optJSONArray("topics");
        topics = new ArrayList<InteractionBean>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.getJSONObject(i);
            InteractionBean topic = parseTopic(obj);
            topics.add(topic);
        }
    }

    /**
     * Builds one topic. user_choice becomes selectedIndexes, which is empty when the array is
     * absent, so [0, 2] gives [0, 2]. options is assigned only when its array exists, and both
     * attachment lists are always created, empty when their arrays are missing.
     */
    private InteractionBean parseTopic(JSONObject obj) throws JSONException {
        InteractionBean topic = new InteractionBean();
        topic.topicId = obj.getString("id");
        // subject keeps its previous value when the key is missing or null.
        if (!obj.isNull("subject"))
            topic.subject = obj.optString("subject");
        topic.choiceType = obj.getString("type");
        topic.selectedIndexes = new ArrayList<Integer>();
        JSONArray choiceArray = obj.optJSONArray("user_choice");
        LogUtil.info(TAG, "choiceArray==null    = " + (choiceArray == null));
        if (choiceArray != null) {
            for (int k = 0; k < choiceArray.length(); k++) {
                topic.selectedIndexes.add(choiceArray.getInt(k));
            }
        }
        topic.content = obj.optString("user_content");

        // parse options : get content of each option.
        JSONArray options = obj.optJSONArray("options");
        if (options != null) {
            topic.options = new ArrayList<OptionItem>();
            int len = options.length();
            for (int i = 0; i < len; i++) {
                JSONObject jOptiion = options.getJSONObject(i);
                topic.options.add(parseOption(jOptiion));
            }
        }
        topic.attachments = new ArrayList<UploadTask>();
        JSONArray attachments = obj.optJSONArray("attachments");
        if (attachments != null) {
            for (int i = 0; i < attachments.length(); i++) {
                topic.attachments.add(parseAttachment(attachments.getJSONObject(i)));
            }
        }
        topic.userAttachments = new ArrayList<UploadTask>();
        JSONArray userAttachments = obj.optJSONArray("user_attachments");
        if (userAttachments != null) {
            for (int i = 0; i < userAttachments.length(); i++) {
                topic.userAttachments.add(parseAttachment(userAttachments.getJSONObject(i)));
            }
        }
        return topic;
    }

    /**
     * Every key is read with a required getter, so one missing field makes this topic, and with it
     * the whole parseBody, fail with JSONException.
     */
    private UploadTask parseAttachment(JSONObject attchment) throws JSONException {
        UploadTask task = new UploadTask();
        task.serverId = attchment.getString("id");
        task.fileName = attchment.getString("name");
        task.extName = attchment.getString("ext_name");
        task.mimeType = attchment.getString("mime_type");
        task.thumbnailUrl = attchment.getString("thumbnail_url");
        task.attachmentLength = attchment.getInt("attachment_length");
        task.uploadSuccess = attchment.getString("upload_success");
        task.md5 = attchment.getString("attachment_md5");
        task.attachmentId = attchment.getString("attachment_id");
        task.uploadedBytes = attchment.getInt("meta_width");
        task.totalBytes = attchment.getInt("meta_height");
        return task;
    }

    /**
     * id, content and item_no are all required; total, rank and the other counters stay at their
     * defaults.
     */
    private OptionItem parseOption(JSONObject option) throws JSONException {
        OptionItem item = new OptionItem();
        item.id = option.getString("id");
        item.content = option.getString("content");
        item.itemNo = option.getInt("item_no");
        return item;
    }

    /**
     * The GroupItem is created once from the values at the first call; later changes to groupId,
     * groupName or displayOrder do not reach the cached object.
     */
    public GroupItem getStats() {
        if (statsCache == null) {
            statsCache = new GroupItem(groupId, groupName, displayOrder);
        }
        return statsCache;
    }

    public boolean isEnded() {
        return END.equals(status);
    }

    /**
     * Only interactionId decides equality, so two interactions without an id are equal; hashCode
     * agrees by hashing the same field, with 0 for null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Interaction that = (Interaction) o;

        if (interactionId != null ? !interactionId.equals(that.interactionId) : that.interactionId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return interactionId != null ? interactionId.hashCode() : 0;
    }

    /**
     * Returns null when there are no attachments; otherwise returns an array of one-key objects,
     * for example [{"attachment_id":"a1"},{"attachment_id":"a2"}].
     */
    public String attachmentsJson() throws JSONException {
        String attachJason = null;
        if (attachments != null && !attachments.isEmpty()) {
            JSONArray array = new JSONArray();
            JSONObject obj;
            for (UploadTask task : attachments) {
                obj = new JSONObject();
                obj.put("attachment_id", task.attachmentId);
                array.put(obj);
            }
            attachJason = array.toString();
        }
        return attachJason;
    }

    /**
     * JSONObject.accumulate stores a single id as a plain value and turns the key into an array
     * from the second id on. One attachment a1 gives {"attachment_id":"a1"}, and two give
     * {"attachment_id":["a1","a2"]}; the result is null when there are no attachments.
     */
    public String attachmentIdsJson() throws JSONException {
        String attachJason = null;
        if (attachments != null && !attachments.isEmpty()) {
            JSONObject obj = new JSONObject();
            for (UploadTask task : attachments) {
                obj.accumulate("attachment_id", task.attachmentId);
            }
            attachJason = obj.toString();
        }
        return attachJason;
    }
}
