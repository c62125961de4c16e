/*
 * Holds one class-course record and fills it from a server response. parseBody reads the nested
 * "data" object into the public fields: getString for required keys, where a missing key throws
 * JSONException, and optString for optional ones. Flag fields keep the server's text, and the
 * is... methods compare it with a constant, so any other value, null included, reads as false. The
 * copy constructor copies only part of the fields. joinWords turns the publisher and author arrays
 * into one space-separated string.
 */
package com.galsavio.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import app.util.LogUtil;

public class ClazzCourseBean extends ResponseParser implements Serializable {
    private final String TAG = "ClazzCourseBean";
    public static final String STATUS_OPEN = "OPEN";
    public static final String STATUS_CLOSED = "CLOSED";
    public static final String FLAG_YES = "Y";
    public static final String FLAG_NO = "N";
    public static final String TYPE_DEFAULT = "DEFAULT";
    public static final String TYPE_DIGITAL_BOOK = "DIGITAL_BOOK";
    public static final String SCOPE_RESOURCE = "R";
    public static final String SCOPE_TEACHING = "T";

    public String status;
    public String courseName;
    public String avatarUrl;
    public String coverImageUrl;
    public String smallCoverUrl;
    public String customCoverUrl;
    public String smallCustomCoverUrl;
    /**
     * Defaults to "N", so isCoverManualSet is false until parseBody overwrites this.
     */
    public String coverManualSet = "N";
    public String ownerName;
    public String invitationCode;
    public String clazzId;
    public String clazzName;
    public String createTime;
    public String lastUpdateTime;
    public String joinAllowedFlag;
    public String createrId;
    public String createrFullName;
    /**
     * parseBody replaces this "-1" default through optString, which yields "" when the key is
     * absent, so a parsed bean no longer holds "-1".
     */
    public String digitalBookId = "-1";
    public String digitalBookTitle;
    public String learningRequirement;
    public String teachingSchedule;
    public String examArrange;
    public String clazzType;
    public int memberCount;
    public String memberUpdated;
    public String memberLastUpdateTime;
    public String noticeUpdated;
    public String noticeLastUpdateTime;
    public String interactionUpdated;
    public String interactionLastUpdateTime;
    public String resUpdated;
    public String resLastUpdateTime;
    public String courseId;
    public String clazzCourseId;

    public String statTypeAlt;

	public String statType;

    public boolean extraSwitch;
    public String extraSwitchAlt;

    public int extraIndex = -1;

    public String extraName;

    public boolean extraFlag = false;

    public String extraText;
    public String extraCount;
    public String extraLevel;
    public String extraTextValue;
    public String extraCountValue;
    public String extraLevelValue;
    public int extraPosition;
    public int extraTotal;

    public boolean profileComplete;
    public boolean acceptedAgreement;

    public String schoolId;
    public String schoolName;
    public String departmentId;
    public String departmentName;

    /** The member's own details as he joins or creates the class. */
    public String fullName;
    public String studentNo;
    public String userSchoolId;
    public String userSchoolName;
    public String userDepartmentId;
    public String userDepartmentName;
    /** Kept in SUBDATA_LAST_UPDATE_TIME. */
    public String memberUpdatedFlag;
    public String bookUrl;

    public String publishers;
    public String authors;
    public ArrayList<String> tags;

    public ClazzCourseBean(){
        super();
    }

    /**
     * Copies identity, status, schedule, cover, school, member-count and update fields from other,
     * which must be non-null. ownerName, clazzType, the stat and extra fields, the member's own
     * details, memberUpdatedFlag, bookUrl, publishers, authors, tags and the two agreement and
     * profile booleans keep their defaults.
     */
    public ClazzCourseBean(ClazzCourseBean other){
        super();
        this.clazzCourseId = other.clazzCourseId;
        this.status = other.status;
        this.createTime = other.createTime;
        this.lastUpdateTime = other.lastUpdateTime;
        this.invitationCode = other.invitationCode;
        this.learningRequirement = other.learningRequirement;
        this.teachingSchedule = other.teachingSchedule;
        this.examArrange = other.examArrange;
        this.digitalBookId = other.digitalBookId;
        this.digitalBookTitle = other.digitalBookTitle;
        this.createrId = other.createrId;
        this.createrFullName = other.createrFullName;
        this.clazzId = other.clazzId;
        this.clazzName = other.clazzName;
        this.courseName = other.courseName;
        this.schoolId = other.schoolId;
        this.schoolName = other.schoolName;
        this.departmentId = other.departmentId;
        this.departmentName = other.departmentName;
        this.coverImageUrl = other.coverImageUrl;
        this.smallCoverUrl = other.smallCoverUrl;
        this.customCoverUrl = other.customCoverUrl;
        this.smallCustomCoverUrl = other.smallCustomCoverUrl;
        this.coverManualSet = other.coverManualSet;
        this.memberCount = other.memberCount;
        this.joinAllowedFlag = other.joinAllowedFlag;
        this.resUpdated = other.resUpdated;
        this.memberUpdated = other.memberUpdated;
        this.interactionUpdated = other.interactionUpdated;
        this.noticeUpdated = other.noticeUpdated;
        this.memberLastUpdateTime = other.memberLastUpdateTime;
        this.interactionLastUpdateTime = other.interactionLastUpdateTime;
        this.resLastUpdateTime = other.resLastUpdateTime;
        this.noticeLastUpdateTime = other.noticeLastUpdateTime;
        this.courseId = other.courseId;
        this.avatarUrl = other.avatarUrl;
    }

    /**
     * True only for exactly "Y": "y", "N" or null all give false.
     */
    public boolean isCoverManualSet() {
        if (FLAG_YES.equals(coverManualSet)) {
            return true;
        }
        return false;
    }

    public String getSmallCustomCoverUrl() {
        return smallCustomCoverUrl;
    }

    public String getCustomCoverUrl() {
        return customCoverUrl;
    }

	@Override
    public void parseBody(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        clazzCourseId = data.getString("id");
        status = data.getString("status");
        courseName = data.getString("course_name");
        createrId = data.getString("creater_id");
        invitationCode = data.getString("invitation_code");
        digitalBookId = data.optString("digital_book_id");

        // The isNull guards leave these three fields as they were when the key is missing or JSON
        // null, instead of storing the text "null" that getString would return for a JSON null.
        if (!data.isNull("learning_requirements")) {
            learningRequirement = data.getString("learning_requirements");
        }
        if (!data.isNull("teaching_schedule")) {
            teachingSchedule = data.getString("teaching_schedule");
        }
        if (!data.isNull("exam_arrange")) {
            examArrange = data.getString("exam_arrange");
        }

        createTime = data.getString("create_time");
        joinAllowedFlag = data.getString("join_allowed_flag");
        clazzId = data.getString("clazz_id");
        clazzName = data.getString("clazz_name");
        schoolId = data.getString("school_id");
        schoolName = data.getString("school_name");
        departmentId = data.getString("department_id");
        departmentName = data.getString("department_name");
        lastUpdateTime = data.optString("last_update_time");
        createrFullName = data.getString("creater_full_name");
        digitalBookTitle = data.optString("digital_book_title");

        interactionUpdated = data.optString("interaction_updated");
        resUpdated = data.optString("res_updated");
        noticeUpdated = data.optString("notice_updated");
        memberUpdated = data.optString("member_updated");
        memberLastUpdateTime = data.optString("member_last_update_time");
        interactionLastUpdateTime = data.optString("interaction_last_update_time");
        resLastUpdateTime = data.optString("res_last_update_time");
        noticeLastUpdateTime = data.optString("notice_last_update_time");

        // A required key. Its text replaces the "N" default and is what isCoverManualSet tests.
        coverManualSet = data.getString("is_cover_manul_set");
        smallCoverUrl = data.optString("digital_book_small_image_url");
        coverImageUrl = data.optString("digital_book_cover_image_url");
        // cover_url1 fills the small custom cover and cover_url2 the full-size one. The getters
        // return these fields unchanged.
        smallCustomCoverUrl = data.optString("cover_url1");
        LogUtil.verbose(TAG, "smallCustomCoverUrl " + smallCustomCoverUrl);
        customCoverUrl = data.optString("cover_url2");

        courseId = data.optString("course_id");
        // With an absent array key, optJSONArray gives null and joinWords returns null, so
        // publishers or authors become null rather than "".
        publishers = joinWords(data.optJSONArray("digital_book_publishers"));
        authors = joinWords(data.optJSONArray("digital_book_authors"));

        // These two flags come from the top-level json, not from "data". optString gives "" when
        // the key is absent, so .equals cannot throw and the flag is false.
        acceptedAgreement = json.optString("accept_agreement").equals("Y");
        profileComplete = json.optString("profile_complete_flag").equals("Y");
        statType = data.optString("stat_type");

        avatarUrl = data.optString("avatar_url");
    }

    /**
     * Appends each element plus a space, then trims. For ["A","B"] the builder holds "A B " and
     * the result is "A B". An empty array gives "", and a null array gives null.
     */
    private String joinWords(JSONArray array) throws JSONException {
        String joinWords = null;
        if (null != array) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = array.length(); i < size; i++) {
                sb.append(String.format("%s ", array.getString(i)));
            }
            joinWords = sb.toString().trim();
        }
        return joinWords;
    }

    /**
     * Returns a boxed Boolean, but TextUtils.equals always yields a value, so the result is never
     * null.
     */
    public Boolean isOpen() {
        return TextUtils.equals(status, STATUS_OPEN);
    }

    public boolean isJoinAllowed() {
        return TextUtils.equals(joinAllowedFlag, FLAG_YES);
    }

    /**
     * True as soon as any of the four update flags is "Y". For example, only resUpdated = "Y" is
     * enough.
     */
    public boolean hasUpdates() {
        if (FLAG_YES.equals(noticeUpdated)
                || FLAG_YES.equals(interactionUpdated)
                || FLAG_YES.equals(memberUpdated)
                || FLAG_YES.equals(resUpdated)) {
            return true;
        }

        return false;
    }

    public boolean isResUpdated() {
        return FLAG_YES.equals(resUpdated);
    }

    public boolean isMemberUpdated() {
        return FLAG_YES.equals(memberUpdated);
    }

    public boolean isInteractionUpdated() {
        return FLAG_YES.equals(interactionUpdated);
    }

    public boolean isNoticeUpdated() {
        return FLAG_YES.equals(noticeUpdated);
    }
}
