/*
 * Describes a request as plain data (URL, method, headers, form params and an optional file)
 * without sending it. The get factories fold params into the URL and store none. The post
 * factories keep params and file, so that getBody can render them as a URL-encoded body or
 * buildMultipart as a multipart one.
 */
package app.api;

import android.text.TextUtils;

import app.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 类描述：
 * 请求描述：地址、方法、参数、上传文件及请求头
 */
public class HttpRequest {
    private static final String TAG = "MHttpUriRequest";
    public String url;
    public String method;
    /**
     * Private and set only by post(), so a GET request never carries params here.
     */
    private ArrayList<BasicNameValuePair> params;
    public BasicNameValuePair fileParam;
    public ArrayList<BasicNameValuePair> headers;

    /**
     * Returns UTF-8 URL-encoded bytes only for a POST with at least one param. A GET, an empty or
     * null list, or a failed encoding all yield null.
     */
    public byte[] getBody() {
        byte[] body = null;
        if ("POST".equals(method)) {
            if (params != null && params.size() >= 1) {
                // 这里形如：x=1&y=2
                String queryString = null;
                try {
                    queryString = URLEncodedUtils.format(params, "UTF-8");
                    body = queryString.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogUtil.info(TAG, "Encoding not supported: UTF-8");
                    e.printStackTrace();
                }
            }
        }
        return body;
    }

    public MultipartEntity buildMultipart() throws UnsupportedEncodingException {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
                Charset.forName("UTF-8"));
        if (params != null && !params.isEmpty()) {
            for (BasicNameValuePair param : params) {
                String paramName = param.getName();
                String paramValue = param.getValue();

                // Unlike HttpPostBuilder, only the name must be non-empty. A null value is sent as
                // an empty string, so (k,null) still becomes a part named k.
                if (!TextUtils.isEmpty(paramName)) {
                    if (paramValue == null) {
                        paramValue = "";
                    }
                    entity.addPart(paramName, new StringBody(paramValue, Charset.forName("UTF-8")));
                }
            }
        }

        // The file part is added only when the pair's name and path are non-empty and the path
        // exists; otherwise the body holds just the text parts.
        if (null != fileParam && !TextUtils.isEmpty(fileParam.getValue())
                && !TextUtils.isEmpty(fileParam.getName())) {
            File file = new File(fileParam.getValue());
            if (file.exists()) {
                FileBody fileBody = new FileBody(file, "application/octet-stream",
                        "UTF-8");
                entity.addPart(fileParam.getName(), fileBody);
            }
        }
        return entity;
    }

    public static HttpRequest get(String httpUrl) {
        return get(httpUrl, null, null);
    }

    public static HttpRequest get(String httpUrl, ArrayList<BasicNameValuePair> params) {
        return get(httpUrl, params, null);
    }

    public static HttpRequest get(String httpUrl, ArrayList<BasicNameValuePair> params,
            ArrayList<BasicNameValuePair> headers) {
        try {
            if (null != params && params.size() > 0) {
                String formatParams = EntityUtils
                        .toString(new UrlEncodedFormEntity(params, "UTF-8"));
                httpUrl = String.format("%s?%s", httpUrl, formatParams);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest();
        request.url = httpUrl;
        request.method = "GET";
        request.headers = headers;
        return request;
    }

    public static HttpRequest post(String url, ArrayList<BasicNameValuePair> params) {
        return post(url, params, null, null);
    }

    public static HttpRequest post(String url, ArrayList<BasicNameValuePair> params,
                                   ArrayList<BasicNameValuePair> headers) {
        // Posts without a file.
        return post(url, params, null, headers);
    }

    /**
     * Takes the file before the headers. Every post overload ends here and stores references to
     * the caller's lists, so later changes to those lists show up in the request.
     */
    public static HttpRequest post(String url, ArrayList<BasicNameValuePair> params,
            BasicNameValuePair fileParam, ArrayList<BasicNameValuePair> headers) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.method = "POST";
        request.params = params;
        request.fileParam = fileParam;
        request.headers = headers;
        return request;
    }

}
