/*
 * Shows a popup list that draws itself on a canvas and is added as its own window through
 * WindowManager. showPopWindow posts to a handler that adds the view and runs a Scroller from 0 to
 * 100 over 600 ms. computeScroll copies the scroller's x into alphaValue, which onDraw uses to
 * fade in a dimmed backdrop, a rounded box with an arrow, a highlight behind the selected row and
 * the row text. A release on a row stores its index as the view's tag, notifies the touch listener
 * and starts closePopWindow, whose fade back to 0 ends in dispose removing the window. setItem
 * must come before showing, since drawing and touch handling read items and the row geometry.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.blankj.utilcode.util.SizeUtils;

import app.callback2.Callback2;

import util.DensityUtil;

import listener.TouchEventListener;

import wind.deposit.R;

public class PopListView extends FrameLayout {
    public final int offsetW = 10;
    private int offX;
    private int offY;
    /**
     * Vertical gap between offY and the top of the first row.
     */
    public int offSet = SizeUtils.dp2px(15);
    private Paint paint = new Paint();
    private WindowManager.LayoutParams mWindowParams;
    private WindowManager mWindowManager;
    private String[] items;
    private int rowWidth;
    private int rowHeight;
    private Scroller mScroller;
    /**
     * Index of the highlighted row; -1 means none, as set by the noSave constructor.
     */
    public int selectLine = 0;
    // Animated from 0 to 100 by the scroller and used as the alpha percentage
    private int alphaValue = 0;
    private boolean isShowing;
    public final int bgColor = 0xff000000;
    private boolean isLeft;
    /**
     * Static, so every instance shares one drawable, loaded by whichever constructor runs first.
     */
    private static NinePatchDrawable ICON_FOCUS;
    public final int sepC = 0xff808080;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) getContext().getSystemService(
                        Context.WINDOW_SERVICE);
                mWindowParams = new WindowManager.LayoutParams();
            }
            mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            mWindowParams.x = 0;
            mWindowParams.y = 0;
            mWindowParams.flags = 64;
            mWindowParams.format = PixelFormat.TRANSLUCENT;
            mWindowParams.windowAnimations = 0;
            // If addView throws, the method returns before isShowing is set or the fade starts, so
            // the popup stays closed.
            try {
                mWindowManager.addView(PopListView.this, mWindowParams);
            } catch (Exception e) {
                return;
            }
            isShowing = true;
            // setItem already created a scroller; a new one is needed here only after dispose
            // cleared it.
            if (mScroller == null)
                mScroller = new Scroller(getContext());
            // Fade in
            mScroller.startScroll(0, 0, 100, 0, 600);
            invalidate();
        }
    };

    private Rect rect = new Rect();

    public int offTextY = 6;

    private Rect sepRect;

    private TouchEventListener touchEventListener;

    public PopListView(Context context) {
        super(context);
        paint.setTextSize(DensityUtil.dipToPx(14.0F));
        paint.setAntiAlias(true);
        setWillNotDraw(false);
        if (ICON_FOCUS == null) {
            ICON_FOCUS = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.buddy_btn_press);
        }
    }

    /**
     * Used as the box corner radius and also as the arrow's height and half-width.
     */
    private final int roundH = SizeUtils.dp2px(10);
    public final Path path = new Path();

    private void drawBG(Canvas canvas) {
        // Maps alphaValue 0..100 to 0..255, e.g. 50 gives 127 and 100 gives 255.
        int alpha = (int) (alphaValue * 2.55);
        int arrayLeft = 0;
        // With rowWidth 400, roundH 30 and offX 0, a left arrow starts at 50, while a right arrow
        // starts at 400 - 50 - 60 = 290 and ends an eighth from the right edge at 350.
        if (isLeft) {
            arrayLeft = offX + rowWidth / 8;
        } else {
            arrayLeft = offX + rowWidth - rowWidth / 8 - (2 * roundH);
        }
        paint.setColor(bgColor);
        paint.setAlpha(alpha);
        // The box starts roundH below offY to leave room for the arrow above it, and its bottom
        // covers offSet, all rows and another 5 dp.
        canvas.drawRoundRect(new RectF(offX, offY + roundH, offX + rowWidth, offY + rowHeight * items.length + offSet + SizeUtils.dp2px(5)), roundH, roundH, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xff888888);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(new RectF(offX, offY + roundH, offX + rowWidth, offY + rowHeight * items.length + offSet + SizeUtils.dp2px(5)), roundH, roundH, paint);

        // Arrow pointing up from the top edge of the box
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        paint.setAlpha(alpha);
        path.moveTo(arrayLeft, offY + roundH);
        path.lineTo(arrayLeft + roundH, offY + roundH - roundH);
        path.lineTo(arrayLeft + 2 * roundH, offY + roundH);
        path.close();
        paint.setAlpha(alpha);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xff888888);
        paint.setAlpha(alpha);
        canvas.drawLine(arrayLeft, offY + roundH, arrayLeft + roundH, offY + roundH - roundH, paint);
        canvas.drawLine(arrayLeft + roundH, offY + roundH - roundH, arrayLeft + roundH * 2, offY + roundH, paint);

        // Cover the box border under the arrow
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        // Same triangle shifted down by the 3 px stroke width, so its fill hides the box border
        // under the arrow base while the two arrow edges stay visible.
        path.moveTo(arrayLeft, offY + roundH + 3);
        path.lineTo(arrayLeft + roundH, offY + roundH - roundH + 3);
        path.lineTo(arrayLeft + 2 * roundH, offY + roundH + 3);
        path.close();
        paint.setColor(bgColor);
        paint.setAlpha(alpha);
        canvas.drawPath(path, paint);
        // Leaves the paint in FILL style with zero stroke width for the drawing that follows in
        // onDraw.
        paint.setStrokeWidth(0);
    }

    public void callBackListener(MotionEvent event) {
        if (touchEventListener != null)
            touchEventListener.touchEvent(this, event);
    }

    /**
     * Does nothing unless shown; the close listener runs as the fade starts, before dispose
     * removes the window.
     */
    public void closePopWindow() {
        if (isShowing) {
            // Fade out; the view is removed once the scroll reaches 0
            mScroller.startScroll(100, 0, -100, 0, 500);
            isShowing = false;
            postInvalidate();
            if (popListCloseListener != null) {
                popListCloseListener.execute();
            }
        }
    }

    /**
     * Called by the framework and also at the start of onDraw, so alphaValue follows the scroller
     * on each frame.
     */
    @Override
    public void computeScroll() {
        if (mScroller == null)
            return;
        if (mScroller.computeScrollOffset()) {
            int movedValue = mScroller.getCurrX();
            alphaValue = movedValue;
            // A fade-out that reached 0 removes the window instead of redrawing.
            if (movedValue == mScroller.getFinalX()
                    && mScroller.getFinalX() == 0 && !isShowing) {
                mScroller.forceFinished(true);
                dispose();
                return;
            }
            // Forcing the finished show fade to finish makes isFinished true, which onTouchEvent
            // needs before it will select rows.
            if (movedValue == mScroller.getFinalX() && isShowing)
                mScroller.forceFinished(true);
            invalidate();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is consumed; only a Back press closes the popup.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            closePopWindow();
        }
        return true;
    }

    /**
     * Clearing mScroller makes computeScroll return early until setItem or the next show creates a
     * new one.
     */
    public void dispose() {
        isShowing = false;
        if (mWindowManager != null)
            mWindowManager.removeView(this);
        mWindowManager = null;
        mWindowParams = null;
        mScroller = null;
    }

    public boolean isOpen() {
        return isShowing;
    }

    @Override
    public void onDraw(Canvas canvas) {
        computeScroll();
        if (items == null)
            return;
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.FILL);
        // d runs 0..255; the full-view backdrop below uses half of it, e.g. 127 when fully shown.
        double d = alphaValue * 2.55;
        paint.setAlpha((int) (d / 2));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(rect, paint);
        drawBG(canvas);
        // Top of the current row, advanced by rowHeight on each pass.
        int offReset = offSet+offY;
        for (int i = 0; i < items.length; i++, offReset += rowHeight) {
            if (i == selectLine) {
                // Highlight is inset 10 px at the sides and 4 px at the top, and stops offTextY /
                // 2 above the row bottom.
                rect.set(10 + offX, 4 + offReset, offX + rowWidth
                        - 10, offReset + rowHeight - offTextY / 2);
                ICON_FOCUS.setBounds(rect);
                ICON_FOCUS.setAlpha((int) (d));
                ICON_FOCUS.draw(canvas);
            }
            paint.setColor(Color.WHITE);
            paint.setAlpha((int) (d));
            paint.setStyle(Paint.Style.FILL);
            // Text is centred horizontally; the baseline centres the text height in the row and
            // adds 0.9 of the size as an ascent, e.g. rowHeight 60 and size 42 give 9 + 37.8 - 3 +
            // 2 = 45.8 below the row top.
            canvas.drawText(items[i], (rowWidth - paint.measureText(items[i])) / 2 + offX,
                    ((rowHeight - paint.getTextSize()) / 2) + offReset
                            + paint.getTextSize() * 9 / 10 - offTextY / 2 + 2,
                    paint);
            // Separators appear only in noSave mode while no row is selected, and never below the
            // last row.
            if (noNeedSaveIndex && selectLine < 0 && i != items.length - 1) {
                if (sepRect == null) {
                    sepRect = new Rect(offX + 10, offReset + rowHeight - 1, offX + rowWidth - 10, offReset + rowHeight + 1);
                } else {
                    sepRect.left = offX + 10;
                    sepRect.top = offReset + rowHeight - 1;
                    sepRect.right = offX + rowWidth - 10;
                    sepRect.bottom = offReset + rowHeight + 1;
                }
                paint.setColor(sepC);
                // Peaks at alpha 46 when alphaValue is 100.
                paint.setAlpha((int) (alphaValue * 0.46));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(sepRect, paint);
            }
        }
    }

    public boolean iscancel = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are swallowed while a fade is running, so a row cannot be picked during the show
        // or close animation.
        // A press swallowed this way marks the gesture as cancelled, so its release picks nothing.
        if (mScroller != null && !mScroller.isFinished()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                iscancel = true;
            return true;
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A press inside the rows picks row (y - offSet - offY) / rowHeight, e.g. offSet 45, offY
        // 100, rowHeight 60 and y 230 give 85 / 60 = 1.
        if (action == MotionEvent.ACTION_DOWN) {
            iscancel = false;
            if (x >= offX && x <= offX + rowWidth) {
                if (y >= offSet + offY && y <= (offSet + offY) + rowHeight * items.length) {
                    selectLine = (int) ((event.getY() - offSet-offY) / rowHeight);
                    // A press exactly on the bottom edge yields items.length, so it is clamped to
                    // the last row.
                    if (selectLine >= items.length)
                        selectLine = items.length - 1;
                    postInvalidate();
                    return true;
                }
            }
            // A press outside the rows cancels the gesture; its release closes the popup without a
            // callback.
            iscancel = true;
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (iscancel) {
                closePopWindow();
                return true;
            }
            // The chosen index travels to the listener as this view's tag.
            setTag(selectLine);
            callBackListener(event);
            closePopWindow();
            // In noSave mode the selection is cleared so the next opening shows no highlight.
            if(noNeedSaveIndex) selectLine = -1;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Dragging outside the view's bounds cancels the gesture, so the release picks
            // nothing.
            if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
                postInvalidate();
                iscancel = true;
            }
            return true;
        }
        return true;
    }

    /**
     * Each call replaces the scroller, dropping any fade in progress.
     */
    public void setItem(String[] items, int rowWidth, int rowHeight, int offX, int offY, boolean isLeft) {
        this.items = items;
        this.rowWidth = rowWidth;
        this.rowHeight = rowHeight;
        this.offX = offX;
        this.offY = offY;
        this.isLeft = isLeft;
        mScroller = new Scroller(getContext());
    }

    private Callback2 popListCloseListener;

    public void setPopListCloseListener(Callback2 popListCloseListener) {
        this.popListCloseListener = popListCloseListener;
    }

    public void setTouchListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    /**
     * The window is added later, when the handler processes the message on the looper it was
     * created on.
     */
    public void showPopWindow() {
        handler.sendMessage(handler.obtainMessage());
    }

    private boolean noNeedSaveIndex;
    /**
     * Starts with no selected row; in this mode the selection also resets to -1 after each pick.
     */
    public PopListView(Context context,boolean noSave) {
        super(context);
        paint.setTextSize(DensityUtil.dipToPx(14.0F));
        paint.setAntiAlias(true);
        noNeedSaveIndex = noSave;
        selectLine = -1;
        if (ICON_FOCUS == null) {
            ICON_FOCUS = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.buddy_btn_press);
        }
        setWillNotDraw(false);
    }
}
