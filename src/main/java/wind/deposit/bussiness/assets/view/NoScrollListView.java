/*
 * A ListView whose measured height grows to fit every row, so it does not scroll within a fixed
 * height.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/***
 * 
 * Description 高度随内容完全展开、不单独滚动的ListView
 *
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry; with AT_MOST the list
	// measures all of its rows.
	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
