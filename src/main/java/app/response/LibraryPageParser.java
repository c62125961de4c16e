/*
 * Parses one page of library entries: paging counters from the "data" object go into a SizeBean,
 * and each element of its "rows" array becomes a Submission returned by getItems.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.SizeBean;
import com.galsavio.bean.Submission;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LibraryPageParser
 * @Description: 资源库分页列表响应解析
 * 
 */
public class LibraryPageParser extends ResponseParser {
    public SizeBean pageInfo;
    private ArrayList<Submission> items;

    public ArrayList<Submission> getItems() {
        return items;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.optJSONObject("data");
        pageInfo = new SizeBean();
        // The four paging counters are required: getInt throws JSONException when any is absent or
        // not numeric, before items is replaced.
        pageInfo.pageCount = data.getInt("page_count");
        pageInfo.rowCount = data.getInt("row_count");
        pageInfo.pageSize = data.getInt("page_size");
        pageInfo.page = data.getInt("page");

        JSONArray list = data.getJSONArray("rows");
        items = new ArrayList<Submission>();
        for (int i = 0, size = list.length(); i < size; i++) {
            JSONObject post = list.getJSONObject(i);
            Submission topic = parseItem(post);
            items.add(topic);
        }
    }

    /**
     * Mixes optional reads (optString) with required ones (getString), so an element lacking any
     * getString key aborts the whole page.
     */
    private Submission parseItem(JSONObject post) throws JSONException {
        Submission topic = new Submission();
        topic.courseId = post.optString("id");
        topic.title = post.optString("lib_id");
        topic.startTime = post.getString("title");
        topic.endTime = post.getString("thumbnail_image_url");
        topic.teacherName = post.getString("group_id");
        topic.classId = post.getString("group_name");
        topic.attachmentUrl = post.getString("ext_name");
        // allowResubmit is true only for the exact string "Y"; any other value or a missing key
        // gives false.
        topic.allowResubmit = "Y".equals(post.optString("from_circle_post"));
        topic.remark = post.getString("mime_type");
        return topic;
    }
}
