/*
 * Builds an Interaction from the "data" object of a response. parseBody reads the header fields
 * and walks "topics"; parseTopic reads each question and its options; parseOption reads an
 * option's vote figures and per-user results; parseResult reads each result's choices, attachments
 * and tags through parseAttachment and parseTag. Many keys are read with get methods, so one
 * missing or mistyped key anywhere in the tree throws JSONException and stops the whole parse with
 * topic left partly filled.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.InteractionTag;
import com.galsavio.bean.OptionItem;
import com.galsavio.bean.UploadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TopicDetailParser
 * @Description: 弹题对象
 * 
 */
public class TopicDetailParser extends ResponseParser {
    private final String TAG = "ResultListParser";
    private Interaction topic;

    public Interaction getTopic() {
        return topic;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.getJSONObject("data");
        // topic is replaced before any required key is read, so after a failure getTopic returns
        // the partly filled new object rather than the previous one.
        topic = new Interaction();
        topic.interactionId = data.getString("id");
        topic.title = data.getString("title");
        topic.type = data.getString("type");
        topic.status = data.getString("status");
        topic.topicCount = data.getInt("topic_count");
        topic.groupName = data.getString("group_name");
        topic.groupId = data.getString("group_id");
        // last_time is the one optional header key; an absent value gives an empty string.
        topic.groupKey = data.optString("last_time");
        JSONArray list = data.getJSONArray("topics");
        topic.topics = new ArrayList<InteractionBean>();
        for (int i = 0, size = list.length(); i < size; i++) {
            JSONObject item = list.getJSONObject(i);
            InteractionBean thisTopic = parseTopic(item);
            topic.topics.add(thisTopic);
        }
    }

    private InteractionBean parseTopic(JSONObject item) throws JSONException {
        InteractionBean thisTopic = new InteractionBean();
        thisTopic.topicId = item.optString("id");
        thisTopic.subject = item.getString("subject");
        thisTopic.choiceType = item.getString("type");
        thisTopic.answerIndex = item.getInt("result_count");
        // selectedIndexes is created only when current_user_choice is present and not null, and
        // stays unset otherwise.
        if (!item.isNull("current_user_choice")) {
            JSONArray choices = item.getJSONArray("current_user_choice");
            thisTopic.selectedIndexes = new ArrayList<Integer>();
            for (int i = 0; i < choices.length(); i++) {
                thisTopic.selectedIndexes.add(choices.getInt(i));
            }
        }
        // Options are required: a missing array throws, while an empty one gives an empty list.
        JSONArray options = item.getJSONArray("options");
        thisTopic.options = new ArrayList<OptionItem>();
        for (int j = 0, optionCount = options.length(); j < optionCount; j++) {
            JSONObject option = options.getJSONObject(j);
            OptionItem thisItem = parseOption(option);
            thisTopic.options.add(thisItem);
        }
        return thisTopic;
    }

    private OptionItem parseOption(JSONObject option) throws JSONException {
        OptionItem thisItem = new OptionItem();
        thisItem.optionId = option.optString("id");
        thisItem.content = option.getString("content");
        thisItem.itemNo = option.getInt("item_no");
        // pct is optional and defaults to 0, while the vote count must be present.
        thisItem.percent = option.optInt("pct");
        thisItem.voteCount = option.getInt("user_choice_count");
        // examPapers is a list in every case that reaches here, empty when results is absent, not
        // an array or empty.
        JSONArray results = option.optJSONArray("results");
        thisItem.examPapers = new ArrayList<ExamPaper>();
        if (results != null && results.length() > 0) {
            for (int k = 0; k < results.length(); k++) {
                JSONObject result = results.getJSONObject(k);
                ExamPaper paper = parseResult(result);
                thisItem.examPapers.add(paper);
            }
        }
        return thisItem;
    }

    private ExamPaper parseResult(JSONObject result) throws JSONException {
        ExamPaper paper = new ExamPaper();
        paper.classId = result.optString("id");
        // user_id is required here, while id, full_name, avatar_url and submit_time fall back to
        // empty strings.
        paper.title = result.getString("user_id");
        paper.startTime = result.optString("full_name");
        paper.endTime = result.optString("avatar_url");
        paper.paperId = result.optString("submit_time");

        // answerIndexes, attachments and resources are each created before their array is checked,
        // so after a successful parse none is null, even when its array is missing.
        paper.answerIndexes = new ArrayList<Integer>();
        JSONArray choice = result.optJSONArray("choice");
        if (choice != null && choice.length() > 0) {
            for (int i = 0; i < choice.length(); i++) {
                // getInt throws if a choice entry is not numeric.
                int index = choice.getInt(i);
                paper.answerIndexes.add(index);
            }
        }

        paper.attachments = new ArrayList<UploadTask>();
        JSONArray attachments = result.optJSONArray("attachments");
        if (attachments != null && attachments.length() > 0) {
            for (int i = 0; i < attachments.length(); i++) {
                JSONObject att = attachments.getJSONObject(i);
                UploadTask task = parseAttachment(att);
                paper.attachments.add(task);
            }
        }

        // These six keys are required and are read after choices and attachments, so a missing one
        // aborts after those lists were already collected.
        paper.content = result.getString("content");
        paper.submitStatus = result.getInt("result");
        paper.maxScore = result.getInt("like_count");
        paper.score = result.getInt("like_score");
        paper.comment = result.getString("ilike");
        paper.remark = result.getString("exists_tag");
        paper.resources = new ArrayList<InteractionTag>();
        JSONArray tags = result.optJSONArray("tags");
        if (tags != null && tags.length() > 0) {
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tagJson = tags.getJSONObject(i);
                InteractionTag tag = parseTag(tagJson);
                paper.resources.add(tag);
            }
        }
        return paper;
    }

    /**
     * Every attachment key is required here, including the meta_width and meta_height numbers;
     * extension and MD5 are stored as received, without case conversion.
     */
    private UploadTask parseAttachment(JSONObject data) throws JSONException {
        UploadTask task = new UploadTask();
        task.serverId = data.getString("id");
        task.fileName = data.getString("name");
        task.extName = data.getString("ext_name");
        task.mimeType = data.getString("mime_type");
        task.thumbnailUrl = data.getString("thumbnail_url");
        task.attachmentLength = data.getInt("attachment_length");
        task.uploadSuccess = data.getString("upload_success");
        task.md5 = data.getString("attachment_md5");
        task.attachmentId = data.getString("attachment_id");
        task.uploadedBytes = data.getInt("meta_width");
        task.totalBytes = data.getInt("meta_height");
        return task;
    }

    /**
     * Both tag_id and tag must be present.
     */
    private InteractionTag parseTag(JSONObject data) throws JSONException {
        InteractionTag tag = new InteractionTag();
        tag.id = data.getString("tag_id");
        tag.tag = data.getString("tag");
        return tag;
    }
}
