/*
 * Reads a team id, a team count and the team's attachment list from the "rows" object, turning
 * each attachment into an UploadTask tagged with that team id.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.UploadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HomeworkSaveParser
 * @Description: 分组信息及附件解析
 * 
 */
public class HomeworkSaveParser extends ResponseParser {
    public String teamId;
    public int teamCount;
    public ArrayList<UploadTask> attachments;

    /**
     * The list is created once here and parseBody only appends to it, so parsing twice on one
     * instance accumulates attachments from both responses.
     */
    public HomeworkSaveParser() {
        this.attachments = new ArrayList<UploadTask>();
    }

    @Override
    public void parseBody(JSONObject data) throws JSONException {
        JSONObject team = data.getJSONObject("rows");
        this.teamId = team.optString("id");
        this.teamCount = team.optInt("team_count");
        // isNull is true both for a missing key and a JSON null, leaving the list empty in either
        // case.
        if (!team.isNull("attachments")) {
            JSONArray rows = team.getJSONArray("attachments");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject att = rows.getJSONObject(i);
                UploadTask task = new UploadTask();
                task.serverId = att.optString("id");
                // teamId is assigned before the loop, so every task links back to the team it
                // arrived with.
                task.entityId = this.teamId;
                task.fileName = att.optString("name");
                // Extension and MD5 are upper-cased; a missing value stays an empty string.
                task.extName = att.optString("ext_name").toUpperCase();
                task.md5 = att.optString("attachment_md5").toUpperCase();
                task.thumbnailUrl = att.optString("thumbnail_url");
                task.attachmentLength = att.optInt("attachment_length");
                task.uploadSuccess = att.optString("upload_success");
                this.attachments.add(task);
            }
        }
    }
}
