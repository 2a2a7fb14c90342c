/*
 * Carries row-spanning cells into later rows by inserting placeholder TdModels at their column.
 * Pending spans are kept sorted by descending column. For each new row, insertRowSpan calls
 * insertTd, which finds the slot and asks getTdModel for a placeholder; getTdModel counts down
 * mRemainedRow until the span is removed.
 */
package datamodel.html;

import java.util.List;

public class RowSpanModel {
	
	public TdModel mTdModel;
	
	public int mRemainedRow = 0;
	
	public int mColNum = 0;
	
	public TrModel mStartTrModel;
		
	public RowSpanModel(int colNum, int remainedRow, TdModel model, TrModel startTrModel) {
		this.mColNum = colNum;
		this.mRemainedRow = remainedRow;
		this.mTdModel = model;
		this.mStartTrModel = startTrModel;
	}

	
	/**
	 * 加入一个被跨行的TD模型，列表按列号从大到小排列
	 */
	public static void addRowSpan(RowSpanModel rowSpan, List<RowSpanModel> spans) {
		if (rowSpan == null || spans == null) {
			return;
		}
		
		int pos = 0;
		for (RowSpanModel model : spans) {
			// Equal columns go after existing ones: inserting column 3 into [5,3,1] stops at 1,
			// giving [5,3,3,1].
			if (rowSpan.mColNum > model.mColNum) {
				break;
			} else {
				pos++;
			}
		}
		
		spans.add(pos, rowSpan);
	}
	
	/**
	 * 获取插入的Td的位置.
	 * 当前是有多少个td，则在最后插入td
	 */
	public static int getInsertColNum(TrModel tr, int colNums) {
		if (tr == null) {
			return 0;
		}
		
		int colNum = 0;
		
		for (TdModel td : tr.tdModel) {
			colNum += td.colSpan;
		}
		
		return colNum;
	}
	
	/**
	 * 在制定的TR中加入被跨行的TD，这些TD在某个区间里面.
	 */
	public static void insertRowSpan(TrModel tr, List<RowSpanModel> spans) {
		if (tr == null || spans == null) {
			return ;
		}
		
		// Going backwards places the smallest column first, so larger columns count its
		// placeholder when finding their slot.
		for (int i = spans.size()-1; i >= 0; i--) {
			RowSpanModel rspan = spans.get(i);
			if (tr != rspan.mStartTrModel) {
				insertTd(tr, rspan);
				
				if (rspan.getRemainedRow() <= 0) {
					spans.remove(rspan);
				}
			}
		}
	}
	
	/**
	 * 插入一个Td
	 */
	public static void insertTd(TrModel tr, RowSpanModel rowSpan) {
		if (tr == null || rowSpan == null) {
			return;
		}
		
		int curColNum = 0;
		int curIndex = 0;
		
		for (TdModel tdModel : tr.tdModel) {
			// Stops at the first cell that starts at or past mColNum: colspans [1,2,1] with
			// mColNum 3 give pos 2.
			if (curColNum >= rowSpan.mColNum) {
				//找到了位置，可插入
				break;
			}
			
			curColNum += tdModel.colSpan;
			curIndex++;

		}
		
		//插入这个TD
		int pos = (curIndex > tr.tdModel.size()) ? (tr.tdModel.size()) : (curIndex);
		
		tr.mIsEmpty = false;
		
		tr.tdModel.add(pos, rowSpan.getTdModel(tr));
	}

	/**
	 * 返回列号
	 */
	public int getColNum() {
		return mColNum;
	}
	
	public int getRemainedRow() {
		return mRemainedRow;
	}
	
	public TdModel getTdModel(TrModel parentTr) {
		TdModel tdModel = new TdModel(parentTr);
		
		if (mTdModel != null) {
			tdModel.colSpan = mTdModel.colSpan;
			tdModel.width = mTdModel.width;
			tdModel.widthPercent = mTdModel.widthPercent;
			tdModel.height = mTdModel.height;
			tdModel.heightPercent = mTdModel.heightPercent;
		}
		
		// A span with 2 rows left yields MID and then END, reaching 0 so that insertRowSpan
		// removes it.
		if (mRemainedRow == 1) {
			tdModel.setRowSpanType(ModelType.TYPE_ROWSPAN_END);
		} else {
			tdModel.setRowSpanType(ModelType.TYPE_ROWSPAN_MID);
		}
		
		mRemainedRow--;
		
		return tdModel;
	}
	

	/**
	 * 获取当前TR中的列数
	 */
	public static int getColNum(TrModel trModel) {
		if (trModel == null) {
			return 0;
		}
		
		int colNum = 0;
		
		for (TdModel tdModel : trModel.tdModel) {
			colNum += tdModel.colSpan;
		}
		
		// Unlike getInsertColNum, this is the index of the last column, so an empty row gives -1.
		return colNum - 1;
	}

}
