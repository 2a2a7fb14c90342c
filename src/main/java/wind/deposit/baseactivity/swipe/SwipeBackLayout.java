package wind.deposit.baseactivity.swipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content and lets the user drag it away from a tracked edge; released past
 * a third of the width, the content slides out and the activity finishes.
 * Edge flags: 1 left, 2 right (as ViewDragHelper's EDGE_LEFT/EDGE_RIGHT).
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private int edgeFlags = ViewDragHelper.EDGE_LEFT;
    private int scrimColor = 0x99000000;
    private Drawable shadowLeft;
    private Drawable shadowRight;
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    public void setShadow(Drawable shadow, int edgeFlag) {
        if ((edgeFlag & ViewDragHelper.EDGE_LEFT) != 0) shadowLeft = shadow;
        else if ((edgeFlag & ViewDragHelper.EDGE_RIGHT) != 0) shadowRight = shadow;
        invalidate();
    }

    /** Moves the decor view's content into this layout and this layout into the decor view. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == content && contentLeft != 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            Drawable shadow = contentLeft > 0 ? shadowLeft : shadowRight;
            if (shadow != null) {
                int w = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth() : 0;
                if (contentLeft > 0) shadow.setBounds(child.getLeft() - w, child.getTop(), child.getLeft(), child.getBottom());
                else shadow.setBounds(child.getRight(), child.getTop(), child.getRight() + w, child.getBottom());
                shadow.draw(canvas);
            }
            float opacity = 1f - Math.abs(contentLeft) / (float) Math.max(1, getWidth());
            int alpha = (int) (((scrimColor & 0xff000000) >>> 24) * opacity);
            canvas.save();
            if (contentLeft > 0) canvas.clipRect(0, 0, child.getLeft(), getHeight());
            else canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
            canvas.drawColor(alpha << 24 | (scrimColor & 0xffffff));
            canvas.restore();
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content && (dragHelper.isEdgeTouched(edgeFlags, pointerId));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((edgeFlags & ViewDragHelper.EDGE_LEFT) != 0) return Math.min(child.getWidth(), Math.max(left, 0));
            if ((edgeFlags & ViewDragHelper.EDGE_RIGHT) != 0) return Math.min(0, Math.max(left, -child.getWidth()));
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            invalidate();
            if (Math.abs(left) >= changedView.getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = 0;
            if (contentLeft > 0 && (xvel > 0 || contentLeft > width / 3)) left = width;
            else if (contentLeft < 0 && (xvel < 0 || -contentLeft > width / 3)) left = -width;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
