/*
 * Cell model with Name, Type, Percent, Profit and PercentRise strings, plus PercentColor and
 * ProfitColor. The constructor records the cell type. parseProperty, invoked by setCellItem,
 * copies matching keys into the seven fields and ignores the others. No numeric conversion happens
 * here, so Percent and Profit keep the text from the map.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;
import java.util.Map;

public class Cells_6 extends Cells{
	protected String Name;
	protected String Type;
	protected String Percent;
	protected String Profit;
	protected String PercentColor;
	protected String PercentRise;
	protected String ProfitColor;
	/**
	 * Only CellType is set; the other fields remain null until parsing.
	 */
	public Cells_6(String CellType){
		setCellType(CellType);
	}
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getPercent() {
		return Percent;
	}

	public void setPercent(String percent) {
		Percent = percent;
	}

	public String getProfit() {
		return Profit;
	}

	public void setProfit(String profit) {
		Profit = profit;
	}

	public String getPercentColor() {
		return PercentColor;
	}

	public void setPercentColor(String percentColor) {
		PercentColor = percentColor;
	}

	public String getPercentRise() {
		return PercentRise;
	}

	public void setPercentRise(String percentRise) {
		PercentRise = percentRise;
	}

	public String getProfitColor() {
		return ProfitColor;
	}

	public void setProfitColor(String profitColor) {
		ProfitColor = profitColor;
	}
	/**
	 * A non-String value throws ClassCastException. A null value clears the field, and absent keys
	 * keep prior values.
	 */
	@Override
	public void parseProperty(HashMap<String, Object> item) {
		for(Map.Entry<String, Object> cellItem:item.entrySet()){
			String key=cellItem.getKey();
			Object value=cellItem.getValue();
			if(key.equals("Name")){
				this.Name=(String) value;
			}else if(key.equals("Type")){
				this.Type=(String) value;
			}else if(key.equals("Percent")){
				this.Percent=(String) value;
			}else if(key.equals("Profit")){
				this.Profit=(String) value;
			}else if(key.equals("PercentColor")){
				this.PercentColor=(String) value;
			}else if(key.equals("PercentRise")){
				this.PercentRise=(String) value;
			}else if(key.equals("ProfitColor")){
				this.ProfitColor=(String) value;
			}
		}
		
	}
}
