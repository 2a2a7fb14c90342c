/*
 * Holds the parsed Cells of one section; JsonParse fills the array in JSON order and leaves a null
 * slot for each cell type it does not know.
 */
package wind.engine.f5.adavancefund.json;

import android.util.Log;

import wind.engine.f5.adavancefund.json.cellstype.Cells;

public class SectionInfo {
	
	public  Cells[] cells;

	public Cells[] getCells() {
		return cells;
	}

	public void setCells(Cells[] cells) {
		this.cells = cells;
	}

	@Override
	public String toString() {
		for (int i = 0; i < cells.length; i++) {
			Log.e("SectionInfo", " j = "+i);
			cells[i].toString();
		}
		return super.toString();
	}
	
	
}
