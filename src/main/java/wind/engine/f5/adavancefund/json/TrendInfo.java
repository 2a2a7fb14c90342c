/*
 * Holds one trend entry built from a parsed key/value map. setTrendInfoItem keeps the map and
 * calls parseProperty, which copies recognized keys into typed fields. Title, Tip, IsIndex and
 * both coordinate formats must be Strings, and TrendData must be a TrendData array; other keys
 * stay only in the map. toString walks the stored map rather than the fields, logs each entry and
 * each TrendData element, and returns Object's default string.
 */
package wind.engine.f5.adavancefund.json;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TrendInfo {
	protected String Title;
	protected String Tip;
	protected String IsIndex;
	protected String LeftCoordinateFormat;
	protected String RightCoordinateFormat;
	protected TrendData[] TrendData;
	
	
	/**
	 * Raw source map, stored by reference as passed. Later changes to the caller's map show up in
	 * toString but not in the parsed fields.
	 */
	public HashMap<String,Object> trendInfoItem;
	
	public HashMap<String, Object> getTrendInfoItem() {
		return trendInfoItem;
	}
	
	/**
	 * Fields are filled only at this point. Setters called afterwards change the fields but not
	 * the map, so the two can then differ.
	 */
	public void setTrendInfoItem(HashMap<String,Object> item) {
		this.trendInfoItem=item;
		parseProperty(this.trendInfoItem);
	}
	

	/**
	 * Each recognized key overwrites its field. A value of the wrong type throws
	 * ClassCastException, and a key absent from the map leaves its field as it was.
	 */
	protected void parseProperty(HashMap<String,Object>item) {
		for(Map.Entry<String, Object> itemEntry:item.entrySet()){
			String key=itemEntry.getKey();
			Object value=itemEntry.getValue();
			if(key.equals("Title")){
				this.Title=(String) value;
			}else if(key.equals("Tip")){
				this.Tip=(String) value;
			}else if(key.equals("IsIndex")){
				this.IsIndex=(String) value;
			}else if(key.equals("LeftCoordinateFormat")){
				this.LeftCoordinateFormat=(String) value;
			}else if(key.equals("RightCoordinateFormat")){
				this.RightCoordinateFormat=(String) value;
			}else if(key.equals("TrendData")){
				this.TrendData=(TrendData[]) value;
			}
		}
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTip() {
		return Tip;
	}

	public void setTip(String tip) {
		Tip = tip;
	}

	public String getIsIndex() {
		return IsIndex;
	}

	public void setIsIndex(String isIndex) {
		IsIndex = isIndex;
	}

	public String getLeftCoordinateFormat() {
		return LeftCoordinateFormat;
	}

	public void setLeftCoordinateFormat(String leftCoordinateFormat) {
		LeftCoordinateFormat = leftCoordinateFormat;
	}

	public String getRightCoordinateFormat() {
		return RightCoordinateFormat;
	}

	public void setRightCoordinateFormat(String rightCoordinateFormat) {
		RightCoordinateFormat = rightCoordinateFormat;
	}

	public TrendData[] getTrendData() {
		return TrendData;
	}

	public void setTrendData(TrendData[] trendData) {
		TrendData = trendData;
	}

	/**
	 * Needs setTrendInfoItem first, because a null map throws on entrySet. A null value or null
	 * TrendData element also throws here.
	 */
	@Override
	public String toString() {
		for(Map.Entry<String, Object> itemEntry:trendInfoItem.entrySet()){
			String key=itemEntry.getKey();
			Object value=itemEntry.getValue();
			if(key.equals("TrendData")){
				TrendData[] data=(TrendData[])value;
				for(int i=0;i<data.length;i++){
					Log.e("trendInfo","key = "+key+"; value = "+data[i].toString());
				}
			}else{
				Log.e("trendInfo","key = "+key+"; value = "+value.toString());
			}
		}
		
		return super.toString();
	}

}
