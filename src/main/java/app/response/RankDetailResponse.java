/*
 * Reads a ranking detail from the body's "data" object into a CoursePackListBean: summary values
 * go into its scalar fields and each element of the optional rows array becomes a CoursePackBean
 * in packs.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.CoursePackListBean;

public class RankDetailResponse extends ResponseParser {

	public CoursePackListBean rankInfo;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		JSONObject data = jsonBody.optJSONObject("data");

		rankInfo = new CoursePackListBean();
		// avatar_url is kept in name, gift_count in pageNo, bean_count in pageSize and position,
		// as a double, in totalPrice.
		rankInfo.name = data.optString("avatar_url");
		rankInfo.pageNo = data.optInt("gift_count");
		rankInfo.pageSize = data.optInt("bean_count");
		rankInfo.totalPrice = data.optDouble("position");

		JSONArray rows = data.optJSONArray("rows");

		rankInfo.packs = new ArrayList<CoursePackBean>();
		if (rows != null && rows.length() > 0) {
			for (int i = 0; i < rows.length(); i++) {
				rankInfo.packs.add(parseEntry(rows.getJSONObject(i)));
			}
		}
	}

	/**
	 * Each entry keeps image_url in description, title in ownerName and count in sort.
	 */
	private CoursePackBean parseEntry(JSONObject json) throws JSONException {
		CoursePackBean bean = new CoursePackBean();
		bean.description = json.optString("image_url");
		bean.ownerName = json.optString("title");
		bean.sort = json.optInt("count");
		return bean;
	}
}
