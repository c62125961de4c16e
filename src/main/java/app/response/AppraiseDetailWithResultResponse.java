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

/**
 * Unlike AppraiseDetailResponse, every list here is optional. Appraisers, items, attachments,
 * result attachments, team members and my_appraises each become an empty list, never null, when
 * missing or JSON null.
 */
public class AppraiseDetailWithResultResponse extends ResponseParser {

    public HomeWorkBean appraise;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // D, S and W are created before any key is read, so the nested assignments below never
        // meet a null holder.
        appraise = new HomeWorkBean();
        appraise.D = new HomeWorkTeamBean();
        appraise.S = new HomeWorkSubmitBean();
        appraise.W = new CommentBean2();

        JSONObject rows = body.getJSONObject("rows");
        appraise.s = rows.optString("id");
        appraise.t = rows.optString("title");
        // K keeps its HomeWorkBean default when content is missing or JSON null.
        if (!rows.isNull("content")) {
            appraise.K = rows.optString("content");
        }
        appraise.v = rows.optString("group_id");
        appraise.w = rows.optString("group_name");
        appraise.x = rows.optString("status");
        appraise.y = rows.optString("create_time");
        appraise.z = rows.optInt("score");
        appraise.A = rows.optInt("total_score");
        appraise.B = rows.optString("auto_end");
        appraise.C = rows.optInt("plan_duration");
        appraise.G = rows.optInt("result_count");
        appraise.D.i = rows.optString("team_type");
        appraise.D.j = rows.optString("team_divide_option");
        appraise.D.g = rows.optInt("team_count");
        appraise.D.h = rows.optInt("team_member_count");
        appraise.E = rows.optString("appraise_type");

        appraise.N = new ArrayList<>();
        if (!rows.isNull("appraisers")) {
            JSONArray appraisersArray = rows.getJSONArray("appraisers");
            for (int i = 0; i < appraisersArray.length(); i++) {
                appraise.N.add(parseAppraiser(appraisersArray.getJSONObject(i)));
            }
        }
        appraise.I = new ArrayList<>();
        if (!rows.isNull("appraise_items")) {
            JSONArray appraiseItems = rows.getJSONArray("appraise_items");
            for (int i = 0; i < appraiseItems.length(); i++) {
                appraise.I.add(parseAppraiseItem(appraiseItems.getJSONObject(i)));
            }
        }
        appraise.L = new ArrayList<>();
        if (!rows.isNull("attachments")) {
            JSONArray attachments = rows.getJSONArray("attachments");
            for (int i = 0; i < attachments.length(); i++) {
                appraise.L.add(parseAttachment(attachments.getJSONObject(i)));
            }
        }

        // 解析result信息
        appraise.S.a = rows.optString("result_id");
        appraise.S.c = rows.optString("result_content");
        appraise.S.d = new ArrayList<>();
        if (!rows.isNull("result_attachments")) {
            JSONArray resultAttachments = rows.getJSONArray("result_attachments");
            for (int i = 0; i < resultAttachments.length(); i++) {
                appraise.S.d.add(parseAttachment(resultAttachments.getJSONObject(i)));
            }
        }
        appraise.S.g = rows.optInt("result_record_count");
        // S.i, S.j and S.k are set only when a last update record exists; otherwise they keep
        // their defaults.
        if (!rows.isNull("last_update_result_record")) {
            JSONObject last = rows.getJSONObject("last_update_result_record");
            appraise.S.i = last.optString("update_time");
            appraise.S.j = last.optString("user_id");
            appraise.S.k = last.optString("full_name");
        }
        appraise.D.k = rows.optString("team_title");
        appraise.D.e = rows.optString("team_id");
        appraise.O = new ArrayList<>();
        if (!rows.isNull("team_members")) {
            JSONArray teamMembers = rows.getJSONArray("team_members");
            for (int i = 0; i < teamMembers.length(); i++) {
                appraise.O.add(parseMember(teamMembers.getJSONObject(i)));
            }
        }
        appraise.H = rows.optInt("appraise_count");
        appraise.R = rows.optInt("obtain_score");
        appraise.W.j = rows.optInt("comment_count");
        appraise.T = rows.optInt("my_appraise_score");

        appraise.J = new ArrayList<>();
        if (!rows.isNull("my_appraises")) {
            JSONArray myApprises = rows.getJSONArray("my_appraises");
            for (int i = 0; i < myApprises.length(); i++) {
                appraise.J.add(parseMyAppraiseItem(myApprises.getJSONObject(i)));
            }
        }
        appraise.S.h = rows.optInt("result_revision");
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
        // id is optional here and falls back to "".
        item.p = object.optString("id");
        item.r = object.optString("name");
        item.s = object.optString("ext_name").toUpperCase();
        item.t = object.optString("attachment_md5").toUpperCase();
        item.z = object.optString("mime_type");
        // mime_type is copied into both z and x.
        item.x = object.optString("mime_type");
        item.G = object.optInt("attachment_length");
        item.F = object.optString("thumbnail_url");
        item.D = object.optString("upload_success");
        item.H = object.optString("attachment_id");
        // The match is exact and case-sensitive. Only "Y" gives 2, while "y", "N" or a missing
        // upload_success all give 3.
        if ("Y".equals(item.D)) {
            item.I = 2;
        } else {
            item.I = 3;
        }
        return item;
    }

    private GroupBean parseMember(JSONObject object) throws JSONException {
        GroupBean sd = new GroupBean();
        sd.b = object.optString("user_id");
        sd.d = object.optString("full_name");
        sd.i = object.optString("avatar_url");
        return sd;
    }

    /**
     * Same as parseAppraiseItem but also reads score, which defaults to 0.
     */
    private ApiStatus parseMyAppraiseItem(JSONObject object) throws JSONException {
        ApiStatus item = new ApiStatus();
        item.a = object.optInt("id");
        item.b = object.optString("title");
        item.d = object.optInt("score");
        return item;
    }
}
