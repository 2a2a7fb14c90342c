/*
 * A full-width header strip with 15dp side margins and a fixed light background. It holds one
 * title label with fixed text, centered vertically at its left, and it takes no data.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

public class CellType_20 extends LinearLayout {

	public CellType_20(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CellType_20(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// These params, margins included, only apply if the parent keeps them. A parent that
		// passes its own params to addView replaces them.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtil.dip2px(15f);
		params.rightMargin = params.leftMargin;
		this.setLayoutParams(params);
		this.setBackgroundColor(Color.parseColor("#f3f2f0"));
		
		TextView title = new TextView(context);
		title.setText("重仓证券");
		title.setTextSize(13f);
		title.setTextColor(Color.parseColor("#020100"));
		title.setPadding(DensityUtil.dip2px(3f), 0, 0, 0);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		this.addView(title,params);
	}
	
	
}
