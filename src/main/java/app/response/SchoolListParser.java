/*
 * Builds a list of SchoolInfoBean entries from the optional data array of a response, keeping
 * array order; getSchools returns null until parseBody has run.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.SchoolInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校列表解析类
 */
public class SchoolListParser extends ResponseParser {
    private ArrayList<SchoolInfoBean> schools;

    public ArrayList<SchoolInfoBean> getSchools() {
        return schools;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray array = body.optJSONArray("data");
        schools = new ArrayList<SchoolInfoBean>();
        // A missing data array counts as zero entries, so the result is an empty list rather than
        // an exception.
        int size = array == null ? 0 : array.length();
        for (int i = 0; i < size; i++) {
            schools.add(parseSchool(array.getJSONObject(i)));
        }
    }

    private SchoolInfoBean parseSchool(JSONObject jSchool) {
        SchoolInfoBean school = new SchoolInfoBean();
        school.id = jSchool.optString("id");
        school.name = jSchool.optString("name");
        school.schoolId = jSchool.optString("school_id");
        // A school without cn_spell_initial gets # as its initial instead of an empty string, and
        // a missing cn_spell gives an empty string.
        school.cnSpellInitial = jSchool.optString("cn_spell_initial", "#");
        school.cnSpell = jSchool.optString("cn_spell", "");
        return school;
    }

}
