/*
 * Parses the data array into NameInitials entries, each with an id, a name and its initial. They
 * are held in a single list created in the constructor and returned by getContacts.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.NameInitials;

/**
 * 联系人列表返回包
 * 
 */
public class ProvinceListResponse extends ResponseParser {

    private ArrayList<NameInitials> contacts;

    public ProvinceListResponse() {
        contacts = new ArrayList<NameInitials>();
    }

    public ArrayList<NameInitials> getContacts() {
        return contacts;
    }

    @Override
    public void parseBody(JSONObject jsonBody) throws JSONException {
        if (jsonBody != null) {
            // The list is cleared first, so parsing again replaces rather than appends; a null
            // body leaves the previous contents.
            contacts.clear();
            JSONArray array = jsonBody.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                NameInitials contact = parseContact(array.getJSONObject(i));
                contacts.add(contact);
            }
            super.parseBody(jsonBody);
        }
    }

    private NameInitials parseContact(JSONObject jsonObject) throws JSONException {
        NameInitials contact = new NameInitials();
        // getString makes id, name and cn_spell_initial mandatory; one missing field throws,
        // keeping the entries read so far.
        contact.id = jsonObject.getString("id");
        contact.name = jsonObject.getString("name");
        contact.initial = jsonObject.getString("cn_spell_initial");
        return contact;
    }
}
