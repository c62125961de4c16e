/*
 * Response parser that fills the school fields from the "data" object of a JSON body.
 */
package com.galsavio.bean;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInfoBean extends ResponseParser
{

    public String id;

    public String name;

    public String schoolId;

    public String cnSpellInitial;
    public String cnSpell;

    @Override
    public void parseBody( JSONObject body ) throws JSONException
    {
        // getJSONObject and getString throw JSONException when data, id, name or school_id is
        // missing. The spelling fields fall back to "#" and an empty string instead.
        JSONObject data = body.getJSONObject( "data" );
        id = data.getString( "id" );
        name = data.getString( "name" );
        schoolId = data.getString( "school_id" );
        cnSpellInitial = data.optString( "cn_spell_initial", "#" );
        cnSpell = data.optString( "cn_spell", "" );
    }

}
