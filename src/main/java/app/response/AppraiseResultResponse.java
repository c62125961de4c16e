/*
 * Parses an appraisal result reply into separate public fields instead of one nested bean:
 * appraise holds only counts and scores, team the team title and id, result the result text and
 * counters, and commentInfo the comment count. parseBody creates these four holders afresh, while
 * resultAttachments comes from the constructor. teamMembers and myAppraises are built only when
 * their arrays have entries, so otherwise they stay null. The three lastUpdate fields are set only
 * when a last update record is present.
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

public class AppraiseResultResponse extends ResponseParser {

    public HomeWorkBean appraise;
    public HomeWorkTeamBean team;
    public HomeWorkSubmitBean result;
    public CommentBean2 commentInfo;
    public ArrayList<GroupBean> teamMembers;
    public ArrayList<UploadTask> resultAttachments; // 结果的附件
    public String lastUpdateTime;// 最后的编辑时间
    public String lastUpdateUserId;

    public ArrayList<ApiStatus> myAppraises;
    public String lastUpdateUserName;

    public AppraiseResultResponse() {
        // Created once here rather than in parseBody, so repeated parseBody calls on one instance
        // append to the same list.
        resultAttachments = new ArrayList<>();
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        appraise = new HomeWorkBean();
        team = new HomeWorkTeamBean();
        result = new HomeWorkSubmitBean();
        commentInfo = new CommentBean2();

        JSONObject rows = body.getJSONObject("rows");

        if (!rows.isNull("last_update_result_record")) {
            JSONObject lastUpdater = rows.getJSONObject("last_update_result_record");
            lastUpdateTime = lastUpdater.optString("update_time");
            lastUpdateUserId = lastUpdater.optString("user_id");
            lastUpdateUserName = lastUpdater.optString("full_name");
        }

        result.resultId = rows.optString("result_id");
        result.content = rows.optString("result_content");
        result.recordCount = rows.optInt("result_record_count");
        if (!rows.isNull("result_attachments")) {
            // optJSONArray returns null when the value is not an array, so a wrong type is skipped
            // instead of throwing.
            JSONArray attachmentAry = rows.optJSONArray("result_attachments");
            if (attachmentAry != null && attachmentAry.length() > 0) {
                for (int i = 0; i < attachmentAry.length(); i++) {
                    resultAttachments.add(parseAttachment(attachmentAry.getJSONObject(i)));
                }
            }
        }

        team.title = rows.optString("team_title");
        team.teamId = rows.optString("team_id");

        if (!rows.isNull("team_members")) {
            JSONArray members = rows.optJSONArray("team_members");
            if (members != null && members.length() > 0) {
                teamMembers = new ArrayList<>();
                for (int i = 0; i < members.length(); i++) {
                    teamMembers.add(parseMember(members.getJSONObject(i)));
                }
            }
        }
        appraise.appraiseCount = rows.optInt("appraise_count");
        appraise.obtainScore = rows.optInt("obtain_score"); // 获得的分数
        // Reads result_comment_count, not the comment_count key used by
        // AppraiseDetailWithResultResponse.
        commentInfo.replyCount = rows.optInt("result_comment_count");
        appraise.myAppraiseScore = rows.optInt("my_appraise_score"); // 我的评分

        if (!rows.isNull("my_appraises")) {
            JSONArray myAppraiseArray = rows.optJSONArray("my_appraises");
            if (myAppraiseArray != null && myAppraiseArray.length() > 0) {
                myAppraises = new ArrayList<>();
                for (int i = 0; i < myAppraiseArray.length(); i++) {
                    myAppraises.add(parseAppraiseItem(myAppraiseArray.getJSONObject(i)));
                }
            }
        }
        result.editCount = rows.optInt("result_revision");
    }

    /**
     * Reads only the common attachment keys and sets no progress, attachmentId or entityId.
     */
    private UploadTask parseAttachment(JSONObject object) throws JSONException {
        UploadTask item = new UploadTask();
        item.serverId = object.optString("id");
        item.fileName = object.optString("name");
        item.md5 = object.optString("attachment_md5").toUpperCase();
        item.extName = object.optString("ext_name").toUpperCase();
        item.mimeType = object.optString("mime_type");
        item.attachmentLength = object.optInt("attachment_length");
        item.thumbnailUrl = object.optString("thumbnail_url");
        item.uploadSuccess = object.optString("upload_success");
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
     * The item id comes from item_id rather than id as in the detail parsers, and the score is
     * kept in totalCount.
     */
    private ApiStatus parseAppraiseItem(JSONObject object) throws JSONException {
        ApiStatus item = new ApiStatus();
        item.code = object.optInt("item_id");
        item.message = object.optString("title");
        item.totalCount = object.optInt("score");
        return item;
    }

}
