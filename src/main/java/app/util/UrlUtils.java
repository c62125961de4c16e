/*
 * Helpers for URLs the quiz WebView works with: decoding escapes, building local image URLs,
 * reading parameters from a query or from JSON text, and classifying a URL by its path.
 * parseCheckedOptions builds on parseParams, and isImageUrl builds on getPath. getMimeType works
 * from a file name's extension.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测验页面（WebView）中地址的处理。页面通过以下地址与客户端交互：
 * 本地缓存图片 LOCAL_IMAGE_URL + "id=" + 图片id；选中的选项 getCheckedOption.png?options=A,B
 */
public class UrlUtils {

    /**
     * Ends with '?', so getLocalImageUrl's id=<id> forms a query that parseParams can read back.
     * Its path ends in .png, so isImageUrl accepts these URLs.
     */
    public static final String LOCAL_IMAGE_URL = "http://localhost/www.mosoteachdebug.test.localimage.png?";

    private static final String[] IMAGE_SUFFIXES = { ".png", ".jpg", ".jpeg", ".gif", ".bmp", ".webp" };

    /**
     * 解码地址中的 %xx 转义；无法解码时原样返回
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        try {
            // Also turns '+' into a space. A malformed escape such as a lone '%' throws
            // IllegalArgumentException, which the catch below handles.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    public static String getLocalImageUrl(String id) {
        return LOCAL_IMAGE_URL + "id=" + id;
    }

    /**
     * 解析参数：JSON 对象文本按键值取出，其他按 a=1&amp;b=2（问号之后的部分）解析
     */
    public static Map<String, String> parseParams(String text) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        String trimmed = text.trim();
        // The JSONObject constructor throws before any put, so invalid JSON gives an empty map.
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns numbers and booleans into their text form.
                    map.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        }
        int start = trimmed.indexOf('?');
        // Without a '?' the whole text is the query, so "options=A,B" parses the same as
        // "x.png?options=A,B".
        String query = start >= 0 ? trimmed.substring(start + 1) : trimmed;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pairs with no '=' or with an empty name. Later duplicates overwrite
            // earlier ones, and values are not URL-decoded. Example: "?a=1&b&=2&a=3" gives {a=3}.
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    public static String parseCheckedOptions(String url) {
        String options = parseParams(url).get("options");
        return options == null ? "" : options;
    }

    public static boolean isImageUrl(String url) {
        // Only the path is checked, so "page?f=x.png" is not an image. Lowercasing with Locale.US
        // makes ".PNG" match as well.
        String path = getPath(url);
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static String getPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getPath();
    }

    /**
     * 按文件扩展名得到 MIME 类型，未知时为 null
     */
    public static String getMimeType(String path) {
        // Works from the name's extension, e.g. "a.png" gives image/png.
        return path == null ? null : URLConnection.guessContentTypeFromName(path);
    }
}
