/*
 * Cell model with Info, Value, Tip, Icon and ChangeIconSize strings, plus InfoFont, InfoColor and
 * ValueColor. The constructor records the cell type. setCellItem in the base class then calls
 * parseProperty to copy up to eight matching map entries into fields. Other keys are ignored, and
 * absent keys leave fields null.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;
import java.util.Map;

public class Cells_5 extends Cells{
	protected String Info;
	protected String Value;
	protected String InfoFont;
	protected String InfoColor;
	protected String Icon;
	protected String Tip;
	protected String ValueColor;
	protected String ChangeIconSize;
	/**
	 * Content fields start null until setCellItem is called.
	 */
	public Cells_5(String CellType){
		setCellType(CellType);
	}
	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getInfoFont() {
		return InfoFont;
	}

	public void setInfoFont(String infoFont) {
		InfoFont = infoFont;
	}

	public String getInfoColor() {
		return InfoColor;
	}

	public void setInfoColor(String infoColor) {
		InfoColor = infoColor;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getTip() {
		return Tip;
	}

	public void setTip(String tip) {
		Tip = tip;
	}

	public String getValueColor() {
		return ValueColor;
	}

	public void setValueColor(String valueColor) {
		ValueColor = valueColor;
	}
	
	/**
	 * Accessors change fields only, not the map that toString logs.
	 */
	public String getChangeIconSize() {
		return ChangeIconSize;
	}
	public void setChangeIconSize(String changeIconSize) {
		ChangeIconSize = changeIconSize;
	}
	/**
	 * The branch order differs from the field order, which does not matter because each key maps
	 * to exactly one field. Values must be Strings or the cast throws ClassCastException.
	 */
	@Override
	public void parseProperty(HashMap<String, Object> item) {
		for(Map.Entry<String, Object> cellItem:item.entrySet()){
			String key=cellItem.getKey();
			Object value=cellItem.getValue();
			if(key.equals("Info")){
				this.Info=(String) value;
			}else if(key.equals("Value")){
				this.Value=(String) value;
			}else if(key.equals("InfoFont")){
				this.InfoFont=(String) value;
			}else if(key.equals("InfoColor")){
				this.InfoColor=(String) value;
			}else if(key.equals("Icon")){
				this.Icon=(String) value;
			}else if(key.equals("Tip")){
				this.Tip=(String) value;
			}else if(key.equals("ChangeIconSize")){
				this.ChangeIconSize=(String) value;
			}else if(key.equals("ValueColor")){
				this.ValueColor=(String) value;
			}
		}
		
	}
}
