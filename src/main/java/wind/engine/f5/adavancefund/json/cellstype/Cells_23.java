/*
 * Cell model for ManagerName, ManagerRange, ManagerLife, ImageUrl, LastYear, AnnualizedReturn,
 * TotalReturn, Rank and Description, all held as strings. The constructor records the cell type.
 * Cells.setCellItem then calls parseProperty, which copies the value of each matching key into the
 * field of the same name and ignores the rest. No numeric parsing is done, so returns and rank
 * keep whatever text the map carried.
 */
package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;
import java.util.Map;

public class Cells_23 extends Cells {
	protected String ManagerName;
	protected String ManagerRange;
	protected String ManagerLife;
	protected String ImageUrl;
	protected String LastYear;
	protected String AnnualizedReturn;
	protected String TotalReturn;
	protected String Rank;
	protected String Description;

	/**
	 * Only the type is set; all nine content fields start null.
	 */
	public Cells_23(String CellType) {
		setCellType(CellType);
	}

	/**
	 * Setters change only fields, not the stored map that toString logs.
	 */
	public String getManagerName() {
		return ManagerName;
	}

	public void setManagerName(String managerName) {
		ManagerName = managerName;
	}

	public String getManagerRange() {
		return ManagerRange;
	}

	public void setManagerRange(String managerRange) {
		ManagerRange = managerRange;
	}

	public String getManagerLife() {
		return ManagerLife;
	}

	public void setManagerLife(String managerLife) {
		ManagerLife = managerLife;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getLastYear() {
		return LastYear;
	}

	public void setLastYear(String lastYear) {
		LastYear = lastYear;
	}

	public String getAnnualizedReturn() {
		return AnnualizedReturn;
	}

	public void setAnnualizedReturn(String annualizedReturn) {
		AnnualizedReturn = annualizedReturn;
	}

	public String getTotalReturn() {
		return TotalReturn;
	}

	public void setTotalReturn(String totalReturn) {
		TotalReturn = totalReturn;
	}

	public String getRank() {
		return Rank;
	}

	public void setRank(String rank) {
		Rank = rank;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * Each matched value is cast to String, so a non-String throws ClassCastException and a null
	 * value sets the field to null. Keys not present leave fields as they were.
	 */
	@Override
	public void parseProperty(HashMap<String, Object> item) {
		for (Map.Entry<String, Object> cellItem : item.entrySet()) {
			String key = cellItem.getKey();
			Object value = cellItem.getValue();
			if (key.equals("ManagerName")) {
				this.ManagerName = (String) value;
			} else if (key.equals("ManagerRange")) {
				this.ManagerRange = (String) value;
			} else if (key.equals("ManagerLife")) {
				this.ManagerLife = (String) value;
			} else if (key.equals("ImageUrl")) {
				this.ImageUrl = (String) value;
			} else if (key.equals("LastYear")) {
				this.LastYear = (String) value;
			} else if (key.equals("AnnualizedReturn")) {
				this.AnnualizedReturn = (String) value;
			} else if (key.equals("TotalReturn")) {
				this.TotalReturn = (String) value;
			} else if (key.equals("Rank")) {
				this.Rank = (String) value;
			} else if (key.equals("Description")) {
				this.Description = (String) value;
			}
		}
	}

}
