/*
 * Builds a list of ContactDetails from the "data" array of a response, one entry per element,
 * reachable through getDepartments.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.ContactDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DepartmentListParser
 * @Description: 部门列表
 * 
 */
public class DepartmentListParser extends ResponseParser {
    private ArrayList<ContactDetails> departments;

    public ArrayList<ContactDetails> getDepartments() {
        return departments;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // optJSONArray gives null when "data" is absent or not an array; the loop bound then
        // becomes 0, so the result is an empty list rather than an error.
        JSONArray array = body.optJSONArray("data");
        departments = new ArrayList<ContactDetails>();
        for (int i = 0, size = array == null ? 0 : array.length(); i < size; i++) {
            // getJSONObject throws if an element is not an object, ending the parse with the list
            // partly filled.
            JSONObject obj = array.getJSONObject(i);
            ContactDetails details = parseDepartment(obj);
            departments.add(details);
        }
    }

    private ContactDetails parseDepartment(JSONObject data) {
        ContactDetails details = new ContactDetails();
        details.name = data.optString("id");
        details.phone = data.optString("name");
        details.email = data.optString("province_id");
        // Entries without a cn_spell_initial key get "#" instead of an empty string.
        details.address = data.optString("cn_spell_initial", "#");
        details.remark = data.optString("allow_create_dept_flag");
        return details;
    }
}
