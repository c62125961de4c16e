/*
 * Parses one page of check-in records: each "data" element becomes a CheckInRecord, the overall
 * check-in percentage is read, and the paging figures are gathered into a SizeBean. A missing
 * checkin_id or paging key throws JSONException, while the other fields fall back to empty strings
 * or 0.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CheckInRecord;
import com.galsavio.bean.SizeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckinListResponse extends ResponseParser
{
    private ArrayList<CheckInRecord> checkins;

    private SizeBean                pageInfo;

    private int                     checkinPercent;

    public int getCheckinPercent()
    {
        return checkinPercent;
    }

    public SizeBean getPageInfo()
    {
        return pageInfo;
    }

    public ArrayList<CheckInRecord> getCheckins()
    {
        return checkins;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        JSONArray array = body.getJSONArray("data");
        checkins = new ArrayList<CheckInRecord>();
        for (int i = 0, size = array.length(); i < size; i++)
        {
            checkins.add(parseCheckin(array.getJSONObject(i)));
        }
        // optInt leaves the percentage at 0 when the key is absent, unlike the paging values
        // below, which are required.
        checkinPercent = body.optInt("checkin_percent");
        // A missing paging value aborts the parse after checkins has already been filled, leaving
        // pageInfo incomplete.
        pageInfo = new SizeBean();
        pageInfo.pageCount = body.getInt("page_count");
        pageInfo.rowCount = body.getInt("row_count");
        pageInfo.pageSize = body.getInt("page_size");
        pageInfo.page = body.getInt("page");
    }

    private CheckInRecord parseCheckin(JSONObject json) throws JSONException
    {
        CheckInRecord checkin = new CheckInRecord();
        checkin.checkinId = json.getString("checkin_id");
        checkin.openTime = json.optString("open_time");
        checkin.closeTime = json.optString("close_time");
        checkin.checkinCount = json.optInt("checkin_count");
        checkin.memberCount = json.optInt("member_count");
        checkin.checkinTime = json.optString("checkin_time");
        checkin.checkinFlag = json.optString("checkin_flag");
        checkin.absenceType = json.optString("absence_type");
        checkin.operaterId = json.optString("operater_id");
        checkin.operaterName = json.optString("operater_name");
        // isNull is true both for a missing key and for an explicit JSON null, and either case
        // stores an empty string in operaterRole.
        if(!json.isNull("operater_role")){
            checkin.operaterRole = json.optString("operater_role");
        }else{
            checkin.operaterRole = "";
        }
        return checkin;
    }
}
