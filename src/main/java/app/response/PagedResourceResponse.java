/*
 * Parses one page of resource records: the "data" object supplies page metadata into pageInfo and
 * a "rows" array whose elements become ChoiceItem records for getRecords. The four page values,
 * the rows array and each record's title and type are required, so any of them missing throws
 * JSONException; other record fields default to empty.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ChoiceItem;
import com.galsavio.bean.SizeBean;

public class PagedResourceResponse extends ResponseParser {
	public SizeBean pageInfo;
	private ArrayList<ChoiceItem> records;

	public ArrayList<ChoiceItem> getRecords() {
		return records;
	}

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {

		final JSONObject data = jsonBody.optJSONObject("data");

		// pageInfo is replaced before the rows are read, so a failure while reading rows leaves
		// pageInfo updated and records holding only the rows read so far.
		pageInfo = new SizeBean();
		pageInfo.pageCount = data.getInt("page_count");
		pageInfo.rowCount = data.getInt("row_count");
		pageInfo.pageSize = data.getInt("page_size");
		pageInfo.page = data.getInt("page");

		JSONArray jsonArray = data.getJSONArray("rows");

		records = new ArrayList<ChoiceItem>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonRecord = jsonArray.getJSONObject(i);
			ChoiceItem record = parseRecord(jsonRecord);
			records.add(record);
		}
	}

	private ChoiceItem parseRecord(JSONObject jsonRecord) throws JSONException {
		ChoiceItem record = new ChoiceItem();
		record.id = jsonRecord.optString("id");
		record.libId = jsonRecord.optString("lib_id");
		record.title = jsonRecord.getString("title");
		record.type = jsonRecord.getString("type");
		record.clazzName = jsonRecord.optString("clazz_name");
		record.groupId = jsonRecord.optString("group_id");
		record.groupName = jsonRecord.optString("group_name");
		record.clazzCourseId = jsonRecord.optString("clazz_course_id");
		record.courseName = jsonRecord.optString("course_name");
		record.ccCreateTime = jsonRecord.optString("cc_create_time");
		record.createTime = jsonRecord.optString("create_time");
		record.iconThumbnailUrl = jsonRecord.optString("icon_thumbnail_url");
		String isYes = "Y";
		// fromCirclePost is true only when from_circle_post is exactly "Y".
		record.fromCirclePost = isYes.equals(jsonRecord.optString("from_circle_post"));
		return record;
	}
}
