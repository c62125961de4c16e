/*
 * Reads a file id and a group into a NamedItemBean, storing group_id in name and, when group_name
 * is present and not null, passing it to setCode. file_id and group_id are required and throw
 * JSONException if absent.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.NamedItemBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoResponse extends ResponseParser
{
    private NamedItemBean group;

    private String        fileId;

    public String getFileId()
    {
        return fileId;
    }

    public NamedItemBean getGroup()
    {
        return group;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        group = new NamedItemBean();
        fileId = body.getString("file_id");
        group.name = body.getString("group_id");
        if (!body.isNull("group_name"))
        {
            group.setCode(body.getString("group_name"));
        }
    }
}
