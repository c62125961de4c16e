/*
 * Parses an appraisal detail that also carries a team result into one HomeWorkBean in appraise.
 * parseBody reads the task fields from rows, then the appraisers, items and attachments, then the
 * result part into currentSubmit, the team and its members into team and participants, and last
 * the user's own appraisal items into selectedItems. Every list key and the last update record are
 * checked with isNull first, so a missing or null array yields an empty list instead of an
 * exception; rows is the one key that must be present. Task and result attachments share one
 * parseAttachment, which also derives an upload progress code.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.CommentBean2;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkSubmitBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.UploadTask;

public class AppraiseDetailWithResultResponse extends ResponseParser {

    /**
     * Replaced with a new bean on each parseBody call.
     */
    public HomeWorkBean appraise;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // team, currentSubmit and creator are created before any key is read, so the nested assignments below never
        // meet a null holder.
        appraise = new HomeWorkBean();
        appraise.team = new HomeWorkTeamBean();
        appraise.currentSubmit = new HomeWorkSubmitBean();
        appraise.creator = new CommentBean2();

        JSONObject rows = body.getJSONObject("rows");
        appraise.homeWorkId = rows.optString("id");
        appraise.title = rows.optString("title");
        // content keeps its HomeWorkBean default when content is missing or JSON null.
        if (!rows.isNull("content")) {
            appraise.content = rows.optString("content");
        }
        appraise.groupId = rows.optString("group_id");
        appraise.groupName = rows.optString("group_name");
        appraise.status = rows.optString("status");
        appraise.createTime = rows.optString("create_time");
        appraise.score = rows.optInt("score");
        appraise.totalScore = rows.optInt("total_score");
        appraise.autoEnd = rows.optString("auto_end");
        appraise.planDuration = rows.optInt("plan_duration");
        appraise.totalCount = rows.optInt("result_count");
        appraise.team.teamType = rows.optString("team_type");
        appraise.team.teamDivideOption = rows.optString("team_divide_option");
        appraise.team.teamCount = rows.optInt("team_count");
        appraise.team.teamMemberCount = rows.optInt("team_member_count");
        appraise.appraiseType = rows.optString("appraise_type");

        // The appraisers entries land in recipients; this parser never sets appraise.appraisers.
        appraise.recipients = new ArrayList<>();
        if (!rows.isNull("appraisers")) {
            JSONArray appraisersArray = rows.getJSONArray("appraisers");
            for (int i = 0; i < appraisersArray.length(); i++) {
                appraise.recipients.add(parseAppraiser(appraisersArray.getJSONObject(i)));
            }
        }
        appraise.appraiseItems = new ArrayList<>();
        if (!rows.isNull("appraise_items")) {
            JSONArray appraiseItems = rows.getJSONArray("appraise_items");
            for (int i = 0; i < appraiseItems.length(); i++) {
                appraise.appraiseItems.add(parseAppraiseItem(appraiseItems.getJSONObject(i)));
            }
        }
        appraise.attachments = new ArrayList<>();
        if (!rows.isNull("attachments")) {
            JSONArray attachments = rows.getJSONArray("attachments");
            for (int i = 0; i < attachments.length(); i++) {
                appraise.attachments.add(parseAttachment(attachments.getJSONObject(i)));
            }
        }

        // 解析result信息
        appraise.currentSubmit.resultId = rows.optString("result_id");
        // Result content comes from result_content and is kept apart from the task content read
        // above.
        appraise.currentSubmit.content = rows.optString("result_content");
        appraise.currentSubmit.attachments = new ArrayList<>();
        if (!rows.isNull("result_attachments")) {
            JSONArray resultAttachments = rows.getJSONArray("result_attachments");
            for (int i = 0; i < resultAttachments.length(); i++) {
                appraise.currentSubmit.attachments.add(parseAttachment(resultAttachments.getJSONObject(i)));
            }
        }
        appraise.currentSubmit.recordCount = rows.optInt("result_record_count");
        // updateTime, authorId and author are set only when a last update record exists; otherwise they keep
        // their defaults.
        if (!rows.isNull("last_update_result_record")) {
            JSONObject last = rows.getJSONObject("last_update_result_record");
            appraise.currentSubmit.updateTime = last.optString("update_time");
            appraise.currentSubmit.authorId = last.optString("user_id");
            appraise.currentSubmit.author = last.optString("full_name");
        }
        // team_title and team_id go into the same team holder that already carries team_type and
        // the count settings.
        appraise.team.title = rows.optString("team_title");
        appraise.team.teamId = rows.optString("team_id");
        appraise.participants = new ArrayList<>();
        if (!rows.isNull("team_members")) {
            JSONArray teamMembers = rows.getJSONArray("team_members");
            for (int i = 0; i < teamMembers.length(); i++) {
                appraise.participants.add(parseMember(teamMembers.getJSONObject(i)));
            }
        }
        appraise.appraiseCount = rows.optInt("appraise_count");
        appraise.obtainScore = rows.optInt("obtain_score");
        // comment_count is stored in the creator bean's replyCount, which is the only creator
        // field this parser sets.
        appraise.creator.replyCount = rows.optInt("comment_count");
        appraise.myAppraiseScore = rows.optInt("my_appraise_score");

        // Entries are parsed with parseMyAppraiseItem, so each one also carries its score.
        appraise.selectedItems = new ArrayList<>();
        if (!rows.isNull("my_appraises")) {
            JSONArray myApprises = rows.getJSONArray("my_appraises");
            for (int i = 0; i < myApprises.length(); i++) {
                appraise.selectedItems.add(parseMyAppraiseItem(myApprises.getJSONObject(i)));
            }
        }
        // result_revision is stored as the result's edit count.
        appraise.currentSubmit.editCount = rows.optInt("result_revision");
    }

    private CommentBean2 parseAppraiser(JSONObject object) throws JSONException {
        CommentBean2 sd = new CommentBean2();
        sd.userId = object.optString("user_id");
        sd.fullName = object.optString("full_name");
        sd.avatarUrl = object.optString("avatar_url");
        return sd;
    }

    private ApiStatus parseAppraiseItem(JSONObject object) throws JSONException {
        ApiStatus item = new ApiStatus();
        item.code = object.optInt("id");
        item.message = object.optString("title");
        return item;
    }

    /**
     * Unlike the attachment parser of AppraiseDetailResponse, id is read with optString, so a
     * missing id gives an empty serverId instead of throwing.
     */
    private UploadTask parseAttachment(JSONObject object) throws JSONException {
        UploadTask item = new UploadTask();
        item.serverId = object.optString("id");
        item.fileName = object.optString("name");
        item.extName = object.optString("ext_name").toUpperCase();
        item.md5 = object.optString("attachment_md5").toUpperCase();
        item.mimeType = object.optString("mime_type");
        // mime_type is read twice into mimeType.
        item.mimeType = object.optString("mime_type");
        item.attachmentLength = object.optInt("attachment_length");
        item.thumbnailUrl = object.optString("thumbnail_url");
        item.uploadSuccess = object.optString("upload_success");
        item.attachmentId = object.optString("attachment_id");
        // progress becomes 2 only when upload_success is exactly "Y"; "y", "N", an empty string or
        // a missing key all give 3.
        if ("Y".equals(item.uploadSuccess)) {
            item.progress = 2;
        } else {
            item.progress = 3;
        }
        return item;
    }

    private GroupBean parseMember(JSONObject object) throws JSONException {
        GroupBean sd = new GroupBean();
        sd.userId = object.optString("user_id");
        sd.fullName = object.optString("full_name");
        sd.avatarUrl = object.optString("avatar_url");
        return sd;
    }

    /**
     * Works like parseAppraiseItem and adds the score in totalCount; {id:4, title:"A", score:8}
     * yields code 4, message "A", totalCount 8.
     */
    private ApiStatus parseMyAppraiseItem(JSONObject object) throws JSONException {
        ApiStatus item = new ApiStatus();
        item.code = object.optInt("id");
        item.message = object.optString("title");
        item.totalCount = object.optInt("score");
        return item;
    }
}
