/*
 * Adds a fixed-height strip at the bottom of a page: init inflates a layout, stretches it to full
 * width at lineHeight pixels and paints it with the common background colour.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import wind.deposit.R;

/**
 * 用于显示页面底部的分割线。
 *
 */
public class FootLineView extends LinearLayout {
	
	public LinearLayout footView;
	public LayoutParams footParams;
	public int lineHeight = 20;
	
	public FootLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public FootLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Visibility is passed on to the inflated strip, so the strip follows this view when it is
		// hidden.
		super.setVisibility(visibility);
		footView.setVisibility(visibility);
	}
	
	public final void init() {
		// lineHeight starts at 20 and is converted as dp, so at density 2 the strip is 40 pixels
		// tall.
		lineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				lineHeight, getResources().getDisplayMetrics());
		footView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.assets_foot_line, null);
		footParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
		addView(footView, footParams);
		footView.setBackgroundResource(R.color.common_bg);
	}
}
