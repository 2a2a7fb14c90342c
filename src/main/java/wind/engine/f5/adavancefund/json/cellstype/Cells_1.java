/*
 * Cell model with TopTip, MainInfo and BottomTip, each with a font and a color string. The type
 * string comes from the constructor. The nine content fields stay null until setCellItem passes a
 * map, whose matching keys parseProperty copies in. Keys match the field names case-sensitively,
 * and any other keys are ignored.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;
import java.util.Map;

public class Cells_1 extends Cells{
	protected String TopTip;
	protected String MainInfo;
	protected String BottomTip;
	protected String TopTipFont;
	protected String TopTipColor;
	protected String MainInfoFont;
	protected String MainInfoColor;
	protected String BottomTipFont;
	protected String BottomTipColor;
	/**
	 * Only records the type; content arrives later through setCellItem.
	 */
	public Cells_1(String CellType){
		setCellType(CellType);
	}
	/**
	 * Getters and setters touch only the fields, not the stored map, so values set here do not
	 * appear in the output logged by toString.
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

	public String getBottomTip() {
		return BottomTip;
	}

	public void setBottomTip(String bottomTip) {
		BottomTip = bottomTip;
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

	public String getBottomTipFont() {
		return BottomTipFont;
	}

	public void setBottomTipFont(String bottomTipFont) {
		BottomTipFont = bottomTipFont;
	}

	public String getBottomTipColor() {
		return BottomTipColor;
	}

	public void setBottomTipColor(String bottomTipColor) {
		BottomTipColor = bottomTipColor;
	}
	/**
	 * Runs from Cells.setCellItem. Every matched value must be a String or the cast throws
	 * ClassCastException. A key with a null value sets the field to null, and a key left out keeps
	 * any value set earlier through a setter.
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
			}else if(key.equals("BottomTip")){
				this.BottomTip=(String) value;
			}else if(key.equals("TopTipFont")){
				this.TopTipFont=(String) value;
			}else if(key.equals("TopTipColor")){
				this.TopTipColor=(String) value;
			}else if(key.equals("MainInfoFont")){
				this.MainInfoFont=(String) value;
			}else if(key.equals("MainInfoColor")){
				this.MainInfoColor=(String) value;
			}else if(key.equals("BottomTipFont")){
				this.BottomTipFont=(String) value;
			}else if(key.equals("BottomTipColor")){
				this.BottomTipColor=(String) value;
			}
		}
		
	}
}
