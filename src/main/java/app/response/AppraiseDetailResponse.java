/*
 * Parses an appraisal detail reply into one HomeWorkBean held in appraise, reading every field
 * from the rows object of the body. parseBody fills the scalar fields and team settings first,
 * then turns the appraisers array into two parallel lists, reads appraise_items and attachments,
 * and finally builds chapters from teams, each chapter ending in a blank member. The owner id
 * passed to the constructor is copied onto each attachment by parseAttachment. A missing rows,
 * appraisers, appraise_items or attachments key makes parseBody throw a JSONException and leaves
 * appraise partly filled.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.ChapterBean;
import com.galsavio.bean.CommentBean2;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.UploadTask;

public class AppraiseDetailResponse extends ResponseParser {

    /**
     * Replaced with a new bean on each parseBody call, and null until the first call.
     */
    public HomeWorkBean appraise;

    // 写入每个附件的所属ID
    private String ownerId;

    /**
     * ownerId is stored as given, null included, and later copied into each attachment's entityId.
     */
    public AppraiseDetailResponse(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        appraise = new HomeWorkBean();
        appraise.team = new HomeWorkTeamBean();

        JSONObject rows = body.getJSONObject("rows");
        appraise.homeWorkId = rows.optString("id");
        appraise.title = rows.optString("title");
        appraise.groupId = rows.optString("group_id");
        appraise.groupName = rows.optString("group_name");
        appraise.status = rows.optString("status");
        appraise.createTime = rows.optString("create_time");
        appraise.content = rows.optString("content");
        // optInt returns 0 when a number key is missing or not numeric, so a score of 0 cannot be
        // told apart from an absent one.
        appraise.score = rows.optInt("score");
        appraise.autoEnd =  rows.optString("auto_end");
        appraise.autoEndTime = rows.optString("auto_end_time");
        appraise.planDuration = rows.optInt("plan_duration");
        appraise.team.teamType = rows.optString("team_type");
        appraise.team.teamDivideOption = rows.optString("team_divide_option");
        appraise.team.teamCount = rows.optInt("team_count");
        appraise.team.teamMemberCount = rows.optInt("team_member_count");
        appraise.appraiseType = rows.optString("appraise_type");
        appraise.teamPlanId = rows.optString("allow_comment");

        // Unlike the optString reads above, getJSONArray throws when appraisers is missing or is
        // not an array.
        JSONArray pickArray = rows.getJSONArray("appraisers");
        ArrayList<CommentBean2> comments = new ArrayList<>();
        if (pickArray.length() > 0) {
            for (int i = 0; i < pickArray.length(); i++) {
                comments.add(parseAppraiser(pickArray.getJSONObject(i)));
            }
        }
        appraise.recipients = comments;

        // The same appraisers array is read a second time, so appraisers and recipients always have equal length and
        // order.
        appraise.appraisers = new ArrayList<>();
        if (pickArray.length() > 0) {
            for (int i = 0; i < pickArray.length(); i++) {
                appraise.appraisers.add(parseMember(pickArray.getJSONObject(i)));
            }
        }

        JSONArray appraiseItems = rows.getJSONArray("appraise_items");
        ArrayList<ApiStatus> list = new ArrayList<>();
        if (appraiseItems.length() > 0) {
            for (int i = 0; i < appraiseItems.length(); i++) {
                list.add(parseAppraiseItem(appraiseItems.getJSONObject(i)));
            }
        }
        appraise.appraiseItems = list;

        // Both branches leave attachments a non-null list, empty when the array has no entries.
        JSONArray attachments = rows.getJSONArray("attachments");
        if (attachments.length() > 0) {
            ArrayList<UploadTask> attachList = new ArrayList<>();
            for (int i = 0; i < attachments.length(); i++) {
                attachList.add(parseAttachment(attachments.getJSONObject(i)));
            }
            appraise.attachments = attachList;
        } else {
            appraise.attachments = new ArrayList<>();
        }

        appraise.anonymousFlag = rows.optString("anonymous_flag");
        appraise.appraisePlanFlag = rows.optString("appraise_plan_flag");
        appraise.appraiseQuota = rows.optInt("appraise_quota");
        appraise.appraiseScore = rows.optInt("appraise_score");
        appraise.allowAppraise = rows.optString("allow_appraise");

        appraise.chapters = new ArrayList<>();
        // teams may be missing or JSON null, and chapters then stays an empty list rather than null.
        if (!rows.isNull("teams")) {
            JSONArray teams = rows.getJSONArray("teams");
            if (teams.length() > 0) {
                for (int i = 0; i < teams.length(); i++) {
                    appraise.chapters.add(parseTeam(teams.getJSONObject(i)));
                }
            }
        }
    }

    /**
     * Maps one team to a chapter whose sections are its members followed by one blank GroupBean.
     * For 2 members the loop runs i = 0, 1, 2, and i == 2 adds the blank entry, giving 3 sections.
     * members is required, so a team without it throws.
     */
    private ChapterBean parseTeam(JSONObject object) throws JSONException {
        ChapterBean team = new ChapterBean();
        team.name = object.optString("title");
        team.sections = new ArrayList<GroupBean>();
        JSONArray members = object.getJSONArray("members");
        for (int i = 0; i < members.length() + 1; i++) {
            if (i == members.length()) {
                team.sections.add(new GroupBean());// 末尾添加一个空成员
            } else {
                team.sections.add(parseMember(members.getJSONObject(i)));
            }
        }
        return team;
    }

    /**
     * Shared by the appraisers list and the team sections; only user_id is null-checked, while the
     * other keys go through optString.
     */
    private GroupBean parseMember(JSONObject object) throws JSONException {
        GroupBean sd = new GroupBean();
        // Without this guard, userId would be overwritten; with it, userId keeps its GroupBean default
        // when user_id is missing or JSON null.
        if (!object.isNull("user_id")) {
            sd.userId = object.optString("user_id");
        }
        sd.fullName = object.optString("full_name");
        sd.avatarUrl = object.optString("avatar_url");
        return sd;
    }

    /**
     * Reads the same three keys as parseMember, but into a CommentBean2 and with no null check on
     * user_id.
     */
    private CommentBean2 parseAppraiser(JSONObject object) throws JSONException {
        CommentBean2 sd = new CommentBean2();
        sd.userId = object.optString("user_id");
        sd.fullName = object.optString("full_name");
        sd.avatarUrl = object.optString("avatar_url");
        return sd;
    }

    /**
     * Keeps the item id in code and its title in message.
     */
    private ApiStatus parseAppraiseItem(JSONObject object) throws JSONException {
        ApiStatus item = new ApiStatus();
        item.code = object.optInt("id");
        item.message = object.optString("title");
        return item;
    }

    /**
     * id is read with getString, so an attachment without id throws and stops the whole parse.
     * ext_name and attachment_md5 are uppercased, so "pdf" becomes "PDF".
     */
    private UploadTask parseAttachment(JSONObject object) throws JSONException {
        UploadTask item = new UploadTask();
        item.serverId = object.getString("id");
        item.fileName = object.optString("name");
        item.extName = object.optString("ext_name").toUpperCase();
        item.mimeType = object.optString("mime_type");
        item.attachmentLength = object.optInt("attachment_length");
        item.thumbnailUrl = object.optString("thumbnail_url");
        item.uploadSuccess = object.optString("upload_success");
        item.md5 = object.optString("attachment_md5").toUpperCase();
        item.entityId = ownerId;
        return item;
    }
}
