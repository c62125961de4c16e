/*
 * Reads a file id and its type description into a KeyValueBean. The type code goes into key and
 * the icon URL into remark. The type name is passed to setValue only when it is present and not
 * null.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.KeyValueBean;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTypeResponse extends ResponseParser
{
    private KeyValueBean type;

    private String       fileId;

    public String getFileId()
    {
        return fileId;
    }

    public KeyValueBean getType()
    {
        return type;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        type = new KeyValueBean();
        fileId = body.getString("file_id");
        type.key = body.getString("type_code");
        type.remark = body.optString("type_icon_url");
        if (!body.isNull("type_name"))
        {
            type.setValue(body.getString("type_name"));
        }
    }
}
