/*
 * Fills one Interaction from the "data" object of a response and exposes it through getActivity.
 * The Interaction is created with the parser, so a second parseBody call overwrites fields on the
 * same instance instead of producing a new one.
 */
package app.response;

import android.text.TextUtils;

import app.api.ResponseParser;
import com.galsavio.bean.Interaction;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResponse extends ResponseParser {

    /**
     * Initialized here and never reassigned, so getActivity returns a non-null bean even before
     * parseBody runs.
     */
    private Interaction activity = new Interaction();

    public Interaction getActivity() {
        return activity;
    }

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        // getJSONObject, getString and getInt throw JSONException when their key is missing, so
        // those fields are required; the opt* reads fall back to an empty string or 0.
        JSONObject data = response.getJSONObject("data");
        activity.interactionId = data.getString("id");
        activity.courseId = data.getString("clazz_course_id");
        activity.title = data.getString("title");
        activity.groupId = data.getString("group_id");
        activity.groupName = data.getString("group_name");
        activity.type = data.getString("type");
        activity.status = data.getString("status");
        activity.picAllowed = data.optString("pic_allowed");
        activity.autoEnd = data.getString("auto_end");
        String time = data.getString("plan_duration");
        // An empty plan_duration leaves planDuration untouched. Any other text must be an integer,
        // e.g. "45" gives 45; non-numeric text throws NumberFormatException from Integer.valueOf.
        if (!TextUtils.isEmpty(time))
            activity.planDuration = Integer.valueOf(time);
        // isNull is true for both an absent key and an explicit JSON null, so autoEndTimeText is
        // assigned only when a real value is present.
        if (!data.isNull("auto_end_time"))
            activity.autoEndTimeText = data.optString("auto_end_time");
        activity.currentIndex = data.getInt("duration_to_end");
        activity.timeLimitSeconds = data.optInt("time_limit");
        activity.audioAllowed = data.optString("audio_allowed");
        activity.emGroupId = data.optString("em_group_id");
        activity.topicCount = data.getInt("topic_count");
        activity.operaterName = data.getString("allow_comment");
        activity.subject = data.optString("subject");
        activity.viewAnswerTimeText = data.optString("view_answer_time");
        // resultMode and totalTime copy values read above, so these two lines must stay after the
        // reads of view_answer_time and time_limit.
        activity.resultMode = activity.viewAnswerTimeText;
        activity.totalTime = activity.timeLimitSeconds;
    }

}
