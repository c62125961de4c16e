/*
 * Flattens each record in data into one BookInfoBean row per member, copying the record's fields
 * onto every row beside that member's own fields. The teacher flag, fixed at construction, marks
 * each record's first row as checked and adds a blank separator row between records. A new list is
 * built on every parse.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.BookInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂表现记录（cr_perform/list_cr_perform）：data 数组，每项是一次课堂表现
 * {id, title, create_time, creater_id, release_role_name, release_user_name,
 * members: [{user_id, full_name, student_no, avatar_url, score}]}。
 * 解析成列表的每一行是一个成员的得分；老师端每次记录的第一行带标题（checked），
 * 两次记录之间插入一个空白行（selected）。
 */
public class DiscussionParser extends ResponseParser {
    private final boolean teacher;
    private ArrayList<BookInfoBean> groups;

    public DiscussionParser(boolean teacher) {
        this.teacher = teacher;
    }

    public ArrayList<BookInfoBean> getGroups() {
        return groups;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray array = body.getJSONArray("data");
        groups = new ArrayList<BookInfoBean>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject perform = array.getJSONObject(i);
            JSONArray members = perform.optJSONArray("members");
            // Records with no members add no rows and no separator, so a separator never comes
            // before the first record that has rows.
            if (members == null || members.length() == 0) {
                continue;
            }
            // The separator goes before every record after the first one that added rows. For
            // records with 2 and 3 members, a teacher gets 2 + 1 + 3 = 6 rows and a non-teacher
            // gets 5.
            if (teacher && !groups.isEmpty()) {
                BookInfoBean space = new BookInfoBean();
                space.selected = true;
                groups.add(space);
            }
            for (int j = 0; j < members.length(); j++) {
                JSONObject member = members.getJSONObject(j);
                BookInfoBean row = new BookInfoBean();
                row.checked = teacher && j == 0;
                row.summary = perform.optString("id");
                row.publisher = perform.optString("title");
                row.setDateTime(perform.optString("create_time"));
                row.status = perform.optString("creater_id");
                row.remark = perform.optString("release_role_name");
                row.tag = perform.optString("release_user_name");
                row.author = member.optString("user_id");
                row.edition = member.optString("avatar_url");
                row.isbn = member.optString("full_name");
                row.language = member.optString("student_no");
                // A missing or non-numeric score reads as 0, so coverUrl holds "0" rather than an
                // empty string.
                row.coverUrl = String.valueOf(member.optInt("score"));
                groups.add(row);
            }
        }
    }
}
