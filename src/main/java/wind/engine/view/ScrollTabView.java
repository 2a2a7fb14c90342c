/*
 * Draws a horizontal tab strip straight onto the canvas and slides a coloured underline to the tab
 * that was touched. setTitles fixes the tab count and width. draw paints the border, the
 * separators, the centred titles and the underline at scrollX. A touch release starts a Scroller
 * from scrollX to the chosen tab's left edge, and computeScroll copies each scroller position into
 * scrollX until the animation ends. setSelectedIndex moves the underline at once with no
 * animation. selectedIndex, scrollX and tabWidth are shared by all these paths, and touchListener
 * is told about both kinds of selection change.
 */
package wind.engine.view;

import skin.EventTracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import callback.MessageHandlerCallback;

import java.util.Vector;

import base.Disposable;

import util.DensityUtil;

import wind.deposit.R;

public class ScrollTabView extends View implements Disposable {

    /**
     * Needs at least tabCount entries, because draw calls titles.get(i) for every tab index.
     */
    private Vector<String> titles;
    protected int selectedIndex = 0;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int spare = 0;
    private boolean touching;
    /**
     * Width of one tab in pixels; it stays zero until setTitles or draw runs while the view has a
     * non-zero width.
     */
    protected int tabWidth;

    private int textSize = 0;
    protected int tabCount;
    /**
     * Left edge of the underline in pixels; when no animation is running it equals selectedIndex *
     * tabWidth.
     */
    protected int scrollX = 0;
    /**
     * Inset of the underline from each side of its tab, converted from 10 dp to pixels once.
     */
    private int margin = DensityUtil.dipToPx(10.0F);

    private Drawable leftFocusDrawable = null;
    private Drawable centerFocusDrawable = null;
    MessageHandlerCallback touchListener;
    private Point downPoint = new Point();

    private Handler refreshHandler = new RefreshHandler(this);
    Scroller scroller;

    /**
     * Both constructors create the Scroller that onTouchEvent starts and computeScroll reads.
     */
    public ScrollTabView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public ScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public final void reset(int scrollToIndex) {
        selectedIndex = 0;
    }

    @Override
    public void dispose() {

    }

    /**
     * draw is overridden instead of onDraw, so this code paints the whole view each frame.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(0x00000000);

        EventTracker.loadDrawable(getResources(),
                R.drawable.speed_cycle_left_black,
                R.drawable.speed_cycle_left_white,
                "speed_cycle_left");

        EventTracker.loadDrawable(getResources(),
                R.drawable.speed_cycle_right_black,
                R.drawable.speed_cycle_right_white,
                "speed_cycle_right");
        EventTracker.loadDrawable(getResources(),
                R.drawable.speed_cycle_center_black,
                R.drawable.speed_cycle_center_white,
                "speed_cycle_center");
        // Of the six loadDrawable results, only the two focus variants are kept in fields.
        leftFocusDrawable = EventTracker.loadDrawable(getResources(),
                R.drawable.speed_cycle_left_focus_black,
                R.drawable.speed_cycle_left_focus_white,
                "speed_cycle_left_focus");
        EventTracker.loadDrawable(getResources(),
                R.drawable.speed_cycle_right_focus_black,
                R.drawable.speed_cycle_right_focus_white,
                "speed_cycle_right_focus");

        centerFocusDrawable = EventTracker.loadDrawable(getResources(),
                R.drawable.speed_cycle_center_focus_black,
                R.drawable.speed_cycle_center_focus_white,
                "speed_cycle_center_focus");

        // Text size is worked out once from the first height drawn and cached. Example: height 50
        // px gives (100 / 5) = 20 px plus 1 dp.
        if (textSize == 0) {
            textSize = ((getHeight() << 1) / 5) + DensityUtil.dipToPx(1.0F);
        }

        if (tabCount > 0) {
            // Worked out here if setTitles ran before layout gave the view a width. Example: width
            // 300 px and 3 tabs give 100 px per tab.
            if (tabWidth == 0) {
                tabWidth = getWidth() / tabCount;
            }

            // 绘制边框
            linePaint.setStyle(Paint.Style.STROKE);
            // Light grey 1.5 px stroke for the rounded outer border; the separators below reuse
            // this paint.
            linePaint.setStrokeWidth(1.5f);
            linePaint.setColor(0xffdfdfdf);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 5,
                    5,
                    linePaint);

            // Each separator sits on a tab's left edge, x = tabWidth * i, and spans the middle
            // half of the height. For i = 0 it falls on the left border.
            for (int i = 0; i < tabCount; i++) {
                float center = getHeight() / 2.0f;
                float startX = tabWidth * i;
                float startY = center - (getHeight() / 4);
                float stopX = tabWidth * i;
                float stopY = center + (getHeight() / 4);

                linePaint.setColor(0xffdfdfdf);

                canvas.drawLine(startX, startY, stopX, stopY, linePaint);

                textPaint.setColor(Color.parseColor("#999999"));
                textPaint.setTextSize(textSize);
                // x centres the measured title inside its tab. The baseline is (height - textSize)
                // / 2 + textSize - 2 dp, using integer division. Example: height 50 and textSize
                // 20 give 15 + 20 = 35 px, less 2 dp.
                canvas.drawText(titles.get(i),
                        tabWidth * i
                                + (tabWidth - textPaint.measureText(titles
                                .get(i))) / 2f,
                        (getHeight() - textSize) / 2 + textSize
                                - DensityUtil.dipToPx(2.0F), textPaint);

                textPaint.setColor(0xff000000);

            }
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(0xfffcc84b);

            // The underline is 2 dp tall and ends 1 px above the bottom edge. It runs from scrollX
            // + margin to scrollX + tabWidth - margin; with scrollX 100, tabWidth 100 and margin
            // 20 px it spans x 120 to 180.
            canvas.drawRect(scrollX + margin,
                    getHeight() - DensityUtil.dipToPx(2.0F), scrollX
                            + tabWidth - margin, getHeight() - 1, textPaint);

        }

    }

    /**
     * An empty vector sets tabCount to 0, which makes draw skip everything, and leaves tabWidth as
     * it was. tabWidth is zero here if the view has not been laid out yet.
     */
    public final void setTitles(Vector<String> titles) {
        this.titles = titles;
        tabCount = titles.size();
        if (tabCount != 0) {
            tabWidth = getWidth() / tabCount;
        }
    }

    /**
     * Sets selectedIndex back to 0 without moving scrollX, then posts an empty message to
     * refreshHandler after 20 ms.
     */
    public final void scheduleRedraw(int scrollToIndex) {

        selectedIndex = 0;
        refreshHandler
                .sendMessageDelayed(refreshHandler
                        .obtainMessage(), 20);
    }

    /**
     * No bounds check is made, and scrollX jumps straight to the tab without animating. The
     * listener gets a synthetic ACTION_UP with zero coordinates.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;

        scrollX = selectedIndex * tabWidth;
        if (touchListener != null) {
            MotionEvent event = MotionEvent.obtain(0, 0,
                    MotionEvent.ACTION_UP, 0.0f, 0.0f, 0.0f, 0.0f, 0,
                    0.0f, 0.0f, 0, 0);
            touchListener.touchEvent(this, event);
        }
        postInvalidate();
    }

    /**
     * The framework calls this while drawing. Each call with an active scroller copies its current
     * x into scrollX and invalidates, which asks for the next frame.
     */
    @Override
    public void computeScroll() {
        // 调用startScroll的时候scroller.computeScrollOffset()返回true；
        if (scroller.computeScrollOffset()) {
            // When the animation reaches its target, the listener is called with a null event.
            // This tells an animated touch selection apart from setSelectedIndex, which passes a
            // synthetic ACTION_UP.
            if (scroller.getFinalX() == scroller.getCurrX()) {
                scroller.forceFinished(true);
                if (touchListener != null) {
                    touchListener.touchEvent(this, null);
                }
            }
            scrollX = scroller.getCurrX();
            invalidate();
        }
    }

    public final void setTouchListener(MessageHandlerCallback listener) {
        touchListener = listener;
    }

    /**
     * Always returns true, even when disabled, so this view keeps receiving the rest of the
     * gesture once it has taken ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downPoint.x = (int) event.getX();
                downPoint.y = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 移动时不处理
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (tabWidth != 0) {
                    // The tab is picked from the down position, not the up position, so a drag
                    // selects the tab where the finger first landed. Example: downPoint.x 250 and
                    // tabWidth 100 give index 2, clamped into 0..tabCount-1.
                    selectedIndex = downPoint.x / tabWidth;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }

                    if (selectedIndex >= tabCount) {
                        selectedIndex = tabCount - 1;
                    }
                    // Animates over 280 ms by the distance from the current underline to the
                    // chosen tab's left edge; computeScroll applies the frames.
                    scroller.startScroll(scrollX, 0, selectedIndex * tabWidth
                            - scrollX, 0, 280);
                    postInvalidate();
                }

                touching = false;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                touching = false;
            }
        }
        return true;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }
}
