/*
 * Adds swipe-to-reveal row menus to a pull-to-refresh list: dragging a row left scrolls its
 * content to expose a strip rightViewWidth pixels wide. onInterceptTouchEvent records the down
 * point and the row it hit, moving the old row into previousView. onTouchEvent decides once per
 * gesture whether the drag is horizontal, follows the finger and on release snaps the row open or
 * shut through ScrollHandler. menuOpen, previousView and currentView carry state between gestures,
 * so an open row stays open until a later gesture closes it.
 */
package wind.deposit.push.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.blankj.utilcode.util.SizeUtils;

import ui.bell.listview.DragRefreshListView;

public class SwipeListView extends DragRefreshListView {

    /**
     * Null until the first decisive move of a gesture, then true for horizontal and false for
     * vertical; reset on every ACTION_DOWN.
     */
    public Boolean horizontalSwipe;

    public float downX, downY;

    /**
     * Width in pixels of the revealed strip; both constructors replace this initial 60 with 60dp
     * converted to pixels, and setRightViewWidth takes pixels.
     */
    public int rightViewWidth = 60;

    /**
     * When false, gestures starting on footer rows do not swipe; likewise for rows before
     * getHeaderViewsCount() when headerViewCanSwipe is false.
     */
    public boolean footerViewCanSwipe = false;
    public boolean headerViewCanSwipe = false;

    public boolean menuOpen;
    public View previousView;
    public View currentView;

    public SwipeListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        rightViewWidth = SizeUtils.dp2px(60);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = SizeUtils.dp2px(60);
    }

    /**
     * Animates the given row back to scroll 0 and clears menuOpen, but does nothing unless
     * currentView is set; each call creates its own handler.
     */
    public final void closeItem(View view) {
        if (currentView != null && view != null) {
            ScrollHandler handler = new ScrollHandler();
            Message m = handler.obtainMessage();
            m.obj = view;
            m.arg1 = view.getScrollX();
            m.arg2 = 0;
            m.sendToTarget();
            menuOpen = false;
        }
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dXDown = x - downX;
                float dYDown = y - downY;
                // Intercepts only a diagonal move of at least 5 pixels on both axes; smaller or
                // purely axial moves fall through to the superclass.
                if (Math.abs(dXDown) >= 5 && Math.abs(dYDown) >= 5) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                horizontalSwipe = null;
                downX = x;
                downY = y;
                int position = pointToPosition((int) x, (int) y);
                if (position >= 0) {
                    // pointToPosition gives an adapter position, so the first visible position is
                    // subtracted to get the child index.
                    View cView = getChildAt(position
                            - getFirstVisiblePosition());
                    previousView = currentView;
                    currentView = cView;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release on another row, or left of the open strip on the same row, closes the
                // previously open row.
                if (menuOpen
                        && (previousView != currentView || (x < getWidth()
                        - rightViewWidth))) {
                    closeItem(previousView);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        int position1 = pointToPosition((int) x, (int) y);
        // Touches outside any row go to the superclass unless the gesture has already chosen a
        // direction.
        if (position1 == ListView.INVALID_POSITION) {
            if (horizontalSwipe == null) {
                return  super.onTouchEvent(ev);
            }
        }

        // Eligibility is checked at the down point, so it depends on where the gesture started,
        // not where the finger is now.
        boolean canSwipe = footerViewCanSwipe;
        if (!canSwipe) {
            position1 = pointToPosition((int) downX, (int) downY);
            if (position1 < getCount() - getFooterViewsCount()) {
                canSwipe = true;
            }
        }
        if (canSwipe) {
            int position =  pointToPosition((int) downX, (int) downY);
            boolean canSwipe2 = headerViewCanSwipe;
            if (!canSwipe2) {
                position = pointToPosition((int) downX, (int) downY);
                if (position < 0 || position >= getHeaderViewsCount()) {
                    canSwipe2 = true;
                }
            }
            if (canSwipe2) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float dXDown = x - downX;
                        float dYDown = y - downY;
                        // Direction is fixed by the first move where the axes differ; an equal
                        // move leaves it undecided and defers to the superclass.
                        if (horizontalSwipe == null) {
                            boolean moved = false;
                            if (Math.abs(dXDown) > Math.abs(dYDown)) {
                                horizontalSwipe = true;
                                moved = true;
                            } else if (Math.abs(dXDown) < Math.abs(dYDown)) {
                                horizontalSwipe = false;
                                moved = true;
                            }
                            if (!moved) {
                                return super.onTouchEvent(ev);
                            }
                        }
                        if (horizontalSwipe) {
                            if (menuOpen && previousView != currentView) {
                                closeItem(previousView);
                            }
                            if (menuOpen && previousView == currentView) {
                                // Starting from an open row, the drag is offset by the strip
                                // width; e.g. with width 180 a rightward move of 60 gives -120,
                                // scrolling the row to 120.
                                dXDown -= rightViewWidth;
                            }

                            // Clamps the scroll to 0..rightViewWidth: leftward drags within the
                            // strip track the finger, further ones pin it fully open, rightward
                            // ones close it.
                            if (dXDown <= 0 && dXDown >= -rightViewWidth) {
                                if (currentView != null) {
                                    currentView.scrollTo((int) -dXDown, 0);
                                }
                            } else if (dXDown <= 0) {
                                if (currentView != null) {
                                    currentView.scrollTo(rightViewWidth, 0);
                                }
                            } else if (dXDown > 0) {
                                if (currentView != null) {
                                    currentView.scrollTo(0, 0);
                                }
                            }
                            // Clearing pressed and selected state keeps the row from showing a
                            // press highlight while it slides.
                            if (currentView != null) {
                                currentView.setPressed(false);
                                setPressed(false);
                                currentView.setSelected(false);
                            }
                            return true;
                        } else {
                            if (menuOpen) {
                                closeItem(previousView);
                            }
                            return super.onTouchEvent(ev);
                        }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        return super.onTouchEvent(ev);
                }
                if (currentView != null) {
                    currentView.setPressed(false);
                    setPressed(false);
                    currentView.setSelected(false);
                }
                // On release any previously open row is closed first, then the current row is
                // snapped.
                if (menuOpen) {
                    closeItem(previousView);
                }
                if (horizontalSwipe != null && horizontalSwipe) {
                    // Opening needs a leftward drag of more than half the strip; e.g. width 180
                    // needs more than 90 pixels, otherwise the row snaps shut.
                    if (downX - x > (rightViewWidth / 2)) {
                        if (currentView != null) {
                            ScrollHandler handler = new ScrollHandler();
                            Message m = handler.obtainMessage();
                            m.obj = currentView;
                            m.arg1 = currentView.getScrollX();
                            m.arg2 = rightViewWidth;
                            m.sendToTarget();
                            menuOpen = true;
                        }
                    } else {
                        closeItem(currentView);
                    }
                    return true;
                } else {
                    return super.onTouchEvent(ev);
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    @SuppressLint("HandlerLeak")
    public class ScrollHandler extends Handler {

        public View scrollView;
        public int currentX;
        public int targetX;
        public int stepSize = 0;

        public boolean scrolling = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // stepSize 0 marks an idle handler, so only then is the incoming message read as a new
            // request.
            if (stepSize == 0) {
                if (scrolling) {
                    return;
                }
                scrolling = true;
                scrollView = (View) msg.obj;
                currentX = msg.arg1;
                targetX = msg.arg2;
                int dis = targetX - currentX;
                // Each step is a fifth of the distance, truncated; e.g. from 0 to 180 the step is
                // 36, while distances under 10 pixels jump straight to the target.
                stepSize = (int) (10 * dis * 1.0 / 50);
                if (stepSize < 0 && stepSize > -1) {
                    stepSize = -1;
                } else if (stepSize > 0 && stepSize < 1) {
                    stepSize = 1;
                }
                if (Math.abs(dis) < 10) {
                    scrollView.scrollTo(targetX, 0);
                    scrolling = false;
                    stepSize = 0;
                    return;
                }
            }

            boolean complete = false;
            currentX += stepSize;
            // Passing the target ends the run by pinning currentX to it; an exact hit takes one
            // more tick, e.g. steps of 36 reach 180 on the fifth tick and finish on the sixth.
            if ((stepSize > 0 && currentX > targetX)
                    || (stepSize < 0 && currentX < targetX)) {
                complete = true;
                currentX = targetX;
            }
            scrollView.scrollTo(currentX, 0);
            invalidate();
            if (!complete) {
                sendEmptyMessageDelayed(0, 10);
            } else {
                // Resetting stepSize returns the handler to idle so the next message starts a
                // fresh animation.
                scrolling = false;
                stepSize = 0;
            }
        }

    }

    public void setFooterViewCanSwipe(boolean footerViewCanSwipe) {
        this.footerViewCanSwipe = footerViewCanSwipe;
    }

    public void setHeaderViewCanSwipe(boolean headerViewCanSwipe) {
        this.headerViewCanSwipe = headerViewCanSwipe;
    }

    public void setRightViewWidth(int rightViewWidth) {
        this.rightViewWidth = rightViewWidth;
    }
}
