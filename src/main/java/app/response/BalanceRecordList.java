/*
 * Parses one page of balance transactions: the paging marker and has_more flag come from the body,
 * and each element of the data array becomes a BlueBeanRecord through parseTransaction. The
 * getters expose the page, marker and flag.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.BlueBeanRecord;

public class BalanceRecordList extends ResponseParser {

    private String marker;
    private boolean hasMore;
    public ArrayList<BlueBeanRecord> transactions;

    public String getMarker() {
        return marker;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public ArrayList<BlueBeanRecord> getTransactions() {
        return transactions;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        marker = body.optString("marker");
        // Only the exact string Y counts as more; a missing flag gives an empty string and so
        // false.
        hasMore = body.optString("has_more").equals("Y");

        // data is required; transactions is built anew on each call, so a repeated parse replaces
        // the previous page.
        JSONArray packageArray = body.getJSONArray("data");
        transactions = new ArrayList<BlueBeanRecord>();
        for (int index = 0; index < packageArray.length(); index++) {
            transactions.add(parseTransaction(packageArray.getJSONObject(index)));
        }
    }
    
    private BlueBeanRecord parseTransaction(JSONObject json) throws JSONException{
        BlueBeanRecord record = new BlueBeanRecord();
        record.id = json.optString("id");
        record.amount = json.optInt("amount");
        // Each record keeps the balance before and after, for both the user and the sys balance,
        // as ints that default to 0.
        record.balanceBefore = json.optInt("balance_before");
        record.balanceAfter = json.optInt("balance_after");
        record.sysBalanceBefore = json.optInt("sys_balance_before");
        record.sysBalanceAfter = json.optInt("sys_balance_after");
        record.createTime = json.optString("create_time");
        // payment_platform is the one required key per record: a missing one throws, leaving
        // transactions holding only the records before it.
        record.paymentPlatform = json.getString("payment_platform");
        record.finishTime = json.optString("finish_time");
        record.bizTradeSn = json.optString("biz_trade_sn");
        record.type = json.optInt("type");
        record.summary = json.optString("summary");
        return record;
    }
}
