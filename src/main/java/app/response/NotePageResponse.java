/*
 * Builds one page of notes: each element of "data" becomes a ContactBean with chapter, section,
 * mark, note text and cover. The paging counters are read from the top level of the body into the
 * same ChartBean.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ChartBean;
import com.galsavio.bean.ContactBean;

public class NotePageResponse extends ResponseParser {

    /** 笔记列表分页 */
    private ChartBean page;

    public ChartBean getPage() {
        return page;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray data = body.getJSONArray("data");
        page = new ChartBean();
        page.items = new ArrayList<ContactBean>();
        int length = data.length();
        for (int i = 0; i < length; i++) {
            ContactBean note = new ContactBean();
            JSONObject dataItem = data.getJSONObject(i);
            note.chapterTitle = dataItem.optString("chapter_title");
            note.sectionTitle = dataItem.optString("section_title");
            // mark_text is only copied when present and not JSON null; otherwise markText keeps
            // its initial value.
            if(!dataItem.isNull("mark_text")) {
                note.markText = dataItem.getString("mark_text");
            }
            note.noteText = dataItem.optString("note_text");
            note.coverUrl = dataItem.optString("cover_image_url"); 
            page.items.add(note);
        }
        // Paging numbers are optional and read as 0 when absent.
        page.markCount = body.optInt("mark_count");
        page.rowCount = body.optInt("row_count");
        page.pageSize = body.optInt("page_size");
        page.pageCount = body.optInt("page_count");
        page.page = body.optInt("page");
    }
}
