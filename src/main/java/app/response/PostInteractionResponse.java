/*
 * Parses one submitted interaction result whose shape depends on its type. "STORM" fills a single
 * topic of activity with subject, attachments, tags and answers; "VOTE" fills activity with topics
 * and their options; "HWR" fills homework with team settings, content and two attachment lists.
 * The poster fields and title are read first for every type. Any other type leaves activity and
 * homework as the empty beans created with the parser.
 */
package app.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.InteractionTag;
import com.galsavio.bean.OptionItem;
import com.galsavio.bean.UploadTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostInteractionResponse extends ResponseParser implements Serializable {

    /**
     * Both beans start non-null whatever the type; only the branch for the parsed type fills one
     * of them.
     */
    public Interaction activity = new Interaction();

    public HomeWorkBean homework = new HomeWorkBean();

    public String id;
    public String avatarUrl;
    public String nickName;

    public String beanCount;

    public String title;
    public String type;

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        super.parseBody(response);
        JSONObject data = response.getJSONObject("data");
        id = data.optString("id");
        avatarUrl = data.optString("avatar_url");
        nickName = data.optString("nick_name");
        beanCount = data.optString("bean_count");

        title = data.optString("title");
        type = data.optString("type");
        // Type comparisons are case-sensitive, so "storm" matches no branch.
        if ("STORM".equals(type)) {
            // A storm result always produces exactly one topic, which is added to the list at the
            // end of this branch.
            activity.topics = new ArrayList<>();
            InteractionBean topic = new InteractionBean();
            topic.subject = data.optString("subject");
            topic.attachments = new ArrayList<>();
            // optJSONArray gives null for a missing key, which leaves an empty list instead of
            // failing; tags and results below follow the same pattern.
            JSONArray array = data.optJSONArray("attachments");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    topic.attachments.add(parseSubmitAttachment(obj));
                }
            }
            topic.resources = new ArrayList<>();
            JSONArray tagArray = data.optJSONArray("tags");
            if (tagArray != null) {
                for (int i = 0; i < tagArray.length(); i++) {
                    topic.resources.add(parseTag(tagArray.getJSONObject(i)));
                }
            }

            topic.questions = new ArrayList<>();
            JSONArray answerArray = data.optJSONArray("results");
            if (answerArray != null) {
                for (int i = 0; i < answerArray.length(); i++) {
                    // Each result entry becomes an ExamPaper in the topic's questions list;
                    // parseAnswer holds the field mapping.
                    topic.questions.add(parseAnswer(answerArray.getJSONObject(i)));
                }
            }

            activity.topics.add(topic);
        } else if ("VOTE".equals(type)) {
            activity.title = data.optString("title");
            // Unlike the other arrays here, topics is required for VOTE, and a missing key throws
            // JSONException.
            JSONArray array = data.getJSONArray("topics");
            activity.topics = new ArrayList<>();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                activity.topics.add(parseTopic(array.getJSONObject(i)));
            }
            // topicCount is derived from the parsed list rather than read from the response, e.g.
            // three topic objects give 3.
            activity.topicCount = activity.topics.size();
        } else if ("HWR".equals(type)) {
            homework.title = data.optString("title");
            homework.team = new HomeWorkTeamBean();
            homework.team.teamType = data.optString("team_type");
            // An absent or empty team_count gives 0. Otherwise it must be numeric text, e.g. "4"
            // gives 4, or Integer.parseInt throws NumberFormatException.
            homework.team.teamCount = TextUtils.isEmpty(data.optString("team_count"))?0:Integer.parseInt(data.optString("team_count"));

            homework.appraiseType = data.optString("appraise_type");
            homework.content = data.optString("homework_content");
            homework.appraiseScore = data.optInt("appraise_score");
            // total_score is stored in sortOrder, and result_content below is stored in
            // publishTime.
            homework.sortOrder = data.optInt("total_score");
            JSONArray array = data.optJSONArray("homework_attachments");
            homework.attachments = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject attachment = array.getJSONObject(i);
                    homework.attachments.add(parseAttachment(attachment));
                }
            }

            homework.publishTime = data.optString("result_content");

            JSONArray resultArray = data.optJSONArray("result_attachments");
            homework.resultFiles = new ArrayList<>();
            if (resultArray != null) {
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject attachment = resultArray.getJSONObject(i);
                    homework.resultFiles.add(parseAttachment(attachment));
                }
            }
        }
    }

    /**
     * Builds an UploadTask from a homework attachment. id, ext_name, attachment_url and mime_type
     * are required; the rest default to empty or 0. meta_width and meta_height go into
     * uploadedBytes and totalBytes.
     */
    private UploadTask parseAttachment(JSONObject data) throws JSONException {
        UploadTask task = new UploadTask();
        task.serverId = data.getString("id");
        task.fileName = data.optString("name");
        task.attachmentId = data.optString("attachment_id");
        task.extName = data.getString("ext_name");
        task.thumbnailUrl = data.getString("attachment_url");
        task.mimeType = data.getString("mime_type");
        task.description = data.optString("content_type");
        task.uploadedBytes = data.optInt("meta_width");
        task.totalBytes = data.optInt("meta_height");
        task.attachmentLength = data.optInt("attachment_length");
        return task;
    }

    /**
     * Same mapping as parseAttachment, except that meta_width is also required. A storm or answer
     * attachment without it throws JSONException and aborts the whole parse.
     */
    private UploadTask parseSubmitAttachment(JSONObject data) throws JSONException {
        UploadTask task = new UploadTask();
        task.serverId = data.getString("id");
        task.fileName = data.optString("name");
        task.attachmentId = data.optString("attachment_id");
        task.extName = data.getString("ext_name");
        task.mimeType = data.getString("mime_type");
        task.thumbnailUrl = data.getString("attachment_url");
        task.description = data.optString("content_type");
        task.uploadedBytes = data.getInt("meta_width");
        task.totalBytes = data.optInt("meta_height");
        task.attachmentLength = data.optInt("attachment_length");
        return task;
    }

    /**
     * All tag fields are optional; a missing result_count gives 0.
     */
    private InteractionTag parseTag(JSONObject data) throws JSONException {
        InteractionTag tag = new InteractionTag();
        tag.id = data.optString("tag_id");
        tag.tag = data.optString("tag");
        tag.resultCount = data.optInt("result_count");
        return tag;
    }

    /**
     * Maps one answer onto ExamPaper fields: user_id goes to title, nick_name to startTime,
     * avatar_url to endTime, submit_time to paperId and exists_tag to remark. The attachments and
     * resources lists are always created, so they are empty when their keys are absent.
     */
    private ExamPaper parseAnswer(JSONObject data) throws JSONException {
        ExamPaper exam = new ExamPaper();
        exam.classId = data.optString("id");
        exam.title = data.optString("user_id");
        exam.startTime = data.optString("nick_name");
        exam.endTime = data.optString("avatar_url");
        exam.content = data.optString("content");
        exam.attachments = new ArrayList<>();
        JSONArray array = data.optJSONArray("attachments");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                exam.attachments.add(parseSubmitAttachment(array.getJSONObject(i)));
            }
        }

        exam.paperId = data.optString("submit_time");
        exam.remark = data.optString("exists_tag");

        JSONArray tagArray = data.optJSONArray("tags");
        exam.resources = new ArrayList<>();
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                exam.resources.add(parseTag(tagArray.getJSONObject(i)));
            }
        }

        return exam;
    }

    /**
     * Builds one vote topic. id is required and result_count is stored in answerIndex. options
     * stays null when its key is missing, unlike the lists built for storm topics.
     */
    private InteractionBean parseTopic(JSONObject data) throws JSONException {
        InteractionBean topic = new InteractionBean();
        topic.topicId = data.getString("id");
        topic.subject = data.optString("subject");
        topic.answerIndex = data.optInt("result_count");
        JSONArray array = data.optJSONArray("options");
        if (array != null) {
            topic.options = new ArrayList<>();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                topic.options.add(parseOption(array.getJSONObject(i)));
            }
        }
        return topic;
    }

    /**
     * Every option field is required, so a missing id, content, item_no, pct or choice_count
     * aborts the whole parse; pct is stored as percent.
     */
    private OptionItem parseOption(JSONObject data) throws JSONException {
        OptionItem option = new OptionItem();
        option.id = data.getString("id");
        option.content = data.getString("content");
        option.itemNo = data.getInt("item_no");
        option.percent = data.getInt("pct");
        option.voteCount = data.getInt("choice_count");
        return option;
    }

    /**
     * Maps a score item onto ApiStatus, with item_id as code, title as message and score as
     * totalCount.
     */
    private ApiStatus parseScoreItem(JSONObject data) throws JSONException {
        ApiStatus item = new ApiStatus();
        item.code = data.optInt("item_id");
        item.message = data.optString("title");
        item.totalCount = data.optInt("score");
        return item;
    }


}
