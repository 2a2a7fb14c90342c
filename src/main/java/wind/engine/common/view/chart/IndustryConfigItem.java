/*
 * Builds one row of a ranked list: a thin colored bar on the left, with a percentage and a name
 * beside it in a nested container. The constructor creates the child views once. setData then
 * styles them for a rank, or showEmpty turns the row into a dash placeholder.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

public class IndustryConfigItem extends LinearLayout
{
	private View        indicator;
	private TextView    valueView;
	private TextView    nameView;
	private LinearLayout textContainer;
	
	public IndustryConfigItem(Context context)
	{
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		indicator = new View(getContext());
		// Three pixels wide and as tall as the row, so the bar stretches to match the height of
		// the text block.
		indicator.setLayoutParams(new LayoutParams(3, LayoutParams.MATCH_PARENT));
		addView(indicator);
		
		textContainer = new LinearLayout(getContext());
		textContainer.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = 10;
		layoutParams.bottomMargin = 10;
		textContainer.setLayoutParams(layoutParams);
		addView(textContainer);
		
		valueView = new TextView(getContext());
		LayoutParams valueLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		valueLayoutParams.leftMargin = 10;
		valueView.setLayoutParams(valueLayoutParams);
		textContainer.addView(valueView);
		
		nameView = new TextView(getContext());
		LayoutParams nameViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameViewLayoutParams.leftMargin = 10;
		nameView.setLayoutParams(nameViewLayoutParams);
		textContainer.addView(nameView);
	}
	
	public final void setData(double 
			pert, int percentSize, String indNameCn, 
			int indNameSize, int indColor, int indTransparent, int pos)
	{
		setBackgroundColor(0xffb6c7d2);
		
		indicator.setBackgroundColor(indColor);
		
		// pert uses Java's default double formatting, so 12.5 shows as 12.5% and 12 as 12.0%.
		valueView.setText(pert + "%");
		valueView.setTextColor(indColor);
		valueView.setTextSize(percentSize);
		
		nameView.setText(indNameCn);
		nameView.setTextColor(indColor);
		nameView.setTextSize(indNameSize);
		
		// Small names go beside the value instead of under it. Nothing here sets the container
		// back to vertical, so a reused row stays horizontal.
		if(indNameSize < 15)
		{
			textContainer.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		// This works only because the color set at the top of the method gives the row a
		// background drawable. Opacity falls by a tenth per position: pos 0 gives 255, and pos 3
		// gives 255*70/100 = 178.
		getBackground().setAlpha(255 * (100 - 10 * pos) / 100);
	}
	
	public final void showEmpty()
	{
		// For the placeholder, the bar shrinks to a 10dp strip centered vertically and the name is
		// hidden, which leaves a lone dash.
		LayoutParams indiLayoutParams = new LayoutParams(3, DensityUtil.dip2px(10.0f));
		indiLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		indicator.setLayoutParams(indiLayoutParams);
		indicator.setBackgroundColor(0xff888888);
		valueView.setText("-");
		valueView.setTextColor(0xff000000);
		nameView.setVisibility(View.GONE);
	}
}
