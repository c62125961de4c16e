/*
 * Turns the required "data" array into a list of PostBean summaries, one per element. Fields are
 * read with optional lookups, so missing ones become empty strings.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.PostBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostSummaryResponse extends ResponseParser {

    private ArrayList<PostBean> posts;

    public ArrayList<PostBean> getPosts() {
        return posts;
    }

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        // A missing data array throws JSONException and leaves posts at its previous value; an
        // empty array gives an empty list.
        JSONArray array = response.getJSONArray("data");
        posts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);
            posts.add(parsePost(data));
        }
    }

    private PostBean parsePost(JSONObject data) throws JSONException {
        PostBean post = new PostBean();
        post.circleId = data.optString("circle_id");
        // Summary entries map post_id to id, type to postType, post_type1 and post_type2 to type1
        // and type2, and summary to content.
        post.id = data.optString("post_id");
        post.authorAvatar = data.optString("avatar_url");
        post.authorName = data.optString("nick_name");
        post.postType = data.optString("type");
        post.createTime = data.optString("create_time");
        post.type1 = data.optString("post_type1");
        post.type2 = data.optString("post_type2");
        post.content = data.optString("summary");
        // thumbnailUrl is assigned only when the key holds a non-null value, so an absent or
        // JSON-null thumbnail leaves the bean's default.
        if(!data.isNull("thumbnail_url")){
            post.thumbnailUrl = data.optString("thumbnail_url");
        }
        post.circleName = data.optString("circle_name");
        return post;
    }

}
