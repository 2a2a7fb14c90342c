package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Full-width screens side by side, paged by a horizontal swipe; the listener hears the index of
 * the screen that comes to rest.
 */
public class UIScrollLayout extends ViewGroup {
    /** Told the index of the screen now shown. */
    public interface OnScreenChangeListener {
        void onScreenChange(int currentIndex);
    }

    private final Scroller scroller;
    private OnScreenChangeListener listener;
    /** The dots that show which screen is current, if any. */
    UIScrollRoundPoint indicator;
    private int currentScreen;
    private float downX;

    public UIScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /** Back to the first screen, scrolling there when animate is set. */
    public void toLeftView(boolean animate) {
        snapToScreen(0, animate);
    }

    public void snapToScreen(int index, boolean animate) {
        int target = Math.max(0, Math.min(getChildCount() - 1, index));
        int dx = target * getWidth() - getScrollX();
        if (animate) {
            scroller.startScroll(getScrollX(), 0, dx, 0, 300);
            invalidate();
        } else {
            scrollTo(target * getWidth(), 0);
        }
        if (target != currentScreen || !animate) {
            currentScreen = target;
            if (indicator != null) {
                indicator.invalidate();
            }
            if (listener != null) {
                listener.onScreenChange(target);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) (currentScreen * getWidth() + downX - event.getX()), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getX() - downX;
                int next = currentScreen;
                if (moved < -getWidth() / 4f) {
                    next++;
                } else if (moved > getWidth() / 4f) {
                    next--;
                }
                snapToScreen(next, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
