/*
 * Cell model with four rows (top, middle, bottom and addition), each described by a value, a tip
 * and a unit string. The constructor records the cell type, and setCellItem in the base class
 * hands the map to parseProperty. parseProperty fills these twelve fields from keys of the same
 * names. Keys outside that set are ignored, and fields whose keys are absent stay null or keep
 * earlier setter values.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;
import java.util.Map;

public class Cells_17 extends Cells{
	protected String ValueTop;
	protected String TipTop;
	protected String UnitTop;
	protected String ValueMiddle;
	protected String TipMiddle;
	protected String UnitMiddle;
	protected String ValueBottom;
	protected String TipBottom;
	protected String UnitBottom;
	protected String ValueAddition;
	protected String TipAddition;
	protected String UnitAddition;
	/**
	 * All twelve fields stay null until setCellItem is called.
	 */
	public Cells_17(String CellType){
		setCellType(CellType);
	}
	/**
	 * Accessors read and write fields only. The map kept by the base class is not updated, so
	 * toString still logs the original values.
	 */
	public String getValueTop() {
		return ValueTop;
	}

	public void setValueTop(String valueTop) {
		ValueTop = valueTop;
	}

	public String getTipTop() {
		return TipTop;
	}

	public void setTipTop(String tipTop) {
		TipTop = tipTop;
	}

	public String getUnitTop() {
		return UnitTop;
	}

	public void setUnitTop(String unitTop) {
		UnitTop = unitTop;
	}

	public String getValueMiddle() {
		return ValueMiddle;
	}

	public void setValueMiddle(String valueMiddle) {
		ValueMiddle = valueMiddle;
	}

	public String getTipMiddle() {
		return TipMiddle;
	}

	public void setTipMiddle(String tipMiddle) {
		TipMiddle = tipMiddle;
	}

	public String getUnitMiddle() {
		return UnitMiddle;
	}

	public void setUnitMiddle(String unitMiddle) {
		UnitMiddle = unitMiddle;
	}

	public String getValueBottom() {
		return ValueBottom;
	}

	public void setValueBottom(String valueBottom) {
		ValueBottom = valueBottom;
	}

	public String getTipBottom() {
		return TipBottom;
	}

	public void setTipBottom(String tipBottom) {
		TipBottom = tipBottom;
	}

	public String getUnitBottom() {
		return UnitBottom;
	}

	public void setUnitBottom(String unitBottom) {
		UnitBottom = unitBottom;
	}

	public String getValueAddition() {
		return ValueAddition;
	}

	public void setValueAddition(String valueAddition) {
		ValueAddition = valueAddition;
	}

	public String getTipAddition() {
		return TipAddition;
	}

	public void setTipAddition(String tipAddition) {
		TipAddition = tipAddition;
	}

	public String getUnitAddition() {
		return UnitAddition;
	}

	public void setUnitAddition(String unitAddition) {
		UnitAddition = unitAddition;
	}

	/**
	 * Each key is compared against the twelve names in turn, so one entry costs up to twelve
	 * string comparisons. No two names overlap, so at most one branch matches. Values must be
	 * Strings or the cast throws ClassCastException; a null value clears the field.
	 */
	@Override
	public void parseProperty(HashMap<String, Object> item) {
		for(Map.Entry<String, Object> cellItem:item.entrySet()){
			String key=cellItem.getKey();
			Object value=cellItem.getValue();
			if(key.equals("ValueTop")){
				this.ValueTop=(String) value;
			}else if(key.equals("TipTop")){
				this.TipTop=(String) value;
			}else if(key.equals("UnitTop")){
				this.UnitTop=(String) value;
			}else if(key.equals("ValueMiddle")){
				this.ValueMiddle=(String) value;
			}else if(key.equals("TipMiddle")){
				this.TipMiddle=(String) value;
			}else if(key.equals("UnitMiddle")){
				this.UnitMiddle=(String) value;
			}else if(key.equals("ValueBottom")){
				this.ValueBottom=(String) value;
			}else if(key.equals("TipBottom")){
				this.TipBottom=(String) value;
			}else if(key.equals("UnitBottom")){
				this.UnitBottom=(String) value;
			}else if(key.equals("ValueAddition")){
				this.ValueAddition=(String) value;
			}else if(key.equals("TipAddition")){
				this.TipAddition=(String) value;
			}else if(key.equals("UnitAddition")){
				this.UnitAddition=(String) value;
			}
		}
		
	}
}
