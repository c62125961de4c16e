/*
 * Parses one question's statistics: the HTML content and, for each entry in options, a
 * WeightedValue with the item number, the pct share as weight and whether it is the right answer.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.WeightedValue;

public class QuestionOptionsResponse extends ResponseParser {

    public ArrayList<WeightedValue> options;

    public String htmlContent;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        htmlContent = jsonObject.optString("html_content");

        options = new ArrayList<WeightedValue>();

        // A missing or JSON-null options key leaves an empty list.
        if (!jsonObject.isNull("options")) {
            JSONArray optionsArray = jsonObject.getJSONArray("options");
            if (optionsArray.length() > 0) {
                for (int i = 0; i < optionsArray.length(); i++) {
                    JSONObject optionObj = optionsArray.getJSONObject(i);
                    WeightedValue option = new WeightedValue();
                    option.itemNo = optionObj.optInt("item_no");
                    option.weight = optionObj.optDouble("pct");
                    // is_right defaults to N, so only an exact Y marks the option right.
                    option.right = "Y".equals(optionObj.optString("is_right", "N"));
                    options.add(option);
                }
            }
        }
    }
}
