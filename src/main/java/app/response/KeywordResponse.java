/*
 * Runs base parsing, then turns the "keywords" array into ScoreBean entries that pair each keyword
 * with its weight.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.ScoreBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordResponse extends ResponseParser {

    public ArrayList<ScoreBean> keywords;

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        super.parseBody(response);
        // getJSONArray throws when keywords is missing. An empty array leaves the keywords field
        // null rather than an empty list.
        JSONArray array = response.getJSONArray("keywords");
        if(array!=null&&array.length()>0){
            keywords = new ArrayList<>();
            for(int i=0;i<array.length();i++){
                ScoreBean score = new ScoreBean();
                JSONObject data = array.getJSONObject(i);
                // A missing weight becomes 0 and a missing keyword becomes an empty string.
                score.score = data.optInt("weight");
                score.label = data.optString("keyword");
                keywords.add(score);
            }
        }
    }
}
