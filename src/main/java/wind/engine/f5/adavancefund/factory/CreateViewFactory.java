/*
 * Turns a parsed cell model into its Android view: getView reads the cell's type string, creates
 * the view class for that number and hands it the model. The accepted numbers match the Cells
 * subclasses that CellsFactory creates, so a model built there lands in the view that expects that
 * subclass.
 */
package wind.engine.f5.adavancefund.factory;

import android.content.Context;
import android.view.View;

import wind.engine.f5.adavancefund.json.cellstype.Cells;
import wind.engine.f5.adavancefund.json.cellstype.Cells_1;
import wind.engine.f5.adavancefund.json.cellstype.Cells_17;
import wind.engine.f5.adavancefund.json.cellstype.Cells_2;
import wind.engine.f5.adavancefund.json.cellstype.Cells_23;
import wind.engine.f5.adavancefund.json.cellstype.Cells_33;
import wind.engine.f5.adavancefund.json.cellstype.Cells_39;
import wind.engine.f5.adavancefund.json.cellstype.Cells_4;
import wind.engine.f5.adavancefund.json.cellstype.Cells_5;
import wind.engine.f5.adavancefund.json.cellstype.Cells_6;
import wind.engine.f5.adavancefund.json.cellstype.Cells_8;
import wind.engine.f5.adavancefund.view.CellType_1;
import wind.engine.f5.adavancefund.view.CellType_17;
import wind.engine.f5.adavancefund.view.CellType_2;
import wind.engine.f5.adavancefund.view.CellType_20;
import wind.engine.f5.adavancefund.view.CellType_23;
import wind.engine.f5.adavancefund.view.CellType_33;
import wind.engine.f5.adavancefund.view.CellType_39_1;
import wind.engine.f5.adavancefund.view.CellType_4;
import wind.engine.f5.adavancefund.view.CellType_5;
import wind.engine.f5.adavancefund.view.CellType_6;
import wind.engine.f5.adavancefund.view.CellType_8;

public class CreateViewFactory {
	private static CreateViewFactory createViewFactory = null;
	
	/**
	 * Lazily creates one shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static CreateViewFactory getInstance(){
		if (createViewFactory == null) {
			createViewFactory = new CreateViewFactory();
		}
		return createViewFactory;
	}
	
	/**
	 * Returns null for a null model, a null type, or a type number with no case here, such as 3,
	 * so callers must handle a null view.
	 */
	public View getView(Cells cells,Context context){
		View view = null;
		if (cells == null  
				|| cells.getCellType() == null) {
			return view;
		}
		// The type string is parsed as an integer, so a non-numeric type such as "A" throws
		// NumberFormatException instead of returning null.
		switch (Integer.valueOf(cells.getCellType())) {
		case 1:
			// Each cast requires the model to be the subclass that matches its type; a Cells_1
			// created for type "1" by CellsFactory passes, while a mismatched pair throws
			// ClassCastException.
			view = new CellType_1(context);
			((CellType_1) view).setCellsModel((Cells_1) cells);
			break;
		case 2:
			view = new CellType_2(context);
			((CellType_2) view).setCellsModel((Cells_2) cells);
			break;
		case 4:
			view = new CellType_4(context);
			((CellType_4) view).setCellsModel((Cells_4) cells);
			break;
		case 5:
			view = new CellType_5(context);
			((CellType_5) view).setCellsModel((Cells_5) cells);
			break;
		case 6:
			view = new CellType_6(context);
			((CellType_6) view).setCellsModel((Cells_6) cells);
			break;
		case 8:
			view = new CellType_8(context);
			((CellType_8) view).setCellsModel((Cells_8) cells);
			break;
		case 17:
			view = new CellType_17(context);
			((CellType_17) view).setCellsModel((Cells_17) cells);
			break;
		case 20:
			view = new CellType_20(context);
			break;
		case 23:
			view = new CellType_23(context);
			((CellType_23) view).setCellsModel((Cells_23) cells);
			break;
		case 33:
			view = new CellType_33(context);
			((CellType_33) view).setCellsModel((Cells_33) cells);
			break;
		case 39:
			view = new CellType_39_1(context);
			((CellType_39_1) view).setCellsModel((Cells_39) cells);
			break;
		}
		return view;
	}
}
