package datamodel.html;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页中的一行: its cells in column order, and whether any of them holds content yet.
 */
public class TrModel {
	public List<TdModel> tdModel = new ArrayList<TdModel>();

	/** True until a cell of this row gets content or a row-span cell is inserted. */
	public boolean mIsEmpty = true;
}
