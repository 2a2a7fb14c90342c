/*
 * Cell model carrying CellHeight, ShowDotLine and BackgroundColor, all kept as strings. The
 * constructor records the cell type, and parseProperty, called by setCellItem, fills the three
 * fields from matching keys.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;
import java.util.Map;

public class Cells_4 extends Cells{
	protected String CellHeight;
	protected String ShowDotLine;
	protected String BackgroundColor;
	public Cells_4(String CellType){
		setCellType(CellType);
	}
	public String getCellHeight() {
		return CellHeight;
	}

	public void setCellHeight(String cellHeight) {
		CellHeight = cellHeight;
	}

	public String getShowDotLine() {
		return ShowDotLine;
	}

	public void setShowDotLine(String showDotLine) {
		ShowDotLine = showDotLine;
	}

	public String getBackgroundColor() {
		return BackgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		BackgroundColor = backgroundColor;
	}

	/**
	 * No conversion happens here, so CellHeight stays text, and a non-String value throws
	 * ClassCastException. Missing keys leave fields unchanged.
	 */
	@Override
	public void parseProperty(HashMap<String, Object> item) {
		for(Map.Entry<String, Object> cellItem:item.entrySet()){
			String key=cellItem.getKey();
			Object value=cellItem.getValue();
			if(key.equals("CellHeight")){
				this.CellHeight=(String) value;
			}else if(key.equals("ShowDotLine")){
				this.ShowDotLine=(String) value;
			}else if(key.equals("BackgroundColor")){
				this.BackgroundColor=(String) value;
			}
		}
		
	}
}
