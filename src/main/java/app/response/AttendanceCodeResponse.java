/*
 * Parses an attendance code reply by copying the fields of the data object into a new SessionState
 * returned by getAttendanceCode. Every key is read with getString, so a missing field throws a
 * JSONException and leaves a partly filled SessionState.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.SessionState;

public class AttendanceCodeResponse extends ResponseParser {
	private SessionState attendanceCode;

	/**
	 * Null until parseBody has run.
	 */
	public SessionState getAttendanceCode() {
		return attendanceCode;
	}

	@Override
	public void parseBody(JSONObject body) throws JSONException {
		JSONObject data = body.getJSONObject("data");
		attendanceCode = new SessionState();
		attendanceCode.sessionId = data.getString("id");
		attendanceCode.code = data.getString("code");
		attendanceCode.state = data.getString("status");
		attendanceCode.createrId = data.getString("creater_id");
		attendanceCode.createTime = data.getString("create_time");
		attendanceCode.expireTime = data.getString("expire_time");
		attendanceCode.clazzCourseId = data.getString("clazz_course_id");
	}
}
