/*
 * After the base parser runs, reads a post's favourite, like, comment, award and reference bean
 * counts from the top level of the reply into a new PostBean. Each count is optional and defaults
 * to 0.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.PostBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PostStatsResponse extends ResponseParser
{
	private PostBean stats;

	public PostBean getStats()
	{
		return stats;
	}

	@Override
	public void parseBody(JSONObject body) throws JSONException
	{
		super.parseBody(body);
		stats = new PostBean();
		stats.favoriteCount = body.optInt("favo_count");
		stats.likeCount = body.optInt("like_count");
		stats.commentCount = body.optInt("comment_count");
		stats.awardCount = body.optInt("award_bean_count");
		stats.refBeanCount = body.optInt("ref_bean_count");
	}
}
