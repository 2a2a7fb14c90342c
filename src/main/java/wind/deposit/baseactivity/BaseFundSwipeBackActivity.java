/*
 * Turns on edge swiping on the layout that SwipeBackActivity's helper creates, with edge tracking
 * mode 1, a transparent scrim and transparent shadows for edges 1 and 2.
 */
package wind.deposit.baseactivity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import wind.deposit.baseactivity.swipe.SwipeBackLayout;

/**
 * 基金滑动返回
 */
public class BaseFundSwipeBackActivity extends SwipeBackActivity
{

    public SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must run first, because swipeBackHelper is created in the parent's onCreate and would
        // still be null here otherwise.
        super.onCreate(savedInstanceState);

        //设置边缘滑动
        swipeBackLayout=swipeBackHelper.swipeBackLayout;
        swipeBackLayout.setEdgeTrackingEnabled(1);
        swipeBackLayout.setScrimColor(Color.TRANSPARENT);

        //去除阴影
        swipeBackLayout.setShadow(new ColorDrawable(Color.TRANSPARENT), 1);
        swipeBackLayout.setShadow(new ColorDrawable(Color.TRANSPARENT), 2);
    }
}
