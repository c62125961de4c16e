/*
 * Parses an invitation list response into ClazzCourseBean objects, kept in a list that the
 * constructor creates once and each parse reuses. parseBody records two agreement and profile
 * flags, empties the list, fills it from the required data array, then hands the body to the base
 * parser. parseInvitation maps one entry, treating most keys as mandatory and a few as optional.
 * It uses joinStrings to flatten the publisher and author arrays into single strings.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.ClazzCourseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：邀请列表解析
 */
public class InvitationListParser extends ResponseParser {
    private ArrayList<ClazzCourseBean> invitations;
    public boolean accepted;
    public boolean profileComplete;

    /**
     * Creating the list here means getInvitations never returns null, even before parseBody runs
     * or when it returns early on a null body.
     */
    public InvitationListParser() {
        invitations = new ArrayList<ClazzCourseBean>();
    }

    public ArrayList<ClazzCourseBean> getInvitations() {
        return invitations;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // A null body returns before any field is touched, so the flags and the list keep their
        // previous values.
        if (null == body) {
            return;
        }
        // Both flags are true only for the exact string Y; a missing key gives false.
        accepted = "Y".equals(body.optString("accept_agreement"));
        profileComplete = "Y".equals(body.optString("profile_complete_flag"));
        // Clearing first stops a second parse from appending to the invitations left by the
        // previous one.
        invitations.clear();
        JSONArray array = body.getJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            ClazzCourseBean invitation = parseInvitation(array.getJSONObject(i));
            invitations.add(invitation);
        }
        // The base parser runs only after the list is filled, so a JSONException from the data
        // array skips it.
        super.parseBody(body);
    }

    private ClazzCourseBean parseInvitation(JSONObject jsonObject) throws JSONException {
        ClazzCourseBean invitation = new ClazzCourseBean();
        // getString keys are mandatory: any one missing throws JSONException, which aborts this
        // entry and the whole parseBody. optString keys become empty strings instead.
        invitation.clazzCourseId = jsonObject.getString("id");
        invitation.status = jsonObject.getString("status");
        invitation.createTime = jsonObject.getString("create_time");
        invitation.lastUpdateTime = jsonObject.optString("last_update_time");
        invitation.invitationCode = jsonObject.getString("invitation_code");
        // These three text fields are set only when present and not JSON null; otherwise they keep
        // the bean's default.
        if (!jsonObject.isNull("learning_requirements")) {
            invitation.learningRequirement = jsonObject.getString("learning_requirements");
        }
        if (!jsonObject.isNull("teaching_schedule")) {
            invitation.teachingSchedule = jsonObject.getString("teaching_schedule");
        }
        if (!jsonObject.isNull("exam_arrange")) {
            invitation.examArrange = jsonObject.getString("exam_arrange");
        }
        invitation.digitalBookId = jsonObject.getString("digital_book_id");
        invitation.digitalBookTitle = jsonObject.optString("digital_book_title");
        invitation.createrId = jsonObject.getString("creater_id");
        invitation.createrFullName = jsonObject.getString("creater_full_name");
        invitation.avatarUrl = jsonObject.optString("avatar_url");
        invitation.clazzId = jsonObject.getString("clazz_id");
        invitation.clazzName = jsonObject.getString("clazz_name");
        invitation.courseName = jsonObject.getString("course_name");
        invitation.schoolId = jsonObject.getString("school_id");
        invitation.schoolName = jsonObject.getString("school_name");
        invitation.departmentId = jsonObject.getString("department_id");
        invitation.departmentName = jsonObject.getString("department_name");
        invitation.joinAllowedFlag = jsonObject.getString("join_allowed_flag");
        invitation.memberLastUpdateTime = jsonObject.getString("member_last_update_time");
        invitation.interactionLastUpdateTime = jsonObject.getString("interaction_last_update_time");
        invitation.resLastUpdateTime = jsonObject.getString("res_last_update_time");
        invitation.noticeLastUpdateTime = jsonObject.getString("notice_last_update_time");
        invitation.interactionUpdated = jsonObject.getString("interaction_updated");
        invitation.resUpdated = jsonObject.getString("res_updated");
        invitation.noticeUpdated = jsonObject.getString("notice_updated");
        invitation.memberUpdated = jsonObject.getString("member_updated");
        invitation.coverManualSet = jsonObject.getString("is_cover_manul_set");
        invitation.smallCoverUrl = jsonObject.optString("digital_book_small_image_url");
        invitation.coverImageUrl = jsonObject.optString("digital_book_cover_image_url");
        invitation.smallCustomCoverUrl = jsonObject.optString("cover_url1");
        invitation.customCoverUrl = jsonObject.optString("cover_url2");
        invitation.courseId = jsonObject.optString("course_id");
        invitation.statType = jsonObject.optString("stat_type");
        invitation.publishers = joinStrings(jsonObject.optJSONArray("digital_book_publishers"));
        invitation.authors = joinStrings(jsonObject.optJSONArray("digital_book_authors"));
        return invitation;
    }

    /**
     * Joins array items with single spaces by appending each item plus a space and trimming the
     * result, so [A, B] becomes A B. A null array returns null and an empty one returns an empty
     * string.
     */
    private String joinStrings(final JSONArray series) throws JSONException {
        String result = null;
        if (series != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0, n = series.length(); i < n; i++) {
                builder.append(String.format("%s ", series.getString(i)));
            }
            result = builder.toString().trim();
        }
        return result;
    }
}
