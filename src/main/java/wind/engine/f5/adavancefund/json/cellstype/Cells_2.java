/*
 * Cell model with TopTip and MainInfo strings, plus a font and a color string for each. The cell
 * type comes from the constructor. parseProperty fills the six fields when setCellItem receives a
 * map, and unrecognized keys are ignored.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;
import java.util.Map;

public class Cells_2 extends Cells{
	protected String TopTip;
	protected String MainInfo;
	protected String TopTipFont;
	protected String TopTipColor;
	protected String MainInfoFont;
	protected String MainInfoColor;
	
	/**
	 * Content fields stay null until setCellItem runs.
	 */
	public Cells_2(String CellType){
		setCellType(CellType);
	}

	/**
	 * Accessors do not touch the base-class map that toString logs.
	 */
	public String getTopTip() {
		return TopTip;
	}

	public void setTopTip(String topTip) {
		TopTip = topTip;
	}

	public String getMainInfo() {
		return MainInfo;
	}

	public void setMainInfo(String mainInfo) {
		MainInfo = mainInfo;
	}

	public String getTopTipFont() {
		return TopTipFont;
	}

	public void setTopTipFont(String topTipFont) {
		TopTipFont = topTipFont;
	}

	public String getTopTipColor() {
		return TopTipColor;
	}

	public void setTopTipColor(String topTipColor) {
		TopTipColor = topTipColor;
	}

	public String getMainInfoFont() {
		return MainInfoFont;
	}

	public void setMainInfoFont(String mainInfoFont) {
		MainInfoFont = mainInfoFont;
	}

	public String getMainInfoColor() {
		return MainInfoColor;
	}

	public void setMainInfoColor(String mainInfoColor) {
		MainInfoColor = mainInfoColor;
	}

	/**
	 * Values for matched keys must be Strings, else the cast throws ClassCastException. Absent
	 * keys leave fields untouched, so earlier setter values survive a later parse.
	 */
	@Override
	public void parseProperty(HashMap<String, Object> item) {
		for(Map.Entry<String, Object> cellItem:item.entrySet()){
			String key=cellItem.getKey();
			Object value=cellItem.getValue();
			if(key.equals("TopTip")){
				this.TopTip=(String) value;
			}else if(key.equals("MainInfo")){
				this.MainInfo=(String) value;
			}else if(key.equals("TopTipFont")){
				this.TopTipFont=(String) value;
			}else if(key.equals("TopTipColor")){
				this.TopTipColor=(String) value;
			}else if(key.equals("MainInfoFont")){
				this.MainInfoFont=(String) value;
			}else if(key.equals("MainInfoColor")){
				this.MainInfoColor=(String) value;
			}
		}
	}
}
