/*
 * Turns a book query reply into one flat list. Each data entry becomes a KeyItem, school books are
 * gathered before open ones, and addSection puts a title item ahead of each non-empty group.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.KeyItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教材查询（book/query_v2）：data 数组，每项 id、name、author、publisher、small_cover_url、cover_url、
 * school_flag（"Y" 校版教材）、available_flag（"Y" 校版教材可选用）。
 * 列表先放校版教材再放公开教材，每组前面有一个标题项（enabled）。
 */
public class BookListParser extends ResponseParser {
    private ArrayList<KeyItem> books;

    public ArrayList<KeyItem> getBooks() {
        return books;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // A missing data array throws here, which parseResponse turns into MINUS_ONE, and books
        // keeps its earlier value.
        JSONArray array = body.getJSONArray("data");
        ArrayList<KeyItem> schoolBooks = new ArrayList<KeyItem>();
        ArrayList<KeyItem> openBooks = new ArrayList<KeyItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            KeyItem book = new KeyItem(item.optString("id"));
            book.label = item.optString("name");
            book.code = item.optString("author");
            book.remark = item.optString("publisher");
            book.value = item.optString("small_cover_url");
            book.tag = item.optString("cover_url");
            // selected marks a school book and also picks which group the item joins below.
            book.selected = "Y".equals(item.optString("school_flag"));
            book.visible = "Y".equals(item.optString("available_flag"));
            (book.selected ? schoolBooks : openBooks).add(book);
        }
        // Example: two school books and no open ones give [title(selected true), s1, s2].
        books = new ArrayList<KeyItem>();
        addSection(schoolBooks, true);
        addSection(openBooks, false);
    }

    private void addSection(ArrayList<KeyItem> section, boolean school) {
        if (!section.isEmpty()) {
            KeyItem title = new KeyItem(true);
            // Title items carry a null keyId, and selected tells which group follows, true for
            // school.
            title.keyId = null;
            title.selected = school;
            books.add(title);
            books.addAll(section);
        }
    }
}
