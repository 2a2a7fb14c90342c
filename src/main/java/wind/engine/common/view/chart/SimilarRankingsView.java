/*
 * Stacks one SimilarRankingsItem per ranking in a vertical column; setItems clears the old rows
 * and rebuilds them from the list.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import wind.engine.f5.fund.model.FundRanking;

/**
 * 同类基金排名
 */
public class SimilarRankingsView extends LinearLayout {
	public SimilarRankingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 设置数据
	 */
	public final void setItems(List<FundRanking> list) {
		this.removeAllViews();
		int size = list.size();
		// Walks the list backwards, so the last ranking becomes the top row; every row added after
		// the first gets a 10 px top margin.
		for (int i = size-1; i >= 0; i--) {
			SimilarRankingsItem item = new SimilarRankingsItem(getContext());
			item.setFund(list.get(i));
			if(i < size-1){
				LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)item.getLayoutParams());
				params.topMargin = 10;
			}
			this.addView(item);
		}
	}
}
