/*
 * Reads the entity type and attachment details from rows, which is a single object here rather
 * than an array.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

/**
 * 获取作业的相关ID
 */
public class HomeworkInfo extends ResponseParser {

    public String entityType;
    public String entityId;

    public String attachmentId;
    public String attachmentMd5;

    public int    rowCount;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject entity = body.getJSONObject("rows");
        entityType = entity.optString("entity_type");
        // 作业
        if ((!entityType.equals("")) && entityType.equals("HOMEWORK")) {
            // entityId is read only when entity_type is HOMEWORK; for any other type this method
            // does not assign it.
            entityId = entity.optString("entity_id");
        }
        // 作业结果
        if ((!entityType.equals("")) && entityType.equals("HOMEWORK_RESULT")) {

        }

        // Attachment id and MD5 are read whatever the entity type.
        attachmentMd5 = entity.optString("attachment_md5");
        attachmentId = entity.optString("attachment_id");
    }
}
