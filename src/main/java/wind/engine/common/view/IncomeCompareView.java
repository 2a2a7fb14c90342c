/*
 * Fills a vertical list with one IncomeCompareItem per data row, where each row is a list of name,
 * value and progress. setItems first scans all rows for the longest name and the largest progress.
 * It then passes both to every item, so the names align and the bars share one scale.
 */
package wind.engine.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 同类比较列表
 */
public class IncomeCompareView extends LinearLayout {
	@SuppressWarnings("rawtypes")  

	
	private int maxNameLength = 0;// 本组名字的最大字数
	private String longestName = ""; //字数最长的名字

	private float maxValue = 0; //本组最大value
	
	
	public IncomeCompareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		this.setOrientation(VERTICAL);
	}
	
	
	/**
	 * 设置items
	 */
	@SuppressWarnings("rawtypes")
	public final void setItems(ArrayList items){
		this.removeAllViews();
		
		if(items!=null){
			int count = items.size();

			//////////////////////// 找出 字数最长的 
			maxNameLength = 0;
			if(items!=null)
			for(int i =0; i< items.size(); i++){
				// Only a strictly longer name replaces the current one, so among names of equal
				// length the first wins.
				String name = ((ArrayList)items.get(i)).get(0).toString();
				if(maxNameLength < name.length()){	
					maxNameLength = name.length();
					longestName = name;
				}
			}
			
			//////////////////////// 找出 最大value
			maxValue = 0 ;
			if(items!=null)
			for(int i =0; i< items.size(); i++){
				String value = ((ArrayList)items.get(i)).get(2).toString();
				if(!TextUtils.isEmpty(value)){
					// Progress must be empty or numeric; empty entries are skipped, so maxValue
					// stays 0 if all of them are empty.
					float f = Float.parseFloat(value);
					if(maxValue < f)
						maxValue = f;
				}
			}
		/////////////////////// 遍历items 添加item
			float val = 0;
			for(int i = 0; i< count; i++){
				@SuppressWarnings("rawtypes")
				ArrayList list =(ArrayList) items.get(i);
				// val is reset for each item, so an item with empty progress gets 0.
				val = 0;
				if(!TextUtils.isEmpty(list.get(2).toString()))
					val = Float.parseFloat(list.get(2).toString());
				
				IncomeCompareItem item =  new IncomeCompareItem(getContext());
				item.setData(list.get(0).toString(), list.get(1).toString(), maxNameLength, longestName, val, maxValue); 
				// i < count is always true here, so every item, including the first, gets a 15px top
				// margin.
				if(i < count){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
					// The margin is in raw pixels, not dp.
					lp.topMargin =  15;
				}
				this.addView(item);
			}
			postInvalidate();
		}
	}
	
}
