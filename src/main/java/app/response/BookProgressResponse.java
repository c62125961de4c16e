/*
 * Parses a book's progress reply: each element of the data array becomes a ChapterInfo in
 * bookInfo.lessons, and the overall progress, duration, mark count and cover URL are then read
 * from the top level of the body, not from data.
 */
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

	@Override
	public void parseBody(JSONObject body) throws JSONException {
		JSONArray data = body.getJSONArray("data");

		bookInfo = new StudyTime();
		bookInfo.lessons = new ArrayList<ChapterInfo>();

		int size = data.length();
		for (int i = 0; i < size; ++i) {
			ChapterInfo info = new ChapterInfo();
			JSONObject chapter = data.getJSONObject(i);
			// book_id and chapter_id are required, so a chapter missing either throws and stops
			// the whole parse; the other keys fall back to an empty string or 0.
			info.bookId = chapter.getString("book_id");
			info.chapterId = chapter.getString("chapter_id");
			info.chapterTitle = chapter.optString("title");
			info.weight = chapter.optInt("weight");
			info.progress = chapter.optInt("progress");
			info.time = chapter.optInt("duration");
			info.avatarUrl = chapter.optString("cover_image_url");
			bookInfo.lessons.add(info);
		}

		bookInfo.percent = body.optInt("progress");
		bookInfo.minutes = body.optInt("duration");
		bookInfo.markCount = body.optInt("mark_count");

		bookInfo.coverUrl = body.optString("cover_image_url");
	}
}
