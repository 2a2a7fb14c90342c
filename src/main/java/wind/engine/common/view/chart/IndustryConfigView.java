/*
 * Fills a vertical list with IndustryConfigItem rows taken from a table. Each table row is a list
 * with a name at index 1 and a percentage string at index 2. A row's position in the table picks
 * its text sizes, color and fade through paletteFor. A null or empty table shows one placeholder
 * row.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class IndustryConfigView extends LinearLayout 
{
	// { percent text size, name text size, color }
	private static final int[] palette0 = { 33, 23, 0xfff14653 };
	private static final int[] palette1 = { 25, 20, 0xffe98111 };
	private static final int[] palette2 = { 20, 15, 0xff8372bd };
	private static final int[] palette3 = { 15, 13, 0xff1ea0d7 };
	private static final int[] palette4 = { 13, 11, 0xff21ae6a };
	private static final int[] palette5 = { 11,  9, 0xff8bb622 };
	private static final int[] palette6 = { 11,  9, 0xff345612 };
	private static final int[] palette7 = { 11,  9, 0xff137ad1 };
	private static final int[] palette8 = { 11,  9, 0xff556fb5 };
	private static final int[] palette9 = { 11,  9, 0xffaebbc4 };
	
	public IndustryConfigView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public final void populate(ArrayList industryConfigs)
	{
		if(industryConfigs != null && industryConfigs.size() != 0)
		{
			removeAllViews();
			// Drops the first row, treated as a header, from the caller's own list. A list holding
			// only that row ends up showing nothing, because the placeholder branch is chosen
			// before this removal.
			industryConfigs.remove(0);
			int count = industryConfigs.size();
			for(int i = 0; i < count; i++) 
			{
				IndustryConfigItem item = new IndustryConfigItem(this.getContext());
				String percentStr = (String) ((ArrayList) industryConfigs.get(i)).get(2);
				// Rows with an empty percentage are skipped but still use up their index, so the
				// next row shown keeps that index's palette, fade and top margin.
				if(!TextUtils.isEmpty(percentStr))
				{
					// Example: index 3 gets text sizes 15 and 13, and 13 is below 15, so its value
					// and name sit side by side. A non-numeric percentage makes parseDouble throw.
					item.setData(Double.parseDouble(percentStr), paletteFor(i)[0], (String) ((ArrayList) industryConfigs.get(i)).get(1), paletteFor(i)[1], paletteFor(i)[2], 0xffb6c7d2, i);
					// The cast holds because IndustryConfigItem sets LinearLayout params on itself
					// in its constructor.
					if(i > 0) 
					{
						((LayoutParams) item.getLayoutParams()).topMargin = 2;
					}
					addView(item);
				}
			}
		}
		else
		{
			removeAllViews();
			IndustryConfigItem item = new IndustryConfigItem(this.getContext());
			item.showEmpty();
			addView(item);
		}
	}
	
	/**
	 * Indexes 0 to 8 each have their own entry; 9 and above, and any negative index, share
	 * palette9.
	 */
	private static int[] paletteFor(int index)
	{
		int[] colors = null;
		switch (index) 
		{
		case 0:
			colors = palette0;
			break;
		case 1:
			colors = palette1;
			break;
		case 2:
			colors = palette2;
			break;
		case 3:
			colors = palette3;
			break;
		case 4:
			colors = palette4;
			break;
		case 5:
			colors = palette5;
			break;
		case 6:
			colors = palette6;
			break;
		case 7:
			colors = palette7;
			break;
		case 8:
			colors = palette8;
			break;
		default:
			colors = palette9;
			break;
		}
		return colors;
	}
}
