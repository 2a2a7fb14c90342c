/*
 * Holds one point of trend data: the raw key/value map read from JSON plus its Date, RiseValue and
 * Value strings. JsonParse.getTrendData builds the map and passes it to setTrendDataItem, which
 * keeps the map and copies the three known keys into fields. toString only logs the map's entries.
 */
package wind.engine.f5.adavancefund.json;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrendData {
	protected String Date;
	protected String RiseValue;
	protected String Value;
	public HashMap<String, Object> trendDataItem;
	

	public HashMap<String, Object> getTrendDataItem() {
		return trendDataItem;
	}

	public void setTrendDataItem(HashMap<String, Object> trendDataItem) {
		this.trendDataItem = trendDataItem;
		// Copies from the map at call time, so keys added to the map later do not reach the
		// getters; other keys stay only in the map.
		parseProperty(trendDataItem);
	}

	protected  void parseProperty(HashMap<String, Object> mHashMap){
		Iterator iterator = mHashMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			// Values must be Strings; a key missing from the map leaves its field unchanged.
			if (key.equals("Date")) {
				Date = (String) entry.getValue();
			}else if (key.equals("RiseValue")) {
				RiseValue = (String) entry.getValue();
			}else if (key.equals("Value")) {
				Value = (String) entry.getValue();
			}
		}
	}
	
	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getRiseValue() {
		return RiseValue;
	}

	public void setRiseValue(String riseValue) {
		RiseValue = riseValue;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	@Override
	public String toString() {
		Iterator iterator = trendDataItem.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Log.e("trendDataItem", "key = "+entry.getKey()+"; value = "+entry.getValue().toString());
		}
		return super.toString();
	}

	
}
