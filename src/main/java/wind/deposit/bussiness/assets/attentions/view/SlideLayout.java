/*
 * A ViewGroup that lays its children side by side from left to right, each at its measured width,
 * and is as tall as its tallest child. Content wider than the view is reached by scrolling
 * horizontally. A linear Scroller animates that scroll, and computeScroll applies it frame by
 * frame. isOpen counts any positive horizontal scroll as open, and close animates the scroll back
 * to zero.
 */
package wind.deposit.bussiness.assets.attentions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class SlideLayout extends ViewGroup {

    /**
     * Public, so other code can start scrolls on it. A started scroll only moves the view once
     * invalidation leads to computeScroll.
     */
    public Scroller scroller;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new LinearInterpolator());
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new LinearInterpolator());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int h = childView.getMeasuredHeight();
            if (h > height) height = h;
        }
        // The height becomes EXACTLY the tallest child's height, or 0 when there are no children.
        // The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int startPos = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // Each child fills the layout's full height (b - t). Its x position is relative to the
            // layout, so children past its width sit off-screen until the layout scrolls.
            childView.layout(startPos, 0, startPos + childView.getMeasuredWidth(), b - t);
            // Each child starts where the previous one ended. For example, widths 300 and 80 place
            // the second child at 300..380.
            startPos = childView.getRight();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while an animation runs. postInvalidate causes another draw,
        // which calls computeScroll again, so frames continue until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /** True while the right panel is slid into view. */
    public boolean isOpen() {
        return getScrollX() > 0;
    }

    /** Slides back to the first child. */
    public void close() {
        // A delta of -scrollX ends the animation at scroll 0. invalidate starts the computeScroll
        // loop.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
    }

    public interface SlideListener {
    }

    public View getRightView() {
        if (getChildCount() > 0) {
            return getChildAt(getChildCount() - 1);
        } else {
            // With no children, the layout returns itself rather than null.
            return this;
        }
    }
}
