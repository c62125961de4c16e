/*
 * Parses a paged, day-grouped log: parsePageInfo copies the paging counts into a SizeBean, then
 * each day in data adds one formatted date to dates and its records, flattened, to records. Every
 * record is stamped with its day's formatted date. Both lists are created in the constructor and
 * only appended to, so a second parse adds to the first.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ReadStatusBean;
import com.galsavio.bean.SizeBean;

public class DailyRecordList extends ResponseParser {

    private static int instanceCount = 0;
    private static long loadTime = System.currentTimeMillis();

    private ArrayList<ReadStatusBean> records;
    private ArrayList<String> dates;
    private SizeBean         pageInfo;

    public DailyRecordList() {
        super();
        records = new ArrayList<ReadStatusBean>();
        dates = new ArrayList<String>();
    }

    public ArrayList<ReadStatusBean> getRecords() {
        return records;
    }

    public ArrayList<String> getDates() {
        return dates;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // Page info is parsed first and replaced on every call; missing counts become 0.
        parsePageInfo(body);

        JSONArray dataArray = body.getJSONArray("data");
        int count = dataArray.length();
        for (int index = 0; index < count; index++) {
            JSONObject object = dataArray.getJSONObject(index);

            String date = formatDate(object.getString("date"));
            dates.add(date);

            JSONArray recordArray = object.getJSONArray("data");
            int recordCount = recordArray.length();
            for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
                ReadStatusBean record = parseRecord(recordArray.getJSONObject(recordIndex));
                record.time = date;

                records.add(record);
            }
        }
    }

    private ReadStatusBean parseRecord(JSONObject object) throws JSONException {
        ReadStatusBean record = new ReadStatusBean();
        // action and chapter_title are required, so a record missing either throws and stops the
        // parse with earlier days already added.
        record.status = object.getString("action");
        record.chapterTitle = object.getString("chapter_title");
        return record;
    }

    public SizeBean getPageInfo() {
        return pageInfo;
    }

    private void parsePageInfo(JSONObject response) throws JSONException {
        pageInfo = new SizeBean();

        pageInfo.rowCount = response.optInt("row_count");
        pageInfo.pageCount = response.optInt("page_count");
        pageInfo.pageSize = response.optInt("page_size");
        pageInfo.page = response.optInt("page");
    }

    /**
     * Turns dashes into dots and drops a zero that follows a dash: '-03-05' becomes '.3.5' and
     * '-12-25' becomes '.12.25'; with a zero only in the day, '-10-05' first becomes '-10.5' and
     * then '.10.5'.
     */
    private String formatDate(String dataTime) {
        return dataTime.replace("-0", ".").replace("-", ".");
    }
}
