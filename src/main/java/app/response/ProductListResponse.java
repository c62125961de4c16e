/*
 * Turns the optional top-level "rows" array into CoursePackBean products; with no array or an
 * empty one, products is an empty list.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CoursePackBean;

public class ProductListResponse extends ResponseParser {

	public ArrayList<CoursePackBean> products;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		JSONArray rows = jsonBody.optJSONArray("rows");

		products = new ArrayList<CoursePackBean>();
		if (rows != null && rows.length() > 0) {
			for (int i = 0; i < rows.length(); i++) {
				products.add(parseProduct(rows.optJSONObject(i)));
			}
		}
	}

	/**
	 * Keys map to fields of other names: icon_url to sn, image_url to description, content to
	 * teacherName, title to ownerName, bean to total and original_bean to remaining, while is_hot
	 * and is_new set pinned and hidden only when exactly "Y".
	 */
	private CoursePackBean parseProduct(JSONObject json) throws JSONException {
		CoursePackBean product = new CoursePackBean();
		product.id = json.optInt("id");
		product.sn = json.optString("icon_url");
		product.description = json.optString("image_url");
		product.teacherName = json.optString("content");
		product.ownerName = json.optString("title");
		product.total = json.optInt("bean");
		product.remaining = json.optInt("original_bean");
		product.pinned = json.optString("is_hot").equals("Y");
		product.hidden = json.optString("is_new").equals("Y");
		return product;
	}
}
