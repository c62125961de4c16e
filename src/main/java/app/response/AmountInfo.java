/*
 * Reads the user's two balances, amount and sys_amount, from the data object after the parent
 * parse; both are required integers, and a missing one throws JSONException.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class AmountInfo extends ResponseParser {
    
    public int amount;

    public int sysAmount;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        JSONObject data = body.getJSONObject("data");
        amount = data.getInt("amount");
        sysAmount = data.getInt("sys_amount");
    }
}
