package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;

import wind.engine.f5.adavancefund.json.TrendInfo;

/** Trend chart cell: its curves under "TrendInfo", already parsed into TrendInfo[] by JsonParse. */
public class Cells_39 extends Cells {
	protected TrendInfo[] TrendInfo;

	public Cells_39(String type) {
		setCellType(type);
	}

	public TrendInfo[] getTrendInfo() {
		return TrendInfo;
	}

	@Override
	public void parseProperty(HashMap<String, Object> item) {
		Object value = item.get("TrendInfo");
		if (value instanceof TrendInfo[]) {
			this.TrendInfo = (TrendInfo[]) value;
		}
	}
}
