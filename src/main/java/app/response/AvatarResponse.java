/*
 * Reads the avatar URL from a response body into a public field; getString throws JSONException
 * when the key is missing.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

/**
 * 用户头像
 * 
 *
 */
public class AvatarResponse extends ResponseParser {

    /** 头像地址 */
	public String avatarUrl;

	@Override
	public void parseBody(JSONObject body) throws JSONException {
		avatarUrl = body.getString("avatar_url");
	}
}
