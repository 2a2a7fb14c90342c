/*
 * A pull-to-refresh scroll view for layout inflation that changes only one thing from the library
 * class: isHideLoadingView answers false.
 */
package wind.deposit.common.view;

import android.content.Context;
import android.util.AttributeSet;

import ui.pulltorefresh.PullToRefreshScrollView;

public class PullToScrollView extends PullToRefreshScrollView
{
    
    public PullToScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean isHideLoadingView() {
        return false;
    }
}
