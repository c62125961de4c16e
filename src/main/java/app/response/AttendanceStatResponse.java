/*
 * Parses an attendance statistics reply: each element of the "data" array becomes a MediaInfoBean
 * holding one day's check-in figures, and two top-level integers give the overall check-in count
 * and average percentage. Before parseBody has run, getRecords returns null and both counters
 * return 0.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.MediaInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceStatResponse extends ResponseParser
{

    private ArrayList<MediaInfoBean> records;

    private int                      attendanceCount;

    private int                      avgPercent;

    public ArrayList<MediaInfoBean> getRecords()
    {
        return records;
    }

    public int getAttendanceCount()
    {
        return attendanceCount;
    }

    public int getAvgPercent()
    {
        return avgPercent;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        JSONArray array = body.getJSONArray("data");
        records = new ArrayList<MediaInfoBean>();
        for (int i = 0, size = array.length(); i < size; i++)
        {
            records.add(parseRecord(array.getJSONObject(i)));
        }
        avgPercent = body.getInt("attendance_avg_percent");
        attendanceCount = body.getInt("attendance_count");
    }

    /**
     * MediaInfoBean fields are reused as slots: url holds the date string, width the percentage,
     * height the check-in count and duration the member count. Any missing key throws
     * JSONException.
     */
    private MediaInfoBean parseRecord(JSONObject json) throws JSONException
    {
        MediaInfoBean member = new MediaInfoBean();
        member.url = json.getString("checkin_date");
        member.width = json.getInt("checkin_percent");
        member.height = json.getInt("checkin_count");
        member.duration = json.getInt("member_count");
        return member;
    }
}
