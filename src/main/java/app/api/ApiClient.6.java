package app.api;

import android.content.Context;
import android.text.TextUtils;
import response.AppraiseItemListResponse;
import response.AppraiseScopeResponse;
import response.AttachmentUploadResponse;
import response.HomeworkBaseInfoResponse;
import response.HomeworkSaveResponse;
import response.MemberListResponse;
import response.MessageListResponse;
import response.SequenceResponse;
import app.response.SwitchResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.bean.UploadTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.MTApp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

public class ApiClient {

    public static final String API_HOST = "api.service.example";

    public static final String WEB_URL = "http://www.service.example/web";

    private static final String LOGIN_URL = "http://api.service.example/mssvc/index.php/passport/login";

    private static final String LOGOUT_URL = "http://api.service.example/mssvc/index.php/user/logout";
    private static final String PROFILE_URL = "http://api.service.example/mssvc/index.php/user/profile";
    private static final String REPORT_APP_INFO_URL = "http://api.service.example/mssvc/index.php/user/report_app_info";
    private static final String REQUEST_EM_PWD_URL = "http://api.service.example/mssvc/index.php/user/request_em_pwd";

    private static final String PROVINCE_URL = "http://api.service.example/mssvc/index.php/province";
    private static final String SCHOOL_URL = "http://api.service.example/mssvc/index.php/school";
    private static final String SCHOOL_HISTORY_URL = "http://api.service.example/mssvc/index.php/school/list_history";

    private static final String CHANGE_PHONE_NUMBER_URL = "http://api.service.example/mssvc/index.php/user/change_phone_number";

    public static final String EULA_URL = "http://static.cdn.oss.service.example/eula/eula_teach.html";

    public static final String CIRCLE_GUIDE_URL = "http://static.cdn.oss.service.example/teach-static/circle-guide.html";
    public static final String BEAN_HELP_URL = "http://static.cdn.oss.service.example/teach-static/bean-help.html";
    public static final String PRIVATE_CIRCLE_URL = "http://static.cdn.oss.service.example/teach-static/private-circle-2.1.0.html";

    String accessToken;

    private HttpExecutor requester = HttpExecutor.getInstance();
    private String appVersion;

    private Context context;
    private String deviceCode;

    public BaseResponse checkIn(String checkinId, String reportPosFlag, double lat, double lng) {

        String latStr = "";
        String lngStr = "";
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("checkin_id", checkinId));
        para.add(new BasicNameValuePair("report_pos_flag", reportPosFlag));
        if (lat < 0 && lng < 0) {
            para.add(new BasicNameValuePair("lat", latStr));
            para.add(new BasicNameValuePair("lng", lngStr));
        } else {
            latStr = String.format("%.6f", lat);
            lngStr = String.format("%.6f", lng);
            para.add(new BasicNameValuePair("lat", latStr));
            para.add(new BasicNameValuePair("lng", lngStr));
        }
        BaseResponse resp = new BaseResponse();

        final HttpRequest request = HttpRequest.post("http://checkin.service.example:19527/checkin", para,
                buildSignedHeaders("http://checkin.service.example:19527/checkin", (ArrayList<BasicNameValuePair>) null));

        requester.send(request, resp);

        return resp;

    }

    public BaseResponse deleteCheckinRecord(String checkinId) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("checkin_id", checkinId));
        BaseResponse resp = new BaseResponse();

        final HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php/checkin/delete_record", para,
                buildSignedHeaders("http://api.service.example/mssvc/index.php/checkin/delete_record", para));
        requester.send(request, resp);

        return resp;

    }

    /**
     * 环信群成员加入，通知服务器
     * 
     * @param interactionId
     */
    public BaseResponse notifyEmMemberJoin(String interactionId) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("interaction_id", interactionId));
        BaseResponse resp = new BaseResponse();

        final HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php/interaction/on_em_member_join", para,
                buildSignedHeaders("http://api.service.example/mssvc/index.php/interaction/on_em_member_join", para));

        requester.send(request, resp);

        return resp;

    }

    public MessageListResponse listChatMessages(String chatGroupId, String queryTs, int pageSize, String from, String isCollect) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("only_collect", isCollect));
        para.add(new BasicNameValuePair("chat_group_id", chatGroupId));
        para.add(new BasicNameValuePair("query_ts", queryTs));
        para.add(new BasicNameValuePair("page_size", pageSize + ""));
        MessageListResponse resp = new MessageListResponse(from);
        final HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php/easemob_msg/list_msg_v160", para,
                buildSignedHeaders("http://api.service.example/mssvc/index.php/easemob_msg/list_msg_v160", para));
        requester.send(request, resp);
        return resp;
    }

    public SwitchResponse hasChatHistory(String chatGroupId) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("chat_group_id", chatGroupId));
        SwitchResponse resp = new SwitchResponse();
        final HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php/easemob_msg/has_history", para,
                buildSignedHeaders("http://api.service.example/mssvc/index.php/easemob_msg/has_history", para));
        requester.send(request, resp);
        return resp;

    }

    public BaseResponse setMessageCollect(String uuid, String isCollect) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("uuid", uuid));
        para.add(new BasicNameValuePair("type", isCollect));
        BaseResponse resp = new BaseResponse();
        final HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php/easemob_msg/set_collect", para,
                buildSignedHeaders("http://api.service.example/mssvc/index.php/easemob_msg/set_collect", para));
        requester.send(request, resp);
        return resp;

    }

    public BaseResponse requestBook(String classcourseId, String bookId) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("clazz_course_id", classcourseId));
        para.add(new BasicNameValuePair("book_id", bookId));
        BaseResponse resp = new BaseResponse();
        final HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php/book/request_book", para,
                buildSignedHeaders("http://api.service.example/mssvc/index.php/book/request_book", para));
        requester.send(request, resp);
        return resp;

    }

    /**
     * Signs a request with the user's access secret; the sorted params are joined and md5-hashed.
     */
    private String signRequest(String requestUrl, String accessId, String dateString, String accessSecret, ArrayList<BasicNameValuePair> params) {
        String signature = "";
        if (params != null && params.size() != 0) {
            Collections.sort(params, new ParamComparator(this));
            StringBuilder paramsString = new StringBuilder();
            for (BasicNameValuePair item : params) {

                if (item.getName() == null) {
                    continue;
                }
                if (item.getValue() == null)
                {
                    paramsString.append(item.getName()).append("=").append("|");
                } else {
                    paramsString.append(item.getName()).append("=").append(item.getValue()).append("|");
                }

            }
            paramsString = new StringBuilder(paramsString.toString()
                    .substring(0, paramsString.length() - 1));
            String data;
            LogUtil.verbose("MTClient", "paramsString " + paramsString.toString());
            accessToken = String.format("%s|%s|%s|%s", requestUrl, accessId.toUpperCase(),
                    dateString, BaseUtils.md5(paramsString.toString()).toUpperCase());
            data = String.format("%s|%s|%s|%s", requestUrl, accessId.toUpperCase(), dateString,
                    BaseUtils.md5(paramsString.toString()).toUpperCase());
            LogUtil.verbose("MTClient", "data " + data);
            signature = BaseUtils.hmacSha1(accessSecret, data);
        } else {

            String data = String.format("%s|%s|%s", requestUrl, accessId, dateString);

            signature = BaseUtils.hmacSha1(accessSecret, data);

        }
        return signature;
    }

    /**
     * Builds the signed request headers for the current user; empty if no user is logged in.
     */
    private ArrayList<BasicNameValuePair> buildSignedHeaders(String requestUrl, ArrayList<BasicNameValuePair> params) {
        UserInfo userInfo = MTApp.getInstance().getUserInfo();

        ArrayList<BasicNameValuePair> mshs = new ArrayList<BasicNameValuePair>();

        if (userInfo == null) {
            LogUtil.info("MTClient", "Signature User == null)");
        } else {
            String dateString = BaseUtils.formatHttpDate(new Date());
            mshs.add(new BasicNameValuePair("User-Agent", getUserAgent()));
            mshs.add(new BasicNameValuePair("Date", dateString));
            mshs.add(new BasicNameValuePair("X-device-code", deviceCode));
            mshs.add(new BasicNameValuePair("X-mssvc-signature", signRequest(requestUrl,
                    userInfo.userId, dateString, userInfo.accessSecret,
                    params)));
            mshs.add(new BasicNameValuePair("X-mssvc-access-id", userInfo.accessId));
            mshs.add(new BasicNameValuePair("X-app-id", "MTANDROID"));
            mshs.add(new BasicNameValuePair("X-app-version", this.appVersion));
            if (!TextUtils.isEmpty(userInfo.lastSecUpdateTs)) {
                mshs.add(new BasicNameValuePair("X-mssvc-sec-ts", userInfo.lastSecUpdateTs));
            }

        }

        return mshs;
    }

    private ArrayList<BasicNameValuePair> buildLegacyHeaders(String requestUrl,
            ArrayList<BasicNameValuePair> params) {

        MTApp.getInstance().getUserInfo();

        ArrayList<BasicNameValuePair> mshs = new ArrayList<BasicNameValuePair>();
        String dateString = BaseUtils.formatHttpDate(new Date());
        mshs.add(new BasicNameValuePair("User-Agent", getUserAgent()));
        mshs.add(new BasicNameValuePair("Date", dateString));
        mshs.add(new BasicNameValuePair("X-mssvc-signature", computeLegacySignature(requestUrl,
                dateString, params)));
        mshs.add(new BasicNameValuePair("X-app-id", "MTANDROID"));
        mshs.add(new BasicNameValuePair("X-app-version", this.appVersion));

        return mshs;

    }

    /**
     * Signature keyed with the app's logo md5, over the url, the date and the sorted params.
     */
    private String computeLegacySignature(String urlPath, String date, ArrayList<BasicNameValuePair> params) {
        String signature = "";
        if (params != null && params.size() != 0) {
            LogUtil.verbose("MTClient", "before sortList " + params);
            Collections.sort(params, new HeaderComparator(this));
            LogUtil.verbose("MTClient", "before sortList " + params);
            String url = String.format("%s|%s", urlPath, date);
            StringBuilder sb = new StringBuilder(url);
            for (BasicNameValuePair item : params) {
                String value = item.getValue();
                if (value == null) {
                    value = "";
                } else {

                    value.replace("\r\n\n", "\n").replace("\r\n", "\n").replace("\r", "\n");
                }
                sb.append("|").append(item.getName()).append("=").append(value);
            }

            LogUtil.verbose("MTClient", "sb = " + sb.toString());
            signature = BaseUtils.hmacSha1(BaseUtils.getLogoMd5(context), sb.toString());

        } else {
            LogUtil.info("MTClient", "Empty params argument");
            String url = String.format("%s|%s", urlPath, date);

            signature = BaseUtils.hmacSha1(BaseUtils.getLogoMd5(context), url);
        }
        return signature;
    }

    // 作业保存接口
    public HomeworkSaveResponse saveHomework(String json) {

        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();

        para.add(new BasicNameValuePair("json_content", json));
        final HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php/homework/save", para,
                buildSignedHeaders("http://api.service.example/mssvc/index.php/homework/save", para));

        HomeworkSaveResponse homeworkResponse = new HomeworkSaveResponse();
        requester.send(request, homeworkResponse);
        return homeworkResponse;
    }

    // 获取默认练习序列
    public SequenceResponse getDefaultSequence() {

        final HttpRequest request = HttpRequest.get(
                "http://api.service.example/mssvc/index.php/sequence/default_sequence", null, buildSignedHeaders(
                        "http://api.service.example/mssvc/index.php/sequence/default_sequence",
                        (ArrayList<BasicNameValuePair>) null));

        SequenceResponse resp = new SequenceResponse();
        requester.send(request, resp);

        return resp;
    }

    // 获取作业评价范围
    public AppraiseScopeResponse getAppraiseScope() {

        final HttpRequest request = HttpRequest.get("http://api.service.example/mssvc/index.php/homework/appraise_scope",
                null, buildSignedHeaders("http://api.service.example/mssvc/index.php/homework/appraise_scope", (ArrayList<BasicNameValuePair>) null));
        AppraiseScopeResponse resp = new AppraiseScopeResponse();
        requester.send(request, resp);
        return resp;

    }

    // 获取作业评语选项列表
    public AppraiseItemListResponse listAppraiseItems() {

        final HttpRequest request = HttpRequest.get("http://api.service.example/mssvc/index.php"
                + "/appraise_item/list_appraise_item", null, buildSignedHeaders("http://api.service.example/mssvc/index.php"
                + "/appraise_item/list_appraise_item", (ArrayList<BasicNameValuePair>) null));
        AppraiseItemListResponse resp = new AppraiseItemListResponse();
        requester.send(request, resp);
        return resp;

    }

    // 获取成员列表
    public MemberListResponse listBasicMembers(String clazzcourseId) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("clazz_course_id", clazzcourseId));
        MemberListResponse resp = new MemberListResponse();
        final HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php"
                + "/member/list_basic_member", para, buildSignedHeaders("http://api.service.example/mssvc/index.php"
                + "/member/list_basic_member", para));
        requester.send(request, resp);
        return resp;
    }

    // 获取作业基本信息
    public HomeworkBaseInfoResponse getHomeworkBaseInfo(String homworkId, String from) {

        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();

        para.add(new BasicNameValuePair("homework_id", homworkId));
        para.add(new BasicNameValuePair("type", from));
        HomeworkBaseInfoResponse resp = new HomeworkBaseInfoResponse();
        final HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php/homework/baseinfo",
                para, buildSignedHeaders("http://api.service.example/mssvc/index.php/homework/baseinfo", para));
        requester.send(request, resp);
        return resp;
    }

    public AttachmentUploadResponse uploadAttachment(UploadTask task, String filePath) {
        BasicNameValuePair file = new BasicNameValuePair("attachment", filePath);

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (null != task) {
            params.add(new BasicNameValuePair("name", task.md5));
            params.add(new BasicNameValuePair("entity_type", task.entityType));
            params.add(new BasicNameValuePair("entity_id", task.entityId.toString()));
            params.add(new BasicNameValuePair("attachment_md5", task.md5));
        }

        final AttachmentUploadResponse response = new AttachmentUploadResponse();
        HttpRequest request = HttpRequest.post("http://api.service.example/mssvc/index.php/attachment/upload", params, file,
                buildSignedHeaders("http://api.service.example/mssvc/index.php/attachment/upload", params));

        requester.send(request, response);
        return response;
    }

}
