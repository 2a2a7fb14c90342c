/*
 * Lets mostly horizontal drags pass to child views, while vertical drags go to the pull-to-refresh
 * scroll handling. Horizontal and vertical movement is summed from the last ACTION_DOWN, and the
 * view stops intercepting once the horizontal total is larger.
 */
package wind.engine.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ui.pulltorefresh.PullToRefreshScrollView;

/**
 * 以横向为主的滑动不拦截，交给子View处理
 */
public class FinancePullScrollView extends PullToRefreshScrollView {
	private float lastY;
	private float lastX;
	private float totalDy;
	private float totalDx;
	public FinancePullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				totalDy = 0;
				totalDx = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float curX = ev.getX();
				float curY = ev.getY();
				// Absolute steps are summed, so back-and-forth motion still counts toward its
				// axis.
				totalDx += Math.abs(curX - lastX);
				totalDy += Math.abs(curY - lastY);
				lastX = curX;
				lastY = curY;
				if (totalDx > totalDy)
					return false;//当累计滑动不是以上下为主的时候不拦截当前的事件
		}
		return super.onInterceptTouchEvent(ev);
	}

}
