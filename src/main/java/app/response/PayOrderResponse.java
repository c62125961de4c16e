/*
 * Parses a payment order reply by running the base parseBody first and then reading the trade id
 * and pay info from the data object.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

/**
 * 支付订单信息
 */
public class PayOrderResponse extends ResponseParser {
	public int tradeId;
	public String payInfo;

	@Override
	public void parseBody(JSONObject body) throws JSONException {
		super.parseBody(body);
		// data must be present; trade_id falls back to 0 and payinfo to an empty string when
		// absent.
		JSONObject data = body.getJSONObject("data");
		tradeId = data.optInt("trade_id");
		payInfo = data.optString("payinfo");
	}
}
