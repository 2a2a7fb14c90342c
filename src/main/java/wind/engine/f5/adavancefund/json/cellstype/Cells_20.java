package wind.engine.f5.adavancefund.json.cellstype;

import java.util.HashMap;

/** Cell type 20: its view draws from no model, so only the type and raw item are kept. */
public class Cells_20 extends Cells {

	public Cells_20(String type) {
		setCellType(type);
	}

	@Override
	public void parseProperty(HashMap<String, Object> item) {
	}
}
