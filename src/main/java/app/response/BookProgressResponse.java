package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ChapterInfo;
import com.galsavio.bean.StudyTime;

/** 书籍各章节进度接口返回 **/
public class BookProgressResponse extends ResponseParser {
	private StudyTime bookInfo;

	public StudyTime getBookInfo() {
		return bookInfo;
	}

	/**
	 * Chapters come from the data array, while the book totals and cover are read from the
	 * top-level body, not from data.
	 */
	@Override
	public void parseBody(JSONObject body) throws JSONException {
		JSONArray data = body.getJSONArray("data");

		bookInfo = new StudyTime();
		bookInfo.a = new ArrayList<ChapterInfo>();

		int size = data.length();
		for (int i = 0; i < size; ++i) {
			ChapterInfo info = new ChapterInfo();
			JSONObject chapter = data.getJSONObject(i);
			// book_id and chapter_id are required and a missing one aborts the parse; the other
			// chapter keys fall back to "" or 0.
			info.d = chapter.getString("book_id");
			info.e = chapter.getString("chapter_id");
			info.f = chapter.optString("title");
			info.j = chapter.optInt("weight");
			info.h = chapter.optInt("progress");
			info.i = chapter.optInt("duration");
			info.g = chapter.optString("cover_image_url");
			bookInfo.a.add(info);
		}

		bookInfo.c = body.optInt("progress");
		bookInfo.d = body.optInt("duration");
		bookInfo.b = body.optInt("mark_count");

		bookInfo.e = body.optString("cover_image_url");
	}
}
