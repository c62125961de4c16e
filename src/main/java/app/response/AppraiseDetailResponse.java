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

/**
 * Parses an appraise detail. The "rows" object is required, and a JSONException midway leaves
 * appraise holding only the fields set before it.
 */
public class AppraiseDetailResponse extends ResponseParser {

    public HomeWorkBean appraise;

    // 写入每个附件的所属ID
    private String ownerId;

    /**
     * ownerId is stamped unchanged, null included, into every attachment that parseAttachment
     * builds.
     */
    public AppraiseDetailResponse(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        appraise = new HomeWorkBean();
        appraise.D = new HomeWorkTeamBean();

        JSONObject rows = body.getJSONObject("rows");
        appraise.s = rows.optString("id");
        appraise.t = rows.optString("title");
        appraise.v = rows.optString("group_id");
        appraise.w = rows.optString("group_name");
        appraise.x = rows.optString("status");
        appraise.y = rows.optString("create_time");
        appraise.K = rows.optString("content");
        appraise.z = rows.optInt("score");
        appraise.B =  rows.optString("auto_end");
        appraise.ae = rows.optString("auto_end_time");
        appraise.C = rows.optInt("plan_duration");
        appraise.D.i = rows.optString("team_type");
        appraise.D.j = rows.optString("team_divide_option");
        appraise.D.g = rows.optInt("team_count");
        appraise.D.h = rows.optInt("team_member_count");
        appraise.E = rows.optString("appraise_type");
        appraise.U = rows.optString("allow_comment");

        // appraisers, appraise_items and attachments must be present arrays; getJSONArray throws
        // on a missing or JSON null key, unlike the teams check below.
        JSONArray pickArray = rows.getJSONArray("appraisers");
        ArrayList<CommentBean2> comments = new ArrayList<>();
        if (pickArray.length() > 0) {
            for (int i = 0; i < pickArray.length(); i++) {
                comments.add(parseAppraiser(pickArray.getJSONObject(i)));
            }
        }
        appraise.N = comments;

        // The same appraisers array is read a second time, so M and N always have equal length and
        // order.
        appraise.M = new ArrayList<>();
        if (pickArray.length() > 0) {
            for (int i = 0; i < pickArray.length(); i++) {
                appraise.M.add(parseMember(pickArray.getJSONObject(i)));
            }
        }

        JSONArray appraiseItems = rows.getJSONArray("appraise_items");
        ArrayList<ApiStatus> list = new ArrayList<>();
        if (appraiseItems.length() > 0) {
            for (int i = 0; i < appraiseItems.length(); i++) {
                list.add(parseAppraiseItem(appraiseItems.getJSONObject(i)));
            }
        }
        appraise.I = list;

        JSONArray attachments = rows.getJSONArray("attachments");
        if (attachments.length() > 0) {
            ArrayList<UploadTask> attachList = new ArrayList<>();
            for (int i = 0; i < attachments.length(); i++) {
                attachList.add(parseAttachment(attachments.getJSONObject(i)));
            }
            appraise.L = attachList;
        } else {
            appraise.L = new ArrayList<>();
        }

        appraise.X = rows.optString("anonymous_flag");
        appraise.Y = rows.optString("appraise_plan_flag");
        appraise.Z = rows.optInt("appraise_quota");
        appraise.aa = rows.optInt("appraise_score");
        appraise.ab = rows.optString("allow_appraise");

        appraise.ag = new ArrayList<>();
        // teams may be missing or JSON null, and ag then stays an empty list rather than null.
        if (!rows.isNull("teams")) {
            JSONArray teams = rows.getJSONArray("teams");
            if (teams.length() > 0) {
                for (int i = 0; i < teams.length(); i++) {
                    appraise.ag.add(parseTeam(teams.getJSONObject(i)));
                }
            }
        }
    }

    private ChapterBean parseTeam(JSONObject object) throws JSONException {
        ChapterBean team = new ChapterBean();
        team.b = object.optString("title");
        team.c = new ArrayList<GroupBean>();
        JSONArray members = object.getJSONArray("members");
        // Runs one step past the end, so a team with 3 members yields 4 entries, the last a blank
        // GroupBean.
        for (int i = 0; i < members.length() + 1; i++) {
            if (i == members.length()) {
                team.c.add(new GroupBean());// 末尾添加一个空成员
            } else {
                team.c.add(parseMember(members.getJSONObject(i)));
            }
        }
        return team;
    }

    private GroupBean parseMember(JSONObject object) throws JSONException {
        GroupBean sd = new GroupBean();
        // Without this guard, b would be overwritten; with it, b keeps its GroupBean default when
        // user_id is missing or JSON null.
        if (!object.isNull("user_id")) {
            sd.b = object.optString("user_id");
        }
        sd.d = object.optString("full_name");
        sd.i = object.optString("avatar_url");
        return sd;
    }

    private CommentBean2 parseAppraiser(JSONObject object) throws JSONException {
        CommentBean2 sd = new CommentBean2();
        sd.k = object.optString("user_id");
        sd.l = object.optString("full_name");
        sd.m = object.optString("avatar_url");
        return sd;
    }

    private ApiStatus parseAppraiseItem(JSONObject object) throws JSONException {
        ApiStatus item = new ApiStatus();
        item.a = object.optInt("id");
        item.b = object.optString("title");
        return item;
    }

    private UploadTask parseAttachment(JSONObject object) throws JSONException {
        UploadTask item = new UploadTask();
        // id is the only required attachment key. A missing id aborts the whole parse, while the
        // other keys fall back to "" or 0.
        item.p = object.getString("id");
        item.r = object.optString("name");
        // ext_name and attachment_md5 are upper-cased; a missing key gives an empty string.
        item.s = object.optString("ext_name").toUpperCase();
        item.z = object.optString("mime_type");
        item.G = object.optInt("attachment_length");
        item.F = object.optString("thumbnail_url");
        item.D = object.optString("upload_success");
        item.t = object.optString("attachment_md5").toUpperCase();
        item.q = ownerId;
        return item;
    }
}
