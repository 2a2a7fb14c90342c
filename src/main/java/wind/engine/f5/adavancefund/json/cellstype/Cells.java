/*
 * Base for cell models keyed by a cell type. Subclasses set CellType in their constructors and
 * implement parseProperty, which setCellItem calls right after storing the map. toString logs each
 * map entry, expanding Values and TrendInfo arrays element by element.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import wind.engine.f5.adavancefund.json.TrendInfo;
import wind.engine.f5.adavancefund.json.Values;

public abstract class Cells {
	protected String CellType;
	/**
	 * Null until setCellItem runs, and toString depends on it.
	 */
	HashMap<String,Object> CellItem;

	public void setCellItem(HashMap<String, Object> cellItem) {
		CellItem = cellItem;
		parseProperty(CellItem);
	}
	
	public abstract void parseProperty(HashMap<String,Object>item);
	
	public void setCellType(String cellType) {
		CellType = cellType;
	}
	
	public String getCellType() {
		return CellType;
	}
	
	@Override
	public String toString() {
		for(Map.Entry<String, Object> cellItem:CellItem.entrySet()){
			String key=cellItem.getKey();
			Object value=cellItem.getValue();
			// Nested elements log their own maps through their toString, so each element line ends
			// with Object's default string.
			if(key.equals("Values")){
				Values [] v=(Values [])value;
				for(int i=0;i<v.length;i++){
					Log.i("Cells","key = "+key+"; value = "+v[i].toString());
				}
			}else if(key.equals("TrendInfo")){
				TrendInfo [] t=(TrendInfo [])value;
				for(int i=0;i<t.length;i++){
					Log.d("Cells","key = "+key+"; value = "+t[i].toString());
				}
			}else{
				Log.e("Cells", "key = "+key+" ;value = "+value.toString());
			}
		}
		
		
		return super.toString();
	}
}
