package app.api;
import android.text.TextUtils;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.ResourceBean2;
import app.response.CheckResultResponse;
import app.response.ResourceDetailParser;
import app.response.CategoryListParser;
import app.response.GroupListParser;
import app.response.GroupIdParser;
import app.response.GroupListResponse;
import app.response.GroupDetailResponse;
import app.response.LikeCountResponse;
import app.response.ResourceListParser;
import app.response.TagListResponse;
import app.response.TagDetailResponse;
import app.response.RemindResponse;
import app.response.ReadStatusParser;
import app.response.TopicDetailParser;
import app.response.IdParser;

import app.util.LogUtil;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class ApiClient {
    public static final String API_HOST = "api.edu-platform.example";
    public static final String WEB_URL = "http://www.edu-platform.example/web";
    public static final String CHECKIN_HOST = "checkin.edu-platform.example";
    private static final String CHANGE_PHONE_NUMBER_URL = "http://api.edu-platform.example/mssvc/index" +
            ".php/user/change_phone_number";
    public static final String CHECKIN_BASE_URL = "http://checkin.edu-platform.example";
    public static final String MOBILE_BASE_URL = "http://m.edu-platform.example/mobile";
    public static final String CHECKIN_SOCKET_URL = "ws://checkin.edu-platform.example:10088";
    public static final String RETURN_TO_CCLIST_PATH = "/return-to-cclist.action";
    public static final String LOCAL_SHARE_URL = "http://localhost/share.action";
    public static final String EULA_URL = "http://static.cdn.oss.edu-platform" +
            ".example/eula/eula_teach.html";
    public static final String CIRCLE_GUIDE_URL = "http://static.cdn.oss.edu-platform.example/teach-static/circle-guide.html";
    public static final String BEAN_HELP_URL = "http://static.cdn.oss.edu-platform.example/teach-static/bean-help.html";
    public static final String PRIVATE_CIRCLE_URL = "http://static.cdn.oss.edu-platform.example/teach-static/private-circle-2.1.0.html";
    public static final String FAQ_URL = "http://static.cdn.oss.edu-platform.example/teach-static/faq/faq.html";
    public static final String CHANGE_LOG_URL = "http://static.cdn.oss.edu-platform.example/teach-static/change-log-android.html";
    public static final String RECORD_URL_FORMAT = "http://m.edu-platform.example/mobile/index.php/operate/record/%s%s?onetimeToken=%s";
    public static final String STUDENT_SCORE_SUMMARY_URL_FORMAT = "http://m.edu-platform.example/mobile/index.php/user_stat/student_score_summary/%s/%s/%s/?onetimeToken=%s";
    public static final String STUDENT_SCORE_DETAIL_URL_FORMAT = "http://m.edu-platform.example/mobile/index.php/user_stat/student_score_detail/%s/%s/?onetimeToken=%s";
    public static final String BOOK_BEHAVIOR_RECORD_URL_FORMAT = "http://m.edu-platform.example/mobile/index.php/user_stat/book_behavior_record/%s/%s/?onetimeToken=%s";
    public static final String APP_SHARE_QRCODE_URL_FORMAT = "http://api.edu-platform.example/mssvc/index" +
            ".php/common/app_share_qrcode/%s";

    String accessToken;
    private HttpExecutor requester = HttpExecutor.getInstance();
    private String dpr;

    public BaseResponse importInteractionFromLibraries(String libraryFiles) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/import_interaction_from_libraries_v2";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("json_content", libraryFiles));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        BaseResponse response = new BaseResponse();
        requester.send(request, response);
        return response;
    }

    public BaseResponse startInteraction(String interactionId) {
        String url = "http://api.edu-platform.example/mssvc/index.php/interaction/start";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("interaction_id", interactionId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        BaseResponse response = new BaseResponse();
        requester.send(request, response);
        return response;
    }

    public BaseResponse endInteraction(String interactionId) {
        String url = "http://api.edu-platform.example/mssvc/index.php/interaction/end";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("interaction_id", interactionId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        BaseResponse response = new BaseResponse();
        requester.send(request, response);
        return response;
    }

    public BaseResponse deleteInteraction(String interactionId) {
        return deleteInteractionWithOptions(interactionId, null, null);
    }

    public BaseResponse deleteInteractionWithOptions(String interactionId,String type,String score){
        String url = "http://api.edu-platform.example/mssvc/index.php/interaction/delete";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("interaction_id", interactionId));
        if(type != null){
            params.add(new BasicNameValuePair("type", type));
        }
        if(score != null){
            params.add(new BasicNameValuePair("revoke_student_score", score));
        }

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        BaseResponse response = new BaseResponse();
        requester.send(request, response);
        return response;
    }

    public Interaction getInteractionDetail(String interactionId, int roleId) {

        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/get_detail_v2";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("interaction_id", interactionId));
        if (roleId > 0) {
            params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        }

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        Interaction interaction = new Interaction();
		requester.sendWithTimeout(request, interaction, 5000);
        return interaction;
    }

    public IdParser saveInteraction(String interactionContent) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/save";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("json_content", interactionContent));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        IdParser interactionResult = new IdParser();
        requester.send(request, interactionResult);
        return interactionResult;
    }

    public IdParser saveInteractionTopic(String topicContent) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/save_topic";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new
                BasicNameValuePair("json_content", topicContent));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        IdParser idResponse = new IdParser();
        requester.send(request, idResponse);
        return idResponse;
    }

    public BaseResponse finishInteractionCreation(String interactionId) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/create_finish";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("id", interactionId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        BaseResponse r = new BaseResponse();
        requester.send(request, r);
        return r;

    }

    public IdParser saveInteractionBase(Interaction interaction) {
        String url = "http://api.edu-platform.example/mssvc/index.php/interaction/save_base";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", interaction.interactionId));
        params.add(new BasicNameValuePair("type", interaction.type));
        params.add(new BasicNameValuePair("clazz_course_id", interaction.courseId));
        params.add(new BasicNameValuePair("title", interaction.title));
        params.add(new BasicNameValuePair("group_name", interaction.groupName));
        params.add(new BasicNameValuePair("score", String.valueOf(interaction.score)));
        params.add(new BasicNameValuePair("auto_end", interaction.autoEnd));
        params.add(new BasicNameValuePair("auto_end_time", interaction.autoEndTimeText));

        params.add(new BasicNameValuePair("plan_duration", String.valueOf(interaction
                .planDuration)));
        params.add(new BasicNameValuePair("view_answer_time", interaction.viewAnswerTimeText));

        if (interaction.topics != null && !interaction.topics.isEmpty()) {
            params.add(new BasicNameValuePair("subject", interaction.topics.get(0).text));
        }

        if (TextUtils.equals("QA", interaction.type)) {
            params.add(new BasicNameValuePair("pic_allowed", interaction.picAllowed));
            params.add(new BasicNameValuePair("audio_allowed", interaction.audioAllowed));
        }

        try {
            LogUtil.verbose("saveBaseInteraction",interaction.getEncodedContent());
            params.add(new BasicNameValuePair("attachments", interaction.attachmentsJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        IdParser idResponse = new IdParser();
        requester.send(request, idResponse);

        return idResponse;
    }

    public GroupDetailResponse addInteractionGroup(String courseId, String groupName) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/add_group";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("clazz_course_id", courseId));
        params.add(new
                BasicNameValuePair("title", groupName));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupDetailResponse groupResponse = new GroupDetailResponse();
        requester.send(request, groupResponse);
        return groupResponse;
    }

    public GroupListResponse listInteractionGroups(String courseId) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/list_group";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("clazz_course_id", courseId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupListResponse groupListResponse = new GroupListResponse();
        requester.send(request, groupListResponse);
        return groupListResponse;
    }

    public TagDetailResponse addInteractionTag(String resultId, String tag, String tagId) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/add_tag";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("result_id", resultId));
        params.add(new
                BasicNameValuePair("tag", tag));
        params.add(new
                BasicNameValuePair("tag_id", tagId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        TagDetailResponse tagDetailResponse = new TagDetailResponse();
        requester.send(request, tagDetailResponse);
        return tagDetailResponse;
    }

    public TagListResponse listInteractionTags(String groupId) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/list_tag";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("topic_id", groupId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        TagListResponse tagListResponse = new TagListResponse();
        requester.send(request, tagListResponse);
        return tagListResponse;
    }

    public TagListResponse listResultTags(String resultId) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/list_result_tag";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("result_id", resultId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        TagListResponse tagListResponse = new TagListResponse();
        requester.send(request, tagListResponse);
        return tagListResponse;
    }

    public BaseResponse removeResultTag(String resultId, String tagId) {
        String url = "http://api.edu-platform.example/mssvc/index" +
                ".php/interaction/remove_tag";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("result_id", resultId));
        params.add(new
                BasicNameValuePair("tag_id", tagId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        BaseResponse baseResponse = new BaseResponse();
        requester.send(request, baseResponse);
        return baseResponse;
    }

    public TopicDetailParser listInteractionResults(String interactionId, int roleId) {
        return listInteractionResultsWithTag(interactionId, null, roleId);
    }

    public TopicDetailParser listInteractionResultsWithTag(String interactionId, String tagId, int roleId) {


            String url = "http://api.edu-platform.example/mssvc/index" +
                    ".php/interaction/list_result_v2";

            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new
                    BasicNameValuePair("interaction_id", interactionId));
            if (!TextUtils.isEmpty(tagId)) {
                params.add(new BasicNameValuePair("tag_id", tagId));
            }

            params.add(new
                            BasicNameValuePair("dpr", dpr));

            if (roleId > 0) {
                params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
            }

            HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
            TopicDetailParser topicDetailResponse = new TopicDetailParser();
            requester.send(request, topicDetailResponse);
            return topicDetailResponse;
    }

    public BaseResponse handInInteraction(String topics) {
        String url = "http://api.edu-platform.example/mssvc/index.php/interaction/hand_in";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("json_content", topics));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        BaseResponse r = new BaseResponse();
        requester.send(request, r);
        return r;
    }

    public CheckResultResponse checkNewInteractionData(String courseId, String lastTime) {
        final String url = "http://api.edu-platform.example/mssvc/index.php/interaction/check_new_data";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("interaction_id", courseId));
        params.add(new BasicNameValuePair("last_time", lastTime));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        CheckResultResponse checkResultResponse = new CheckResultResponse();
        requester.send(request, checkResultResponse);
        return checkResultResponse;
    }

    public CategoryListParser listDictItems() {
        final String url = "http://api.edu-platform.example/mssvc/index.php/basedata/list_dict_items";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("dict_id", "02"));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        CategoryListParser categoryListParser = new CategoryListParser();
        requester.send(request, categoryListParser);
        return categoryListParser;
    }

    public GroupListParser listCourseFileGroups(String courseId) {
        final String url = "http://api.edu-platform.example/mssvc/index.php/ccfile/list_groups";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", courseId));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupListParser groupListResponse = new GroupListParser();
        requester.send(request, groupListResponse);
        return groupListResponse;
    }

    public GroupIdParser addCourseFileGroup(String courseId, String groupName) {
        final String url = "http://api.edu-platform.example/mssvc/index.php/ccfile/add_group";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", courseId));
        params.add(new BasicNameValuePair("group_name", groupName));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupIdParser groupResponse = new GroupIdParser();
        requester.send(request, groupResponse);
        return groupResponse;
    }

    /**
     * 上传文件，存储到资源分组中
     *
     * @param filePath     要上传文件的本地路径
     */
    public ResourceDetailParser uploadCourseFile(ResourceBean2 resourceBean, String filePath) {
        LogUtil.verbose("MTClient",resourceBean.toString());
        final String url = "http://api.edu-platform.example/mssvc/index.php/ccfile/upload";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", resourceBean.clazzCourseId));
        params.add(new BasicNameValuePair("resource_type_code", resourceBean.typeCodeValue));
        params.add(new BasicNameValuePair("resource_group_name", resourceBean.groupName));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("release_status", resourceBean.releaseStatus));
        params.add(new BasicNameValuePair("release_type", resourceBean.releaseType));
        params.add(new BasicNameValuePair("release_time", resourceBean.releaseTime));
        params.add(new BasicNameValuePair("score", String.valueOf(resourceBean.score)));
        params.add(new BasicNameValuePair("learn_req", resourceBean.learnRequirement));
        params.add(new BasicNameValuePair("kps", resourceBean.kpList));
        BasicNameValuePair namevaluePair = new BasicNameValuePair("userfile", filePath);
        LogUtil.verbose("MTClient", "params " + params.toString());
        HttpRequest request = HttpRequest.postFile(url, params, namevaluePair, buildSignedHeaders
                (url, params));
        ResourceDetailParser idResponse = new ResourceDetailParser();
        requester.send(request, idResponse);
        return idResponse;
    }

    /**
     * 上传课程内容
     */
    public ResourceDetailParser uploadCourseContent(ResourceBean2 resourceBean) {
        final String url = "http://api.edu-platform.example/mssvc/index.php/ccfile/upload_content";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("id", resourceBean.resId));
        params.add(new BasicNameValuePair("clazz_course_id", resourceBean.clazzCourseId));
        params.add(new BasicNameValuePair("resource_type_code", resourceBean.typeCodeValue));
        params.add(new BasicNameValuePair("resource_group_name", resourceBean.groupName));
        params.add(new BasicNameValuePair("content", resourceBean.content));
        params.add(new BasicNameValuePair("type", "url"));
        params.add(new BasicNameValuePair("file_name", resourceBean.getFileName()));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("score", "" + resourceBean.score));
        params.add(new BasicNameValuePair("learn_req", resourceBean.learnRequirement));
        params.add(new BasicNameValuePair("kps", resourceBean.kpList));

        params.add(new BasicNameValuePair("release_status", resourceBean.releaseStatus));

        if ("N".equals(resourceBean.releaseStatus)) {
            params.add(new BasicNameValuePair("release_type", resourceBean.releaseType));
            if ("TIMED".equals(resourceBean.releaseType)) {
                params.add(new BasicNameValuePair("release_time", resourceBean.releaseTime));
            }
        }

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResourceDetailParser idResponse = new ResourceDetailParser();
        requester.send(request, idResponse);

        return idResponse;
    }

    /**
     * 修改资源信息
     */
    public ResourceBean2 changeCourseFileInfo(ResourceBean2 resourceBean, boolean isNote) {
        final String url = "http://api.edu-platform.example/mssvc/index.php/ccfile/change_info";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(
                new BasicNameValuePair("file_id", resourceBean.resId));

        params.add(
                new BasicNameValuePair("new_name", resourceBean.getFileName()));

        params.add(
                new BasicNameValuePair("new_type_code", resourceBean.typeCodeValue));

        params.add(
                new BasicNameValuePair("new_group_name", resourceBean.groupName));

        params.add(
                new BasicNameValuePair("clazz_course_id", resourceBean.clazzCourseId));
        params.add(
                new BasicNameValuePair("content", resourceBean.content));

        if (!isNote) {
            params.add(
                    new BasicNameValuePair("release_status", resourceBean.releaseStatus));
            params.add(
                    new BasicNameValuePair("release_type", resourceBean.releaseType));
            if ("TIMED".equals(resourceBean.releaseType)) {
                params.add(
                        new BasicNameValuePair("release_time", resourceBean.releaseTime));
            }
        }
        params.add(
                new BasicNameValuePair("dpr", dpr));

        params.add(
                new BasicNameValuePair("score", "" + resourceBean.score));
        params.add(
                new BasicNameValuePair("learn_req", resourceBean.learnRequirement));
        params.add(
                new BasicNameValuePair("kps", resourceBean.kpList));
        params.add(
                new BasicNameValuePair("drag_allowed", resourceBean.locked ? "Y" : "N"));
        ResourceBean2 responseBean = new ResourceBean2();

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, responseBean);

        return responseBean;
    }

    public ResourceListParser listCourseFiles(String classCourseId, String code, int roleId) {
        final String url = "http://api.edu-platform.example/mssvc/index.php/ccfile/index";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", classCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));
        if (!TextUtils.isEmpty(code)) {
            params.add(new BasicNameValuePair("code", code));
        }
        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResourceListParser resourceListResponse = new ResourceListParser();
		requester.sendWithTimeout(request, resourceListResponse, 5000);
        return resourceListResponse;
    }

    public ReadStatusParser listFileViewRecords(String courseFileId) {
        final String url = "http://api.edu-platform.example/mssvc/index.php/ccfile/view_records";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("res_id", courseFileId));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ReadStatusParser readStatusResponse = new ReadStatusParser();
        requester.send(request, readStatusResponse);
        return readStatusResponse;
    }

    public RemindResponse listAttendRecords(String interactionId, String type) {
        final String url = "http://api.edu-platform.example/mssvc/index.php/interaction/attend_records";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("interaction_id", interactionId));
        params.add(new BasicNameValuePair("type", type));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        RemindResponse remindResponse = new RemindResponse();
        requester.send(request, remindResponse);
        return remindResponse;
    }

    public LikeCountResponse operateLike(String likeType, String entityType, String likeWho, String entityId, String groupId, int score, int roleId) {
        final String url = "http://api.edu-platform.example/mssvc/index.php/like/operate_like";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("type", likeType));
        params.add(new BasicNameValuePair("entity_type", entityType));
        params.add(new BasicNameValuePair("like_who", likeWho));
        params.add(new BasicNameValuePair("entity_id", entityId));
        if (!TextUtils.isEmpty(groupId)) {
            params.add(new BasicNameValuePair("em_group_id", groupId));
        }
        if("ADD".equals(likeType)) {
            params.add(new BasicNameValuePair("score", String.valueOf(score < 1 ? 0 : score)));
        }

        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        LikeCountResponse likeResponse = new LikeCountResponse();
        requester.send(request, likeResponse);
        return likeResponse;
    }

}
