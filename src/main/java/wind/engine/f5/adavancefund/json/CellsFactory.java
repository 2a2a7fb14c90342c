/*
 * Maps a cell type string from the parsed JSON to a new empty Cells subclass, which JsonParse then
 * fills. The eleven types handled here are the same ones CreateViewFactory turns into views.
 */
package wind.engine.f5.adavancefund.json;

import wind.engine.f5.adavancefund.json.cellstype.Cells;
import wind.engine.f5.adavancefund.json.cellstype.Cells_1;
import wind.engine.f5.adavancefund.json.cellstype.Cells_17;
import wind.engine.f5.adavancefund.json.cellstype.Cells_2;
import wind.engine.f5.adavancefund.json.cellstype.Cells_20;
import wind.engine.f5.adavancefund.json.cellstype.Cells_23;
import wind.engine.f5.adavancefund.json.cellstype.Cells_33;
import wind.engine.f5.adavancefund.json.cellstype.Cells_39;
import wind.engine.f5.adavancefund.json.cellstype.Cells_4;
import wind.engine.f5.adavancefund.json.cellstype.Cells_5;
import wind.engine.f5.adavancefund.json.cellstype.Cells_6;
import wind.engine.f5.adavancefund.json.cellstype.Cells_8;

public class CellsFactory {
	private static CellsFactory cellsFactory = null;
	
	public static CellsFactory getInstance(){
		if (cellsFactory == null) {
			cellsFactory = new CellsFactory();
		}
		return cellsFactory;
	}
	
	
	/**
	 * Each comparison puts the literal on the left, so a null type is never dereferenced; a null
	 * type, like any unknown value such as "3", yields null. The type string is also handed to the
	 * chosen constructor.
	 */
	public Cells getCells(String type){
		Cells cells = null;
		if ("1".equals(type)) {
			cells = new Cells_1(type);
		}else if ("17".equals(type)) {
			cells = new Cells_17(type);
		}else if ("2".equals(type)) {
			cells = new Cells_2(type);
		}else if ("20".equals(type)) {
			cells = new Cells_20(type);
		}else if ("23".equals(type)) {
			cells = new Cells_23(type);
		}else if ("33".equals(type)) {
			cells = new Cells_33(type);
		}else if ("39".equals(type)) {
			cells = new Cells_39(type);
		}else if ("4".equals(type)) {
			cells = new Cells_4(type);
		}else if ("5".equals(type)) {
			cells = new Cells_5(type);
		}else if ("6".equals(type)) {
			cells = new Cells_6(type);
		}else if ("8".equals(type)) {
			cells = new Cells_8(type);
		}
		return cells;
	}
}
