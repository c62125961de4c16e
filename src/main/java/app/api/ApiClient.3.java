package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.SchoolInfoBean;
import app.response.CourseIdParser;
import app.response.CourseListParser;
import app.response.CourseInfoParser;
import app.response.SchoolListParser;
import app.response.PagedResourceResponse;
import app.response.HomeworkFilteredListResponse;
import app.response.MemberListResponse2;
import app.response.NotePageResponse;
import app.response.MemberProgressResponse;
import app.response.AvatarResponse;
import app.response.ContactListResponse2;
import app.response.BookProgressResponse;
import app.response.SuccessCountParser;
import app.response.DepartmentListParser;
import app.response.ShareInfo;
import app.response.DailyRecordList;
import app.response.LastUpdateTime;
import app.response.DiscussionParser;
import app.response.BookListParser;

import app.util.BaseUtils;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ApiClient {
    public static final String API_HOST = "api.service.example";
    public static final String WEB_BASE_URL = "http://www.service.example/web";
    public static final String CHECKIN_HOST = "checkin.service.example";
    private static final String CHANGE_PHONE_NUMBER_URL = "http://api.service.example/mssvc/index.php/user/change_phone_number";
    public static final String MOBILE_BASE_URL = "http://m.service.example/mobile";
    public static final String QUIZ_URL_FORMAT = "http://www.service.example/web/?d=mob&c=quiz&m=index&clazz_course_id=%s&interaction_id=%s&onetimeToken=%s&_dummy_ts=%s&action=%s&version=%s&role_id=%d";
    public static final String CIRCLE_POST_URL_FORMAT = "http://m.service.example/mobile/index.php/circle/view_post/%s?onetimeToken=%s";
    public static final String QUIZ_PREVIEW_URL_FORMAT = "http://m.service.example/mobile/index.php/quiz/preview/%s?onetimeToken=%s";
    public static final String STUDENT_SCORE_SUMMARY_URL_FORMAT = "http://www.service.example/web/?d=mob&c=user&m=student_score_summary&onetimeToken=%s&user_id=%s&clazz_course_id=%s&user_position=%s";
    public static final String TEACHER_SCORE_SUMMARY_URL_FORMAT = "http://www.service.example/web/?d=mob&c=user&m=teacher_score_summary&onetimeToken=%s";
    public static final String API_BASE_URL = "http://api.service.example";
    public static final String CHECKIN_WS_URL = "ws://checkin.service.example:10088";
    public static final String RETURN_TO_NATIVE_ACTION = "/return-to-native.action";
    public static final String RETURN_TO_CCLIST_ACTION = "/return-to-cclist.action";
    private HttpRequester requester = HttpRequester.getInstance();
    private String dpr;
    private Context context;
    private float density;
    private float density2;

    public BaseResponse checkPassword2(String password) {
        String URL = "http://api.service.example/mssvc/index.php/user/check_password";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("password", password));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        BaseResponse response = new BaseResponse();

        requester.send(request, response);

        return response;
    }

    public BaseResponse updatePassword(String oldPassword, String newPassword) {
        String URL = "http://api.service.example/mssvc/index.php/user/update_password";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("old_password", oldPassword));
        params.add(new BasicNameValuePair("new_password", newPassword));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        LastUpdateTime response = new LastUpdateTime();

        requester.send(request, response);

        return response;
    }

    public AvatarResponse saveAvatar(String file) {
        String URL = "http://api.service.example/mssvc/index.php/user/save_avatar";
        HttpRequest request = HttpRequest.get(URL, null, new BasicNameValuePair("userfile", file),
                buildSignedHeaders(URL, (ArrayList<BasicNameValuePair>) null));
        AvatarResponse response = new AvatarResponse();

        requester.send(request, response);

        return response;
    }

    public ClazzCourseBean getClazzCourseByInvitationCode(String clazzCourseId, String code) {
        String URL = "http://api.service.example/mssvc/index.php/clazzcourse/get_by_invitation_code";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(code)) {
            params.add(new BasicNameValuePair("invitation_code", code));
        }
        if (!TextUtils.isEmpty(clazzCourseId)) {
            params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        }
        BaseUtils.getDensity(context);

        // a fixed dpr of 2 unless the first density is the larger one
        if (density <= density2) {
            params.add(new BasicNameValuePair("dpr", "2"));
        } else {
            params.add(new BasicNameValuePair("dpr", dpr));
        }

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        ClazzCourseBean response = new ClazzCourseBean();

        requester.send(request, response);

        return response;
    }

    public BaseResponse joinClazzCourse(ClazzCourseBean ccb) {
        String URL = "http://api.service.example/mssvc/index.php/clazzcourse/join_cc";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", ccb.clazzCourseId));
        params.add(new BasicNameValuePair("full_name", ccb.fullName));
        params.add(new BasicNameValuePair("student_no", ccb.studentNo));
        params.add(new BasicNameValuePair("school_id", ccb.userSchoolId));
        params.add(new BasicNameValuePair("department_name", ccb.userDepartmentName));
        params.add(new BasicNameValuePair("user_type", ccb.extraName));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        BaseResponse response = new BaseResponse();

        requester.send(request, response);

        return response;
    }

    public ContactListResponse2 getProvinces() {
        String URL = "http://api.service.example/mssvc/index.php/province";

        HttpRequest request = HttpRequest.get(URL, null, buildSignedHeaders(URL, (ArrayList<BasicNameValuePair>) null));
        ContactListResponse2 response = new ContactListResponse2();

        requester.send(request, response);

        return response;
    }

    public DepartmentListParser listSchoolHistory() {
        String URL = "http://api.service.example/mssvc/index.php/school/list_history";

        HttpRequest request = HttpRequest.post(URL, null, buildSignedHeaders(URL, (ArrayList<BasicNameValuePair>) null));
        DepartmentListParser response = new DepartmentListParser();

        requester.send(request, response);

        return response;
    }

    public DepartmentListParser searchSchools(String pid, String key) {
        String URL = "http://api.service.example/mssvc/index.php/school";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(key)) {
            params.add(new BasicNameValuePair("search_text", key));
        }
        params.add(new BasicNameValuePair("province_id", pid));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        DepartmentListParser response = new DepartmentListParser();

        requester.send(request, response);

        return response;
    }

    public SchoolListParser listDepartments(String sid, String key) {
        String URL = "http://api.service.example/mssvc/index.php/department";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("school_id", sid));
        if (!TextUtils.isEmpty(key)) {
            params.add(new BasicNameValuePair("search_text", key));
        }

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        SchoolListParser response = new SchoolListParser();

        requester.send(request, response);

        return response;
    }

    @Deprecated
    public SchoolInfoBean addDepartment(String sId, String name) {
        String URL = "http://api.service.example/mssvc/index.php/department/add";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("school_id", sId));
        params.add(new BasicNameValuePair("name", name));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        SchoolInfoBean response = new SchoolInfoBean();

        requester.send(request, response);

        return response;
    }

    public BookListParser queryBooks(String key, String clazzCourseId) {
        String URL = "http://api.service.example/mssvc/index.php/book/query_v2";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(key)) {
            params.add(new BasicNameValuePair("search_text", key));
        }
        if (!TextUtils.isEmpty(clazzCourseId)) {
            params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        }
        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        BookListParser response = new BookListParser();

        requester.send(request, response);

        return response;
    }

    public CourseIdParser saveClazzCourse(ClazzCourseBean ccb) {
        String URL = "http://api.service.example/mssvc/index.php/clazzcourse/save";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(ccb.clazzCourseId)) {
            params.add(new BasicNameValuePair("id", ccb.clazzCourseId));
        }
        params.add(new BasicNameValuePair("school_id", ccb.schoolId));
        params.add(new BasicNameValuePair("department_name", ccb.departmentName));
        params.add(new BasicNameValuePair("clazz_name", ccb.clazzName));
        params.add(new BasicNameValuePair("course_name", ccb.courseName));
        params.add(new BasicNameValuePair("digital_book_id", ccb.digitalBookId));
        params.add(new BasicNameValuePair("creater_full_name", ccb.createrFullName));
        params.add(new BasicNameValuePair("learning_requirements", ccb.learningRequirement));
        params.add(new BasicNameValuePair("teaching_schedule", ccb.teachingSchedule));
        params.add(new BasicNameValuePair("exam_arrange", ccb.examArrange));
        params.add(new BasicNameValuePair("creater_school_id", ccb.userSchoolId));
        params.add(new BasicNameValuePair("creater_department_name", ccb.userDepartmentName));
        params.add(new BasicNameValuePair("stat_type", ccb.statType));
        params.add(new BasicNameValuePair("user_type", ccb.extraName));
        params.add(new BasicNameValuePair("student_no", ccb.studentNo));
        if (ccb.clazzType != null) {
            params.add(new BasicNameValuePair("cover_type", ccb.clazzType));
        }

        HttpRequest request = !TextUtils.isEmpty(ccb.ownerName) && ccb.clazzType == null ? HttpRequest.get(URL,
                params, new BasicNameValuePair("userfile", ccb.ownerName), buildSignedHeaders(URL, params))
                : HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        CourseIdParser response = new CourseIdParser();

        requester.send(request, response);

        return response;
    }

    public CourseIdParser createClazzCourseFrom(ClazzCourseBean ccb) {
        String URL = "http://api.service.example/mssvc/index.php/clazzcourse/create_from";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("source_clazz_course_id", ccb.clazzCourseId));
        params.add(new BasicNameValuePair("school_id", ccb.schoolId));
        params.add(new BasicNameValuePair("department_name", ccb.departmentName));
        params.add(new BasicNameValuePair("clazz_name", ccb.clazzName));
        params.add(new BasicNameValuePair("course_name", ccb.courseName));
        params.add(new BasicNameValuePair("digital_book_id", ccb.digitalBookId));
        params.add(new BasicNameValuePair("creater_full_name", ccb.createrFullName));
        params.add(new BasicNameValuePair("learning_requirements", ccb.learningRequirement));
        params.add(new BasicNameValuePair("teaching_schedule", ccb.teachingSchedule));
        params.add(new BasicNameValuePair("exam_arrange", ccb.examArrange));
        params.add(new BasicNameValuePair("creater_school_id", ccb.userSchoolId));
        params.add(new BasicNameValuePair("creater_department_name", ccb.userDepartmentName));
        params.add(new BasicNameValuePair("stat_type", ccb.statType));
        params.add(new BasicNameValuePair("user_type", ccb.extraName));
        params.add(new BasicNameValuePair("student_no", ccb.studentNo));
        if (ccb.clazzType != null) {
            params.add(new BasicNameValuePair("cover_type", ccb.clazzType));
        }

        HttpRequest request = !TextUtils.isEmpty(ccb.ownerName) && ccb.clazzType == null ? HttpRequest.get(URL,
                params, new BasicNameValuePair("userfile", ccb.ownerName), buildSignedHeaders(URL, params))
                : HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        CourseIdParser response = new CourseIdParser();

        requester.send(request, response);

        return response;
    }

    public MemberListResponse2 listMembers(String clazzCourseId) {
        String URL = "http://api.service.example/mssvc/index.php/member/list_member";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        MemberListResponse2 response = new MemberListResponse2();

        requester.send(request, response, 5000);

        return response;
    }

    public MemberListResponse2 listMembersOnCrPerform(String clazzCourseId) {
        String URL = "http://api.service.example/mssvc/index.php/member/list_member_on_cr_perform";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        MemberListResponse2 response = new MemberListResponse2();

        requester.send(request, response);

        return response;
    }

    public SuccessCountParser saveCrPerform(String jsonContent) {
        String URL = "http://api.service.example/mssvc/index.php/cr_perform/save";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("json_content", jsonContent));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        SuccessCountParser response = new SuccessCountParser();

        requester.send(request, response);

        return response;
    }

    public DiscussionParser listCrPerform(String clazzCourseId, boolean reset, int idx) {
        String URL = "http://api.service.example/mssvc/index.php/cr_perform/list_cr_perform";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("role_id", String.valueOf(idx)));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        DiscussionParser response = new DiscussionParser(reset);

        requester.send(request, response);

        return response;
    }

    public ShareInfo getStudentScoreShareUrl(String clazzCourseId, String userId, String userPosition) {
        String URL = "http://api.service.example/mssvc/index.php/user_record/gen_student_score_share_url";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("user_position", userPosition));
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        ShareInfo response = new ShareInfo();

        requester.send(request, response);

        return response;
    }

    public ShareInfo getTeacherScoreShareUrl() {
        String URL = "http://api.service.example/mssvc/index.php/user_record/gen_teacher_score_share_url";

        HttpRequest request = HttpRequest.post(URL, null, buildSignedHeaders(URL, (ArrayList<BasicNameValuePair>) null));
        ShareInfo response = new ShareInfo();

        requester.send(request, response);

        return response;
    }

    public BaseResponse updateStudentScore(String clazzCourseId) {
        String URL = "http://api.service.example/mssvc/index.php/user_record/update_student_score";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("entity_id", clazzCourseId));
        params.add(new BasicNameValuePair("type", "JOIN_ACT"));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        BaseResponse response = new BaseResponse();

        requester.send(request, response);

        return response;
    }

    public BaseResponse removeMember(String clazzCourseId, String userId) {
        String URL = "http://api.service.example/mssvc/index.php/clazzcourse/remove_member";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("user_id", userId));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        BaseResponse response = new BaseResponse();

        requester.send(request, response);

        return response;
    }

    public MemberProgressResponse getMemberProgress(String clazzCourseId) {
        String URL = "http://api.service.example/mssvc/index.php/file/get_member_progress";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        MemberProgressResponse result = new MemberProgressResponse();

        requester.send(request, result);

        return result;
    }

    public DailyRecordList getTimeline(String fileId, String userId, int page) {
        String URL = "http://api.service.example/mssvc/index.php/file/get_timeline";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("book_id", fileId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("page", "" + page));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        DailyRecordList result = new DailyRecordList();

        requester.send(request, result);

        return result;
    }

    public BookProgressResponse getReadReport(String fileId, String userId) {
        String URL = "http://api.service.example/mssvc/index.php/file/get_read_report";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("book_id", fileId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        BookProgressResponse result = new BookProgressResponse();

        requester.send(request, result);

        return result;
    }

    public NotePageResponse getMark(String fileId, String userId, int page) {
        String URL = "http://api.service.example/mssvc/index.php/file/get_mark";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("book_id", fileId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        NotePageResponse result = new NotePageResponse();

        requester.send(request, result);

        return result;
    }

    public HomeworkFilteredListResponse listMyInteractions(String clazzCourseId, boolean reset, int idx) {
        String URL = "http://api.service.example/mssvc/index.php/interaction/mylist_v2";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("role_id", String.valueOf(idx)));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        HomeworkFilteredListResponse response = new HomeworkFilteredListResponse();
        response.setIncludeInit(reset);
        requester.send(request, response, 5000);

        return response;
    }

    public PagedResourceResponse listInteractions(String courseId, String clazzCourseId, int pageIndex, int pageSize) {
        String URL = "http://api.service.example/mssvc/index.php/cc_lib/list_interaction";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("course_id", courseId));
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("page_index", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));

        PagedResourceResponse response = new PagedResourceResponse();
        requester.send(request, response);

        return response;
    }

    public CourseListParser listCourses() {
        String URL = "http://api.service.example/mssvc/index.php/course/list_course";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));

        CourseListParser response = new CourseListParser();
        requester.send(request, response);

        return response;
    }

    public CourseInfoParser saveCourse(String courseName) {
        String URL = "http://api.service.example/mssvc/index.php/course/save";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("course_name", courseName));
        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));

        CourseInfoParser response = new CourseInfoParser();
        requester.send(request, response);

        return response;
    }

    public BaseResponse importInteractionsFromLibraries(String ids, String clazzCourseId) {
        String URL = "http://api.service.example/mssvc/index.php/interaction/import_interaction_from_libraries_v2";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("ids", ids));
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        BaseResponse response = new BaseResponse();

        requester.send(request, response);

        return response;
    }

}
