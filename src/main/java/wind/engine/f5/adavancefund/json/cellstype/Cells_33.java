/*
 * Cell model holding an array of Values entries plus CenterInfo and CenterValue strings. The
 * constructor records the cell type, and parseProperty, run by setCellItem, takes the array and
 * both strings from the map. The array reference is stored as given, so its elements must already
 * be Values objects.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;
import java.util.Map;

import wind.engine.f5.adavancefund.json.Values;

public class Cells_33 extends Cells {
	protected Values[] Values;
	protected String CenterInfo;
	protected String CenterValue;

	public Cells_33(String CellType) {
		setCellType(CellType);
	}

	public Values[] getValues() {
		return Values;
	}

	public void setValues(Values[] values) {
		Values = values;
	}

	public String getCenterInfo() {
		return CenterInfo;
	}

	public void setCenterInfo(String centerInfo) {
		CenterInfo = centerInfo;
	}

	public String getCenterValue() {
		return CenterValue;
	}

	public void setCenterValue(String centerValue) {
		CenterValue = centerValue;
	}

	/**
	 * A "Values" entry that is not a Values array, such as a List, throws ClassCastException.
	 */
	@Override
	public void parseProperty(HashMap<String, Object> item) {
		for (Map.Entry<String, Object> cellItem : item.entrySet()) {
			String key = cellItem.getKey();
			Object value = cellItem.getValue();
			if (key.equals("Values")) {
				this.Values = (Values[]) value;
			} else if (key.equals("CenterInfo")) {
				this.CenterInfo = (String) value;
			} else if (key.equals("CenterValue")) {
				this.CenterValue = (String) value;
			}
		}
	}

}
