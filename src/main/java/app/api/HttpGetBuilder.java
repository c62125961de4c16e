/*
 * Builds an HttpGet for the shared client. It always asks for gzip and a closed connection, then
 * adds the caller's headers and a URL-encoded query string.
 */
package app.api;

import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 类描述：
 * 与SimpleHttpClient关联
 */
public class HttpGetBuilder {

    public static HttpGet buildGet(String httpUrl, ArrayList<BasicNameValuePair> params,
            ArrayList<BasicNameValuePair> headers) {
        HttpGet get = new HttpGet(httpUrl);
        get.addHeader("Accept-Encoding", "gzip");
        get.addHeader("Connection", "close");
        addParams(get, httpUrl, params, headers);
        return get;
    }

    private static void addParams(HttpGet get, String httpUrl,
            ArrayList<BasicNameValuePair> params,
            ArrayList<BasicNameValuePair> headers) {
        try {
            if (headers != null) {
                for (BasicNameValuePair header : headers) {
                    String name = header.getName();
                    String value = header.getValue();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        get.addHeader(name, value);
                    }
                }
            }

            if (null != params && params.size() > 0) {
                String formatParams = EntityUtils
                        .toString(new UrlEncodedFormEntity(params, "UTF-8"));
                get.setURI(new URI(String.format("%s?%s", httpUrl, formatParams)));
            } else {
                get.setURI(new URI(httpUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("HttpGet", get.getURI().toString());
    }
}
