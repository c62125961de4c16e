/*
 * Fills one LuckyActivity from the data object of a task-detail response and keeps list_summary
 * beside it. Each key is stored in a LuckyActivity field chosen by this method rather than by
 * name, such as status in bannerUrl and summary in endTime, so readers of the result must use the
 * same mapping.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.LuckyActivity;

/**
 * 活动任务详情Response内容类
 */
public class TaskDetailResponse extends ResponseParser {

    public LuckyActivity task;
    public String listSummary;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.optJSONObject("data");
        task = new LuckyActivity();
        task.activityId = data.optInt("id");
        task.type = data.optString("type");
        task.bannerUrl = data.optString("status");
        // A null or missing finish_message leaves prizeName unassigned.
        if(!data.isNull("finish_message")){
            task.prizeName = data.optString("finish_message");
        }
        task.endTime = data.optString("summary");
        task.startTime = data.optString("content");
        task.imageUrl = data.optString("clazz_name");
        task.shareTitle = data.optString("course_name");
        // enabled is true only when get_flag is exactly Y.
        task.enabled = data.optString("get_flag").equals("Y");
        task.description = data.optString("image_url");
        listSummary = data.optString("list_summary");
    }
}
