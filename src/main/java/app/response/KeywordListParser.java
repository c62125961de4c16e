/*
 * Parses the required data array into ChoiceBean entries, each holding a keyword and the ids from
 * its _ids array, after first letting the base parser handle the body.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.ChoiceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：关键词列表解析
 */
public class KeywordListParser extends ResponseParser {
    public ArrayList<ChoiceBean> keywords;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        JSONArray array = body.getJSONArray("data");
        // keywords is assigned only when data has entries, so an empty array leaves it null rather
        // than an empty list.
        if (array != null && array.length() > 0) {
            keywords = new ArrayList<ChoiceBean>();
            for (int i = 0; i < array.length(); i++) {
                keywords.add(parseKeyword(array.getJSONObject(i)));
            }
        }
    }

    private ChoiceBean parseKeyword(JSONObject body) throws JSONException {
        ChoiceBean keyword = new ChoiceBean();
        keyword.answer = body.optString("keyword");
        JSONArray array = body.getJSONArray("_ids");
        // options likewise stays unset for an empty _ids array, while a missing _ids key throws
        // JSONException.
        if (array != null && array.length() > 0) {
            keyword.options = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                keyword.options.add(array.getString(i));
            }
        }
        return keyword;
    }

}
