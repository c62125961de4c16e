package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.SessionState;

public class AttendanceCodeResponse extends ResponseParser {
	private SessionState attendanceCode;

	public SessionState getAttendanceCode() {
		return attendanceCode;
	}

	/**
	 * Every key is required. One missing key throws and leaves attendanceCode, already assigned by
	 * then, partly filled.
	 */
	@Override
	public void parseBody(JSONObject body) throws JSONException {
		JSONObject data = body.getJSONObject("data");
		attendanceCode = new SessionState();
		attendanceCode.d = data.getString("id");
		attendanceCode.e = data.getString("code");
		attendanceCode.f = data.getString("status");
		attendanceCode.g = data.getString("creater_id");
		attendanceCode.h = data.getString("create_time");
		attendanceCode.i = data.getString("expire_time");
		attendanceCode.j = data.getString("clazz_course_id");
	}
}
