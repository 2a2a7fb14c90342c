/*
 * Holds the text properties of one cell: an info text with its color and font, plus a value. The
 * constructor records the cell type through the parent's setter, and parseProperty fills the four
 * fields from a name-to-object map.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;
import java.util.Map;

public class Cells_8 extends Cells {

	protected String Info;
	protected String InfoColor;
	protected String InfoFont;
	protected String Value;
	
	public Cells_8(String Type) {
		super();
		this.setCellType(Type);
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

	
	/**
	 * Walks every entry and copies only the four known keys, casting each value to String. Other
	 * keys are ignored, and a key missing from the map leaves its field as it was. A non-String
	 * value under a known key throws ClassCastException.
	 */
	@Override
	public void parseProperty(HashMap<String, Object> propertyNameMapValueMap) {
		for(Map.Entry<String, Object> entry : propertyNameMapValueMap.entrySet()) {
			String propertyName = entry.getKey();
			Object propertyObj = entry.getValue();
			if (propertyName.equals("Info")) {
				this.Info = (String)propertyObj;
			} else if (propertyName.equals("Value")) {
				this.Value = (String)propertyObj;
			} else if (propertyName.equals("InfoFont")) {
				this.InfoFont = (String)propertyObj;
			} else if (propertyName.equals("InfoColor")) {
				this.InfoColor = (String)propertyObj;
			}
		}
	}
	

}
