/*
 * Builds the contact list from the "rows" array of a response, one ContactItem per row via
 * parseContact, kept in array order and returned by getContacts.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.view.contactListView.ContactItem;

public class ContactListResponse extends ResponseParser {

    /** 成员列表 */
    private ArrayList<ContactItem> contacts;

    public ArrayList<ContactItem> getContacts() {
        return contacts;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // getJSONArray throws JSONException when rows is missing, which leaves contacts unset.
        JSONArray rows = body.getJSONArray("rows");
        contacts = new ArrayList<ContactItem>();
        for (int i = 0; i < rows.length(); i++) {
            contacts.add(parseContact(rows.getJSONObject(i)));
        }
    }

    /**
     * <p>
     * 解析联系人
     * </p>
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private ContactItem parseContact(JSONObject data) throws JSONException {
        ContactItem item = new ContactItem();
        item.uid = data.optString("user_id");
        item.setName(data.optString("full_name"));
        // The phone field is filled from student_no.
        item.phone = data.optString("student_no");
        item.avatarUrl = data.optString("avatar_url");
        // Roles is at least an empty list; optInt adds an entry that is not a number as 0.
        item.roles = new ArrayList<Integer>();
        JSONArray roles = data.optJSONArray("roles");
        if(roles != null && roles.length() > 0) {
            for(int i = 0; i < roles.length(); i++) {
                item.roles.add(roles.optInt(i));
            }
        }
        return item;
    }
}
