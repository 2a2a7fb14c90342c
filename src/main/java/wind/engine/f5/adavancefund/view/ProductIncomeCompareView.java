/*
 * Stacks ProductIncomeCompareItem rows vertically, built from a list of rows whose elements 0, 1
 * and 2 are name, value and unit. setData first finds the largest parsed value and the longest
 * name across all rows, so every bar is scaled against one maximum and every name spread to one
 * width.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ProductIncomeCompareView extends LinearLayout {
	/** ITEM 的间距 */
	private static final int MARGIN = 15;
	/**
	 * Takes effect only for rows created by a later setData call.
	 */
	private float shares = 50;
	private float maxScale = 0;
	private String longStr = "";

	public ProductIncomeCompareView(Context context) {
		super(context);
		init();
	}

	public ProductIncomeCompareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setShares(float shares) {
		this.shares = shares;
	}

	public void setData(ArrayList list) {
		// Old rows are dropped, so each call rebuilds the whole list.
		removeAllViews();
		if (list != null) {
			int count = list.size();
			maxScale = getMaxScale(list);
			for (int i = 0; i < count; i++) {
				ArrayList datalist = (ArrayList) list.get(i);
				ProductIncomeCompareItem item = new ProductIncomeCompareItem(getContext());
				item.setData(datalist.get(0).toString(), datalist.get(1).toString(),
						datalist.get(2).toString(),getLongstr(list), maxScale);
				item.setShares(shares);
				if (i < count) {
					// Every row after the first gets a 15 px top margin, in raw pixels rather than
					// dp.
					if (i != 0) {
						LinearLayout.LayoutParams params = (LayoutParams) item.getLayoutParams();
						params.topMargin = MARGIN;
					}
				}
				addView(item);
			}
			postInvalidate();
		}
	}
	/**
	 * Returns the first name of greatest length, since ties don't replace it; for null it returns
	 * the previous result, "" at first. setData calls it once per row, repeating the scan each
	 * time.
	 */
	public String getLongstr(ArrayList list) {
		if (list == null) {
			return longStr;
		} else {
			int max = 0;
			for (int i = 0; i < list.size(); i++) {
				ArrayList contlist = (ArrayList) list.get(i);
				String name = contlist.get(0).toString();
				if (max < name.length()) {
					max = name.length();
					longStr = name;
				}
			}
		}
		return longStr;
	}
	

	/**
	 * 获取比例最大值
	 * @param list
	 * @return
	 */
	public float getMaxScale(ArrayList list) {
		// Empty or unparseable values are skipped: "3.2", "--" and "5.1" give 5.1. If no value
		// exceeds 0 the result is 0, and the items then draw no bars.
		float maxScale = 0,scale ;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ArrayList contlist = (ArrayList) list.get(i);
				String scaleText = contlist.get(1).toString();
				if(!TextUtils.isEmpty(scaleText)){
					try {
						scale = Float.parseFloat(scaleText);
					} catch (Exception e) {
						continue ;
					}
					if(maxScale < scale){
						maxScale = scale ;
					}
				}
			}
		}
		return maxScale;
	}
}
