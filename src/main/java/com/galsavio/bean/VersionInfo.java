/*
 * Update-check result that reads a download URL, version id, name and description straight from
 * the data object; missing keys give empty strings and 0 instead of failing.
 */
package com.galsavio.bean;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

/**
 * 类描述：更新信息
 */
public class VersionInfo extends ResponseParser {

    public String downloadUrl;
    public int versionId;
    public String versionName;
    public String versionDescription;

    @Override
    public void parseBody(JSONObject data) throws JSONException {
        downloadUrl = data.optString("new_version_url");
        versionId = data.optInt("version_id");
        versionName = data.optString("version_name");
        versionDescription = data.optString("version_description");
    }
}
