/*
 * Builds HttpPost requests for the shared client. Every overload funnels into the five-argument
 * build, which sets gzip and connection-close headers and then passes headers, form fields and an
 * optional file to addEntries. Fields and file travel together in one UTF-8 multipart body.
 */
package app.api;

import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类描述：
 * 与SimpleHttpClient关联
 */
public class HttpPostBuilder {

    public static HttpPost build(String httpUrl) {
        return build(httpUrl, null, null, null);
    }

    public static HttpPost build(String httpUrl, ArrayList<BasicNameValuePair> params) {
        return build(httpUrl, params, null, null);
    }

    public static HttpPost build(String httpUrl, ArrayList<BasicNameValuePair> params,
            ArrayList<BasicNameValuePair> headers) {
        return build(httpUrl, params, headers, null);
    }

    public static HttpPost build(String httpUrl, ArrayList<BasicNameValuePair> params,
            BasicNameValuePair fileParam) {
        return build(httpUrl, params, null, fileParam);
    }

    public static HttpPost build(String httpUrl, ArrayList<BasicNameValuePair> params,
            ArrayList<BasicNameValuePair> headers,
            BasicNameValuePair fileParam) {
        HttpPost post = new HttpPost(httpUrl);
        post.addHeader("Accept-Encoding", "gzip");
        post.addHeader("Connection", "close");
        addEntries(post, headers, params, fileParam);
        return post;
    }

    /**
     * Takes headers before params, the reverse of build's argument order. Exceptions are printed
     * and swallowed, so a post can come back with its headers but no body.
     */
    private static void addEntries(HttpPost post, ArrayList<BasicNameValuePair> headers,
            ArrayList<BasicNameValuePair> params,
            BasicNameValuePair fileParam) {
        try {
            if (headers != null && !headers.isEmpty()) {
                for (BasicNameValuePair header : headers) {
                    String name = header.getName();
                    String value = header.getValue();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        post.addHeader(name, value);
                    }
                }
            }
            MultipartEntity entity = null;
            // A body is made whenever params or the file pair is non-null. This includes an empty
            // list, in which case an empty multipart body is still attached.
            if (params != null || fileParam != null) {
                entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
                        Charset.forName("UTF-8"));
            }
            if (params != null && !params.isEmpty()) {
                for (BasicNameValuePair param : params) {
                    String paramName = param.getName();
                    String paramValue = param.getValue();
                    // Fields with an empty name or value are dropped, so [(k,""),(n,"1")] sends
                    // only n.
                    if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramValue)) {
                        entity.addPart(paramName,
                                new StringBody(paramValue, Charset.forName("UTF-8")));
                    }
                }
            }

            // The file pair holds the form field name and a local path. The part is added only
            // when that path exists on disk; otherwise the request goes out without it.
            if (null != fileParam && !TextUtils.isEmpty(fileParam.getValue())
                    && !TextUtils.isEmpty(fileParam.getName())) {
                File file = new File(fileParam.getValue());
                if (file.exists()) {
                    // Sent as generic binary whatever the file's real type.
                    FileBody fileBody = new FileBody(file, "application/octet-stream",
                            "UTF-8");
                    entity.addPart(fileParam.getName(), fileBody);
                }
            }

            // Without params or a file, no entity is set, which gives a POST with no body.
            if (entity != null) {
                post.setEntity(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
