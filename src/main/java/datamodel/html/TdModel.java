/*
 * Models one table cell: its column and row spans, its non-empty text content and the row it
 * belongs to. Adding content marks that row as non-empty.
 */
package datamodel.html;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

/**
 * 网页中的格子
 *
 */
public class TdModel extends StyleModel {
	/**
	 * 跨列
	 */
	public int colSpan = 1;

	/**
	 * 跨行
	 */
	public int rowSpan = 1;

	/**
	 * 内容列表.列表中的内容可以是string，也可以是StringModel
	 */
	public List<Object> contentList = new ArrayList<Object>();

	/**
	 * 转换成一行行的文字
	 */
	public List<String> textList = new ArrayList<String>();

	public int totalRowSpanHeight = 0;

	public TrModel mParentTrModel;

	/**
	 * Placeholders made by RowSpanModel.getTdModel switch this to MID or END.
	 */
	public int rowSpanType = ModelType.TYPE_ROWSPAN_NO;// 表示是没有被跨行的格子

	public TdModel(TrModel parentTrModel) {
		this.mParentTrModel = parentTrModel;
	}

	public void addContentList(String content) {
		// Newlines are removed and content that ends up empty is ignored; the parent row must be
		// set.
		String newContent = content.replaceAll("\n", "");
		
		if (newContent.equals("")) {
			return;
		}
		
		contentList.add(newContent);
		mParentTrModel.mIsEmpty = false;
	}
	
	public void addContentList(StringModel stringModel) {
		if (stringModel == null) {
			return;
		}
		// The given model itself is edited, not a copy.
		stringModel.replaceAll("\n", "");
		
		if (stringModel.getString().equals("")) {
			return;
		}
		
		contentList.add(stringModel);
		mParentTrModel.mIsEmpty = false;
	}
	
	public TrModel getParentTrModel() {
		return mParentTrModel;
	}
	
	public int getRowSpanType() {
		return this.rowSpanType;
	}

	public void setColSpan(String colSpan) {
		if (colSpan == null) {
			this.colSpan = 1;
			return;
		}
		
		// Null or empty gives 1; other text goes to DensityUtil.parseInt with fallback 1.
		if (colSpan.equals("")) {
			this.colSpan = 1;
		}else{
			this.colSpan = DensityUtil.parseInt(colSpan, 1);
		}
	}

	public void setRowSpan(String rowSpan) {
		if (rowSpan == null) {
			this.rowSpan = 1;
			return;
		}
		
		if (rowSpan.equals("")) {
			this.rowSpan = 1;
		}else{
			this.rowSpan = DensityUtil.parseInt(rowSpan, 1);
		}
	}
	
	public void setRowSpanType(int rowSpanType) {
		this.rowSpanType = rowSpanType;
	}
}
