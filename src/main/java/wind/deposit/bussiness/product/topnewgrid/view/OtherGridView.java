/*
 * Makes a GridView report the height of all its rows, for use inside a scrolling parent.
 */
package wind.deposit.bussiness.product.topnewgrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class OtherGridView extends GridView {
	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is large enough that, with AT_MOST, the grid measures to its full content
		// height instead of a clipped window.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
