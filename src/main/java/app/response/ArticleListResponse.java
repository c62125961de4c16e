/*
 * Turns the "rows" array of a response body into a list of KeyedBean articles, one per element in
 * order, which getArticles returns once parseBody has run.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.KeyedBean;

public class ArticleListResponse extends ResponseParser {

	private ArrayList<KeyedBean> articles;

	public ArrayList<KeyedBean> getArticles() {
		return articles;
	}

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {

		JSONArray rows = jsonBody.getJSONArray("rows");

		// A fresh list is made on every parse, so an empty array yields an empty list rather than
		// null.
		articles = new ArrayList<KeyedBean>();

		if (rows.length() > 0) {
			for (int i = 0; i < rows.length(); i++) {
				articles.add(parseArticle(rows.getJSONObject(i)));
			}
		}
	}

	/**
	 * Maps title to name, content to extra and icon_url to avatar; optString gives an empty string
	 * for absent keys instead of failing.
	 */
	private KeyedBean parseArticle(JSONObject json) {
		KeyedBean article = new KeyedBean();
		article.id = json.optString("id");
		article.name = json.optString("title");
		article.extra = json.optString("content");
		article.avatar = json.optString("icon_url");
		return article;
	}
}
