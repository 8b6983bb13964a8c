/*
 * Holds a trade code and description read from a JSON object; a missing key yields an empty string
 * rather than null.
 */
package my.gov.pridanex.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Trade {
	
	public String tradeCode;
	public String tradeDesc;
	
	public Trade() {}
	
	public Trade(JSONObject jsonTrade) throws JSONException {
		
		if (jsonTrade.has("trade_code"))
			tradeCode = jsonTrade.getString("trade_code");
		else
			tradeCode = "";
		
		if (jsonTrade.has("trade_desc"))	
			tradeDesc = jsonTrade.getString("trade_desc");
		else
			tradeDesc = "";
	}
	
}
