/*
 * Builds a HomeWorkSubmitBean from the "rows" object describing one submitted result: its latest
 * update record, content and counters, its attachments as UploadTasks, the team title, id and
 * members as GroupBeans, and the current user's per-item appraisal scores as ApiStatus entries.
 * parseBody drives the work and hands each array element to a private helper. Keys inside "rows"
 * may be absent without error, so a missing "rows" object is the main way parsing throws.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkSubmitBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.UploadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ResultDetailParser
 * @Description: 成果详情返回的数据
 * 
 */
public class ResultDetailParser extends ResponseParser {
    public HomeWorkSubmitBean detail;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // detail and its team are created before "rows" is read, so even when that object is
        // missing the field holds an empty bean with a team set.
        detail = new HomeWorkSubmitBean();
        detail.team = new HomeWorkTeamBean();
        JSONObject res = body.getJSONObject("rows");
        // The update-record values are set only when that object is present and not null;
        // otherwise those fields keep the bean's defaults.
        if (!res.isNull("last_update_result_record")) {
            JSONObject last = res.getJSONObject("last_update_result_record");
            detail.createTime = last.optString("update_time");
            detail.updateTime = last.optString("user_id");
            detail.status = last.optString("full_name");
        }
        detail.resultId = res.optString("result_id");
        detail.content = res.optString("result_content");
        detail.score = res.optInt("result_record_count");

        // attachments becomes a list whenever the key is present and not null, even if the array
        // is empty or not an array; it stays unset when the key is absent.
        if (!res.isNull("result_attachments")) {
            JSONArray attList = res.optJSONArray("result_attachments");
            detail.attachments = new ArrayList<UploadTask>();
            if (attList != null && attList.length() > 0) {
                for (int i = 0; i < attList.length(); i++) {
                    JSONObject obj = attList.getJSONObject(i);
                    UploadTask task = parseAttachment(obj);
                    detail.attachments.add(task);
                }
            }
        }

        detail.team.title = res.optString("team_title");
        detail.team.teamId = res.optString("team_id");

        // Unlike attachments, members is created only when the array has at least one element, so
        // an empty array leaves it unset.
        if (!res.isNull("team_members")) {
            JSONArray members = res.optJSONArray("team_members");
            if (members != null && members.length() > 0) {
                detail.members = new ArrayList<GroupBean>();
                for (int i = 0; i < members.length(); i++) {
                    JSONObject member = members.getJSONObject(i);
                    GroupBean bean = parseTeamMember(member);
                    detail.members.add(bean);
                }
            }
        }

        detail.reviewCount = res.optInt("appraise_count");
        detail.submitId = res.optInt("obtain_score");
        detail.minScore = res.optInt("result_comment_count");
        detail.maxScore = res.optInt("my_appraise_score");
        // Same rule as for members: appraises is set only for a non-empty array.
        if (!res.isNull("my_appraises")) {
            JSONArray myAppraises = res.optJSONArray("my_appraises");
            if (myAppraises != null && myAppraises.length() > 0) {
                detail.appraises = new ArrayList<ApiStatus>();
                for (int i = 0; i < myAppraises.length(); i++) {
                    JSONObject item = myAppraises.getJSONObject(i);
                    ApiStatus status = parseItem(item);
                    detail.appraises.add(status);
                }
            }
        }

        detail.index = res.optInt("result_revision");
    }

    private UploadTask parseAttachment(JSONObject att) throws JSONException {
        UploadTask task = new UploadTask();
        task.serverId = att.optString("id");
        task.fileName = att.optString("name");
        // MD5 and extension are upper-cased; absent values stay empty strings.
        task.md5 = att.optString("attachment_md5").toUpperCase();
        task.extName = att.optString("ext_name").toUpperCase();
        task.mimeType = att.optString("mime_type");
        task.attachmentLength = att.optInt("attachment_length");
        task.thumbnailUrl = att.optString("thumbnail_url");
        task.uploadSuccess = att.optString("upload_success");
        return task;
    }

    private GroupBean parseTeamMember(JSONObject data) throws JSONException {
        GroupBean member = new GroupBean();
        member.userId = data.optString("user_id");
        member.fullName = data.optString("full_name");
        member.avatarUrl = data.optString("avatar_url");
        return member;
    }

    /**
     * Each appraisal maps item_id to code, title to message and score to totalCount, with 0 or an
     * empty string when missing.
     */
    private ApiStatus parseItem(JSONObject data) throws JSONException {
        ApiStatus item = new ApiStatus();
        item.code = data.optInt("item_id");
        item.message = data.optString("title");
        item.totalCount = data.optInt("score");
        return item;
    }
}
