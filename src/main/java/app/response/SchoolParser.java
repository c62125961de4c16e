/*
 * Parses one school record from the "row" object into a ContactDetails exposed by getDepartment.
 * parseBody fills it through fillDepartment with the full key set, while the overriding
 * parseSchoolError logs the payload and fills it through fillLegacyDepartment, which reads a
 * differently spelled flag key and leaves zipCode unset.
 */
package app.response;

import app.api.ResponseParser;
import app.util.LogUtil;
import com.galsavio.bean.ContactDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName SchoolParser
 * @Description 学校信息解析
 * 
 */
public class SchoolParser extends ResponseParser {
    private ContactDetails department;

    public ContactDetails getDepartment() {
        return department;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // A missing "row" object throws JSONException before department is touched.
        JSONObject row = body.getJSONObject("row");
        fillDepartment(row);
    }

    private void fillDepartment(JSONObject row) {
        department = new ContactDetails();
        department.name = row.optString("id");
        department.phone = row.optString("name");
        department.zipCode = row.optString("cn_spell");
        department.email = row.optString("province_id");
        // A missing initial falls back to "#".
        department.address = row.optString("cn_spell_initial", "#");
        department.remark = row.optString("allow_create_dept_flag");
    }

    private void fillLegacyDepartment(JSONObject row) {
        department = new ContactDetails();
        department.name = row.optString("id");
        department.phone = row.optString("name");
        department.email = row.optString("province_id");
        department.address = row.optString("cn_spell_initial", "#");
        // 这个字段的后台有拼错，不要改sa要改后台
        department.remark = row.optString("allow_create_dept_falg");
    }

    @Override
    public void parseSchoolError(JSONObject body) throws JSONException {
        LogUtil.verbose("SchoolParser", "schoolErrorJson");
        JSONObject row = body.getJSONObject("row");
        LogUtil.verbose("schoolParser", row + "");
        fillLegacyDepartment(row);
    }
}
