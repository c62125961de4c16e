/*
 * After the base parser runs, reads the user's two balance amounts from the "data" object and
 * exposes them as public fields along with their sum.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanBalanceResponse extends ResponseParser
{
    public int total;

    public int amount;

    public int sysAmount;

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        super.parseBody(body);
        
        JSONObject json = body.getJSONObject("data");
        this.amount = json.getInt("amount");
        this.sysAmount = json.getInt("sys_amount");
        // total is derived rather than read from the reply, e.g. amount 30 and sys_amount 20 give
        // 50.
        this.total  = amount + sysAmount;
    }
}
