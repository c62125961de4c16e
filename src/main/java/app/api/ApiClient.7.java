package app.api;

import android.text.TextUtils;
import android.util.Log;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.UploadTask;
import app.response.TeamParser;
import app.response.ResourceUrlParser;
import app.response.HomeworkListResponse;
import app.response.TeamListResponse;
import app.response.TeamListResponse3;
import app.response.EmptyResponse;
import app.response.StatusUpdate;
import app.response.HomeworkInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.message.BasicNameValuePair;

public class ApiClient
{
    private String dpr;

    /**
     * HTTP请求器 
     */
    private HttpExecutor requester = HttpExecutor.getInstance();
    /**
     * 保存用户扩展信息
     */
    private final static String saveExtInfoUrl = "http://api.service.example/svc/index.php/user/save_ext_info";
    /**
     * 密码check
     */
    private final static String checkPasswordUrl = "http://api.service.example/svc/index.php/user/check_password";
    /**
     * 密码修改
     */
    private final static String updatePasswordUrl = "http://api.service.example/svc/index.php/user/update_password";
    /**
     * 用户头像变更
     */
    private final static String saveAvatarUrl = "http://api.service.example/svc/index.php/user/save_avatar";
    /**
     * 校园信息获取
     */
    private final static String departmentUrl = "http://api.service.example/svc/index.php/department";
    /**
     * 用户自定义机构
     */
    private final static String addDepartmentUrl = "http://api.service.example/svc/index.php/department/add";

    public static final String API_HOST = "api.service.example";
    public static final String WEB_BASE_URL = "http://www.service.example/web";
    private final static String requestOnetimeTokenUrl = "http://api.service.example/svc/index.php/user/request_onetime_token";
    public static final String CHECKIN_HOST = "checkin.service.example";
    public static final String CHECKIN_BASE_URL = "http://checkin.service.example";
    public static final String MOBILE_BASE_URL = "http://m.service.example/mob";
    public static final String QUIZ_URL_FORMAT = "http://www.service.example/web/?d=mob&c=quiz&m=index&clazz_course_id=%s&interaction_id=%s&onetimeToken=%s&_dummy_ts=%s&action=%s&version=%s&role_id=%d";
    public static final String SCORE_SUMMARY_URL_FORMAT = "http://www.service.example/web/?d=mob&c=user&m=student_score_summary&onetimeToken=%s&user_id=%s&clazz_course_id=%s&user_position=%s";
    public static final String CHECKIN_WS_URL = "ws://checkin.service.example:10088";

    public HomeworkInfo uploadAttachment(UploadTask bean, String localFile,
            ProgressListener listener)
    {
        if (null == bean || TextUtils.isEmpty(bean.fileName))
        {
            Log.e("MTClient", "Empty attachment bean to upload");
            return null;
        }

        // progress: 1 uploading, 2 uploaded, 3 error
        if (TextUtils.isEmpty(localFile))
        {
            bean.progress = 3;
            Log.e("MTClient", "Empty local file path");
            return null;
        }

        File local = new File(localFile);
        long localFileLen = 0;
        try
        {
            if (!local.exists())
            {
                bean.progress = 3;
                bean.errorMessage = String.format("Can not find local file %s", localFile);
                return null;
            }

            if (!local.isFile())
            {
                bean.progress = 3;
                bean.errorMessage = String.format("Local file %s is NOT a regular file",
                        localFile);
                return null;
            }

            if (!local.canRead())
            {
                bean.progress = 3;
                bean.errorMessage = String.format("Can not read local file %s", localFile);
                return null;
            }

            localFileLen = local.length();
            if (0 == localFileLen)
            {
                bean.progress = 3;
                bean.errorMessage = String.format("0-length file uploading is NOT allowed: %s",
                        localFile);
                return null;
            }
        } catch (SecurityException e)
        {
            bean.progress = 3;
            bean.errorMessage = e.getMessage();
            return null;
        }

        int byteRead = -1;
        HomeworkInfo response = null;
        OutputStream reqOut = null;
        InputStream fileIn = null;
        InputStream networkIn = null;
        long totalFileLen = 0;
        byte buff[] = new byte[128];
        String boundaryHead = "--";
        String boundary = "----" + UUID.randomUUID().toString().replaceAll("-", "");
        String boundarySplitter = boundaryHead + boundary + "\r\n";
        HashMap<String, String> fields = new HashMap<String, String>();

        fields.put("name", bean.md5);
        fields.put("entity_type", bean.entityType);
        fields.put("attachment_md5", bean.md5);
        StringBuilder paramSb = new StringBuilder();
        try
        {
            for (String key : fields.keySet())
            {
                // each element start with a boundarySplitter
                paramSb.append(boundarySplitter);

                // content disposition
                paramSb.append("Content-Disposition:form-data; name=\"")
                        .append(URLEncoder.encode(key, "utf-8")).append("\"");
                // The end of headers means two \r\n
                paramSb.append("\r\n\r\n");
                if (!TextUtils.isEmpty(fields.get(key)))
                {
                    paramSb.append(URLEncoder.encode(fields.get(key), "utf-8"));
                }
                // The end of the actual data
                paramSb.append("\r\n");
            }

            // input splitter before the file stream
            paramSb.append(boundarySplitter);
            // add file content disposition
            paramSb.append("Content-Disposition: form-data; name=\"attachment\"")
                    .append("; filename=\"")
                    .append(URLEncoder.encode(bean.md5 + (bean.extName == null ? "" : bean.extName), "utf-8"))
                    .append("\"");
            paramSb.append("\r\n");
            paramSb.append("Content-Type:").append("application/octet-stream");
            paramSb.append("\r\n");
            paramSb.append("Content-Transfer-Encoding: binary");
            paramSb.append("\r\n\r\n");
            String heads = paramSb.toString();
            totalFileLen = localFileLen + heads.getBytes("utf-8").length
                    // file stream ended with \r\n
                    + "\r\n".length()
                    // all the params end with a splitter
                    + boundarySplitter.length()
                    // the closing splitter carries two more dashes
                    + 2;

            // All the multi-part params have been encoded into 'heads'
            long uploadProgress = 0;
            HttpURLConnection conn;

            try
            {
                URL url = new URL("http://api.service.example/svc/index.php/attachment/upload");
                conn = (HttpURLConnection) url.openConnection();
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("name", bean.md5));
                params.add(new BasicNameValuePair("entity_type", bean.entityType));
                params.add(new BasicNameValuePair("attachment_md5", bean.md5));
                for (BasicNameValuePair header : buildSignedHeaders(
                        "http://api.service.example/svc/index.php/attachment/upload",
                        params))
                {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }

                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(6000);
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("Accept-Encoding", "gzip;q=0.7,*;q=0.7");
                conn.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8; boundary="
                        + boundary);
                conn.setRequestProperty("Content-Length", String.valueOf(totalFileLen));
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();
                bean.progress = 1;
                // binary data stream written to here
                reqOut = conn.getOutputStream();

                // Send params and headers
                reqOut.write(heads.getBytes("utf-8"));
                reqOut.flush();
                uploadProgress += heads.getBytes("utf-8").length;

                fileIn = new FileInputStream(local);
                int count = 0;
                while ((byteRead = fileIn.read(buff)) != -1)
                {
                    reqOut.write(buff, 0, byteRead);
                    uploadProgress += byteRead;

                    // flush every 32 chunks
                    if (count++ % 32 == 0)
                    {
                        reqOut.flush();
                    }

                    // stopped
                    if (bean.isStopped())
                    {
                        break;
                    }
                }

                // have to abort the uploading, release source
                if (bean.isStopped())
                {
                    reqOut.flush();
                    reqOut.close();
                    reqOut = null;
                    conn.disconnect();
                }
                else
                {
                    /*
                     * A line break plus a boundary splitter means the end of an
                     * upload
                     */
                    reqOut.write("\r\n".getBytes());
                    reqOut.write(("--" + boundary + "--\r\n").getBytes());
                    reqOut.flush(); // flush
                    uploadProgress += boundary.length() + 2 + 6; // \r\n + '--'
                                                                 // + '--\r\n'

                    reqOut.close();
                }

                // close the local file stream, release the space for InputStream
                fileIn.close();
                fileIn = null;

                if (bean.isStopped())
                {
                    return null;
                }

                response = new HomeworkInfo();
                final int code = conn.getResponseCode();
                response.setHttpStatus(code);
                if (200 == code)
                {
                    byte[] tmp = new byte[512];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    networkIn = conn.getInputStream();
                    if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
                    {
                        GZIPInputStream gzin = new GZIPInputStream(networkIn);
                        while ((count = gzin.read(tmp)) != -1)
                        {
                            baos.write(tmp, 0, count);
                        }
                        gzin.close();
                    }
                    else
                    {
                        BufferedInputStream in = new BufferedInputStream(networkIn);
                        while ((count = in.read(tmp)) != -1)
                        {
                            baos.write(tmp, 0, count);
                        }
                        in.close();
                    }

                    baos.close();
                    String str = new String(baos.toByteArray());
                    response.parseResponse(baos.toByteArray());
                    if (response.isSuccess())
                    {
                        // record: this attachment has been uploaded successfully
                        bean.progress = 2;
                    }
                    else
                    {
                        bean.progress = 3;
                    }
                    return response;
                }
                else
                {
                    bean.progress = 3;
                    bean.errorMessage = "Service response code error " + conn.getResponseCode();
                }

            } catch (MalformedURLException e)
            {
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = "Wrong url http://api.service.example/svc/index.php/attachment/upload";
            } catch (SocketException e)
            {
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = "Network socket error";
            } catch (SocketTimeoutException e)
            {
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = "Socket Timeout";
            } catch (IOException e)
            {
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = "Network stream error";
            } catch (Exception e)
            {
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = e.getMessage();
            } finally
            {
                if (fileIn != null)
                {
                    try
                    {
                        fileIn.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (networkIn != null)
                {
                    try
                    {
                        networkIn.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (reqOut != null)
                {
                    try
                    {
                        reqOut.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            bean.progress = 3;
            bean.errorMessage = e.getMessage();
        }

        return null;
    }

    /**
     * 获取附件URL
     * 
     * @return {@link ResourceUrlParser}
     */
    public ResourceUrlParser getAttachmentUrl(String id, String type)
    {
        String url = "http://api.service.example/svc/index.php/attachment/attachment_url";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("type", type));
        ResourceUrlParser response = new ResourceUrlParser();
        HttpRequest httpRequest = HttpRequest.post(url, params, buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

  /**
   * 获取互动列表
   *
   * @param clazzCourseId
   * @return {@link HomeworkListResponse}
   */
  public HomeworkListResponse listInteractions(String clazzCourseId)
  {
    String url = "http://api.service.example/svc/index.php/interaction/mylist_v2";
    ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
    HomeworkListResponse response = new HomeworkListResponse();
    HttpRequest httpRequest = HttpRequest.post(url, params,
        buildSignedHeaders(url, params));

    requester.send(httpRequest, response);

    return response;
  }

    /**
     * 更新互动状态
     * 
     * @param bean
     * @return
     */
    public StatusUpdate updateInteractionStatusAutoEnd(Interaction bean)
    {
        String url = "http://api.service.example/svc/index.php/interaction/update_status";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", bean.interactionId));
        params.add(new BasicNameValuePair("type", bean.type));
        params.add(new BasicNameValuePair("target_status", bean.targetStatus));
        params.add(new BasicNameValuePair("auto_end", bean.autoEnd));
        params.add(new BasicNameValuePair("auto_end_time", bean.autoEndTimeText));
        StatusUpdate response = new StatusUpdate();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;

    }

    public StatusUpdate updateInteractionStatus(HomeWorkBean bean)
    {
        String url = "http://api.service.example/svc/index.php/interaction/update_status";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", bean.homeWorkId));
        params.add(new BasicNameValuePair("type", bean.homeWorkType));
        params.add(new BasicNameValuePair("target_status", bean.createTime));
        StatusUpdate response = new StatusUpdate();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;

    }

    /**
     * 获取组员列表
     * 
     * @param homeworkId 作业ID
     * @param roleId 班级角色
     * @return
     */
    public TeamListResponse listTeams(String homeworkId, int roleId)
    {
        String url = "http://api.service.example/svc/index.php/homework_team/list_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        TeamListResponse response = new TeamListResponse();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 获取组员列表
     * 
     * @param homeworkId 作业ID
     * @param roleId 班级角色
     * @return
     */
    public TeamListResponse3 listTeamDetails(String homeworkId, int roleId)
    {
        String url = "http://api.service.example/svc/index.php/homework_team/list_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        TeamListResponse3 response = new TeamListResponse3();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 加入指定组
     * 
     * @param homeworkId
     * @param teamId
     * @return
     */
    public BaseResponse joinTeam(String homeworkId, String teamId)
    {
        String url = "http://api.service.example/svc/index.php/homework_team/join_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("team_id", teamId));
        BaseResponse response = new BaseResponse();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 离开指定组
     * 
     * @param homeworkId
     * @param teamId
     * @return
     */
    public BaseResponse leaveTeam(String homeworkId, String teamId)
    {
        String url = "http://api.service.example/svc/index.php/homework_team/leave_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("team_id", teamId));
        BaseResponse response = new BaseResponse();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 移动指定的人员
     * 
     * @param homeworkId 作业Id
     * @param userIds 将要移动的用户IDs
     * @param targetTeamId 目标小组ID
     * @return
     */
    public EmptyResponse moveTeamMember(String homeworkId, String userIds, String targetTeamId)
    {
        String url = "http://api.service.example/svc/index.php/homework_team/move_team_member";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("user_ids", userIds));
        params.add(new BasicNameValuePair("target_team_id", targetTeamId));
        EmptyResponse response = new EmptyResponse();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));
        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 创建组
     * 
     * @param homeworkId 作业ID
     * @return
     */
    public TeamParser createTeam(String homeworkId)
    {
        return createTeamWithTitle(homeworkId, null);
    }

    /**
     * 创建组
     * 
     * @param homeworkId 作业ID
     * @param title 组名称
     * @return
     */
    public TeamParser createTeamWithTitle(String homeworkId, String title)
    {
        String url = "http://api.service.example/svc/index.php/homework_team/create_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        if (!TextUtils.isEmpty(title))
        {
            params.add(new BasicNameValuePair("title", title));
        }
        TeamParser response = new TeamParser();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

}
