/*
 * Turns the required data array of a response into a list of KeyValueBean entries plus a parallel
 * array of titles, both sized to the array length and filled in one pass in array order. parseBody
 * must run before the getters, which return null until then.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.KeyValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListParser extends ResponseParser {
    private ArrayList<KeyValueBean> categories;
    private String[] codes;

    public String[] getCodes() {
        return codes;
    }

    public ArrayList<KeyValueBean> getCategories() {
        return categories;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray array = body.getJSONArray("data");
        int size = array.length();
        categories = new ArrayList<KeyValueBean>(size);
        codes = new String[size];
        for (int i = 0; i < size; i++) {
            categories.add(parseCategory(array.getJSONObject(i), i));
        }
    }

    private KeyValueBean parseCategory(JSONObject body, int index) throws JSONException {
        KeyValueBean category = new KeyValueBean();
        category.label = body.optString("id");
        category.key = body.optString("code");
        category.setValue(body.optString("title"));
        // Fills the slot matching the list position, so codes[i] holds what getValue returns for
        // categories.get(i). This relies on codes being allocated before the loop starts.
        codes[index] = category.getValue();
        return category;
    }

}
