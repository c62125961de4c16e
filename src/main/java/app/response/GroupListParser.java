/*
 * Turns the required data array into a list of NamedItemBean entries plus a parallel names array,
 * both sized to the array length and filled in one pass in array order.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.NamedItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListParser extends ResponseParser {
    private ArrayList<NamedItemBean> groups;
    private String[] names;

    public String[] getNames() {
        return names;
    }

    public ArrayList<NamedItemBean> getGroups() {
        return groups;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray array = body.getJSONArray("data");
        int size = array.length();
        groups = new ArrayList<NamedItemBean>(size);
        names = new String[size];
        for (int i = 0; i < size; i++) {
            groups.add(parseGroup(array.getJSONObject(i), i));
        }
    }

    private NamedItemBean parseGroup(JSONObject body, int index) throws JSONException {
        NamedItemBean group = new NamedItemBean();
        // The id value goes into the name field and the name value goes through setCode;
        // names[index] then takes what getCode returns, so names[i] matches groups.get(i).
        group.name = body.optString("id");
        group.setCode(body.optString("name"));
        names[index] = group.getCode();
        return group;
    }

}
