/*
 * Parses a media list whose layout depends on the type passed to the constructor: "document",
 * "clazzCourseVideo" and "bookVideo" each route the "data" array to their own list and item
 * parser. Two values shared by the whole response, the total watch value and the document count,
 * are stored in fields before the items are built, then copied into every item. Any other type
 * leaves items null.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CourseResource;

public class MediaListResponse extends ResponseParser {

    /** 类型 */
    private String type;
    /** 资源列表 */
    private ArrayList<CourseResource> items;
    /** 文档数量 */
    private int documentCount;
    /** 视频总观看值 */
    private int totalWatchTo;


    /**
     * The type is fixed for the object's life and picks the parser in parseBody.
     */
    public MediaListResponse(String type) {
        this.type = type;
    }

    public ArrayList<CourseResource> getItems() {
        return items;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray data = body.getJSONArray("data");
        // Read before the dispatch so the video parsers can copy it into each item's height.
        totalWatchTo = body.optInt("total_watch_to");
        if("document".equals(type)) {
            parseDocuments(data);
        } else if("clazzCourseVideo".equals(type)) {
            parseClazzCourseVideos(data);
        } else if("bookVideo".equals(type)) {
            parseBookVideos(data);
        }
    }

    /**
     * <p>
     * 解析视频列表
     * </p>
     * 
     * @param data
     * @throws JSONException
     */
    private void parseBookVideos(JSONArray data) throws JSONException {
        items = new ArrayList<CourseResource>();
        int length = data.length();
        for (int i = 0; i < length; i++) {
            CourseResource item = parseBookVideo(data.getJSONObject(i));
            items.add(item);
        }
    }

    /**
     * <p>
     * 解析班课视频列表
     * </p>
     * 
     * @param data
     * @throws JSONException
     */
    private void parseClazzCourseVideos(JSONArray data) throws JSONException {
        items = new ArrayList<CourseResource>();
        int length = data.length();
        for (int i = 0; i < length; i++) {
            CourseResource item = parseClazzCourseVideo(data.getJSONObject(i));
            items.add(item);
        }
    }

    /**
     * <p>
     * 解析文档列表
     * </p>
     * 
     * @param data
     * @throws JSONException
     */
    private void parseDocuments(JSONArray data) throws JSONException {
        // Set before the loop because parseDocument copies it into every item's duration; for
        // example, 3 documents give each item a duration of 3.
        documentCount = data.length();
        items = new ArrayList<CourseResource>();
        for (int i = 0; i < documentCount; i++) {
            CourseResource item = parseDocument(data.getJSONObject(i));
            items.add(item);
        }
    }

    /**
     * Book-video rows fill reused fields: id goes to sort, chapter_id to mimeType, chapter_title
     * to thumbnailUrl and progress to width. A missing media_title, chapter_id, chapter_title or
     * progress throws JSONException, while a missing id gives 0.
     */
    private CourseResource parseBookVideo(JSONObject data) throws JSONException {
        CourseResource item = new CourseResource(type);
        item.sort = data.optInt("id");
        item.height = totalWatchTo;
        item.name = data.getString("media_title");
        item.mimeType = data.getString("chapter_id");
        item.thumbnailUrl = data.getString("chapter_title");
        item.width = data.getInt("progress");
        return item;
    }

    /**
     * <p>
     * 解析班课视频
     * </p>
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private CourseResource parseClazzCourseVideo(JSONObject data)
            throws JSONException {
        CourseResource item = new CourseResource("clazzCourseVideo");
        item.height = totalWatchTo;
        // Unlike the book-video parser, id is required here and a missing one throws.
        item.sort = data.getInt("id");
        item.name = data.getString("media_title");
        item.width = data.getInt("progress");
        return item;
    }

    /**
     * <p>
     * 解析文档
     * </p>
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private CourseResource parseDocument(JSONObject data) throws JSONException {
        CourseResource item = new CourseResource("document");
        item.duration = documentCount;
        item.name = data.getString("name");
        // The extension name is stored in url; name is required, and ext_name defaults to an empty
        // string.
        item.url = data.optString("ext_name");
        return item;
    }
}
