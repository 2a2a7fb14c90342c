/*
 * A checkable button that draws one extra drawable at a spot chosen by the bit flags in
 * buttonImageSite, and can send taps on that drawable to a separate listener. onDraw works out the
 * drawable's bounds from the flags, the image size and btnDrawablePadding. When includeBtnSize is
 * set, the getCompoundPadding overrides reserve room for the image. onTouchEvent records the touch
 * point and posts handler message 100002, and performClick uses it together with message 100001 to
 * accept only quick, non-repeated taps.
 */
package wind.deposit.bussiness.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.ResourceUtils;

/**
 * 类说明：带文本的定制button图片
 */

public class ImageTextView extends AppCompatButton implements Checkable, View.OnClickListener {

    /**
     * Kept so that a filter set before a drawable exists, or before a drawable is swapped, is
     * reapplied by setButtonDrawable.
     */
    public ColorFilter colorFilter;
    public Drawable buttonDrawable;
    public OnCheckedChangeListener checkedChangeListener;
    public boolean checked;
    public Button.OnClickListener clickListener;


    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setButtonImageWidth(int buttonImageWidth) {
        this.buttonImageWidth = buttonImageWidth;
        updateMinimumSize();
        invalidate();
    }

    public void setButtonImageHeight(int buttonImageHeight) {
        this.buttonImageHeight = buttonImageHeight;
        updateMinimumSize();
        invalidate();
    }


    /**
     * The view's minimum size follows the image size from the getters; in WRAP_CONTENT mode that
     * is the drawable's intrinsic size.
     */
    public final void updateMinimumSize() {
        int minWidth = getButtonImageWidth();
        int minHeight = getButtonImageHeight();
        setMinWidth(minWidth);
        setMinHeight(minHeight);
    }


    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable buttonDrawable = this.buttonDrawable;
        // setState returns true only when the drawable's look changed, so the view redraws only
        // then.
        if (buttonDrawable != null && buttonDrawable.isStateful() && buttonDrawable.setState(getDrawableState())) {
            invalidateDrawable(buttonDrawable);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return ImageTextView.class.getName();
    }

    //text左右icon padding
    public void setBtnDrawablePadding(int padding) {
        btnDrawablePadding = padding;
    }

    public int getBtnDrawablePadding() {
        return btnDrawablePadding;
    }


    public void setColorFilter(int color) {
        setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        if (buttonDrawable != null) {
            // mutate gives this drawable its own state, so the filter does not tint other
            // drawables loaded from the same resource.
            buttonDrawable = buttonDrawable.mutate();
            buttonDrawable.setColorFilter(colorFilter);
        }
    }


    /**
     * Set the button image to a given drawable, identified by its resource id.
     *
     * @param resid the resource id of the drawable to use as the button image
     */
    public void setButtonDrawable(int resid) {
        // A resource id of 0 clears the image.
        setButtonDrawable(resid != 0 ? ResourceUtils.getDrawable(resid) : null);
    }

    public Drawable getButtonDrawable() {
        return buttonDrawable;
    }


    /**
     * Read once when the class loads; performClick counts a press as a tap only within this
     * window.
     */
    public static final long longPressTimeout = ViewConfiguration.getLongPressTimeout();

    public int btnDrawablePadding;


    /**
     * -1表示使用控件测量的大小,-2:表示使用Drawable固有的大小,其它:具体值
     */
    public int buttonImageWidth;
    /**
     * Height uses the same -1, -2 or fixed-size meaning as the width; the default 0 gives a
     * zero-size image until it is set.
     */
    public int buttonImageHeight;
    /**
     * Last touch point in view coordinates, written by onTouchEvent and reset to -1 after a click
     * is handled.
     */
    public int touchX = -1;
    public int touchY = -1;
    public int buttonImageSite;
    public boolean includeBtnSize;


    /**
     * @param site 0:不设置,
     *             1:左边(居中),
     *             2:右边(居中),
     *             4:上面(居中),
     *             8:下面(居中),
     *             16:右下角，
     *             32:文本第一行的右边
     *             在includeBtnSize为true时，会自动设置文字的padding
     */
    public void setButtonImageSite(int site) {
        // Only redraws; compound padding for the new site applies when the text is next laid out.
        buttonImageSite = site;
        invalidate();
    }


    public int getButtonImageWidth() {
        // Any value other than WRAP_CONTENT is returned unchanged, so 0 or a fixed size wins, and
        // -1 is returned until onMeasure replaces it.
        if (buttonImageWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return buttonImageWidth;
        } else {
            return buttonDrawable != null ? buttonDrawable.getIntrinsicWidth() : 0;
        }
    }

    public int getButtonImageHeight() {
        if (buttonImageHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return buttonImageHeight;
        } else {
            return buttonDrawable != null ? buttonDrawable.getIntrinsicHeight() : 0;
        }
    }


    public void setButtonDrawable(Drawable dr) {
        if (buttonDrawable != dr) {
            if (buttonDrawable != null) {
                // Detaching the old drawable keeps its animations from invalidating or scheduling
                // on this view.
                buttonDrawable.setCallback(null);
                unscheduleDrawable(buttonDrawable);
            }

            buttonDrawable = dr;

            if (dr != null) {
                dr.setCallback(this);
                if (dr.isStateful()) {
                    dr.setState(getDrawableState());
                }
                // The new drawable takes on this view's visibility and current state, so it shows
                // correctly without waiting for a state change.
                dr.setVisible(getVisibility() == VISIBLE, false);
                updateMinimumSize();
            }

            // Runs after the swap, so the stored filter, possibly null, is applied to the new
            // drawable.
            setColorFilter(colorFilter);
        }
        invalidate();
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == buttonDrawable;
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(ImageTextView imageTextView, boolean isChecked);
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setIsIncludeBtnSize(boolean flag) {
        includeBtnSize = flag;

    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so the listener is not called twice.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(this, this.checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }


    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };


    @Override
    public void onClick(View v) {

    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (buttonDrawable != null) buttonDrawable.jumpToCurrentState();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Drawable buttonDrawable = this.buttonDrawable;
        if (buttonDrawable != null) {
            final int buttonWidth = getButtonImageWidth();
            final int buttonHeight = getButtonImageHeight();
            int left, right, top, bottom;
            left = 0;
            right = 0;
            top = 0;
            bottom = 0;
            // The flags are checked in order, and later ones overwrite left or top. Flags 1 and 4
            // offset by the padding from the left and top edges; 2 and 8 align to the right and
            // bottom edges minus the padding. Centring on the other axis applies only when a flag
            // is set alone, and with site 0 the image stays at the top-left corner. Example with
            // width 200, height 60, a 20 by 20 image and padding 4: site 2 gives bounds
            // 176,20,196,40, and site 10 gives left 176, top 36.
            if ((buttonImageSite & 1) != 0) {

                if (buttonImageSite == 1) {
                    top = (getHeight() - buttonHeight) / 2;
                }
                left += btnDrawablePadding;
            }
            if ((buttonImageSite & 2) != 0) {
                left = getWidth() - buttonWidth;
                if (buttonImageSite == 2) {
                    top = (getHeight() - buttonHeight) / 2;
                }
                left -= btnDrawablePadding;
            }


            if ((buttonImageSite & 4) != 0) {
                if (buttonImageSite == 4) {
                    left = (getWidth() - buttonWidth) / 2;
                }
                top += btnDrawablePadding;
            }
            if ((buttonImageSite & 8) != 0) {
                top = getHeight() - buttonHeight;
                if (buttonImageSite == 8) {
                    left = (getWidth() - buttonWidth) / 2;
                }
                top -= btnDrawablePadding;
            }
            // Flag 16 pins the image to the bottom-right corner with no padding, overriding flags
            // 1 to 8.
            if ((buttonImageSite & 16) != 0) {
                left = getWidth() - buttonWidth;
                top = getHeight() - buttonHeight;
            }
            if ((buttonImageSite & 32) != 0) {

                Layout layout = getLayout(); // Layout the text is using for drawing
                // Only the first line is used, so with wrapped text the image follows the end of
                // line one and is centred vertically in the whole view.
                float textRight = layout.getLineRight(0);
                // The layout's x is measured from the left compound padding, where the text starts.
                left = (int) (getCompoundPaddingLeft() + textRight + btnDrawablePadding);
                top = (getHeight() - buttonHeight) / 2;
            }

            right = left + buttonWidth;
            bottom = top + buttonHeight;
            buttonDrawable.setBounds(left, top, right, bottom);
        }

        if (buttonDrawable != null) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            // The canvas reaching onDraw is already shifted by the scroll; translating back keeps
            // the image fixed in the view while the text scrolls, and the second translate
            // restores the canvas.
            if (scrollX == 0 && scrollY == 0) {
                buttonDrawable.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                buttonDrawable.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }

    }

    @Override
    public int getCompoundPaddingRight() {
        int padding = super.getCompoundPaddingRight();
        // Width is reserved only for side placements; when 4 or 8 is also set, the image sits
        // above or below the text and adds no width.
        if (includeBtnSize) {
            if ((buttonImageSite & 2) != 0 || (buttonImageSite & 32) != 0) {
                if ((buttonImageSite & 4) == 0 && (buttonImageSite & 8) == 0) {
                    padding += getButtonImageWidth();
                }
            }
        }
        // Flag 32 always adds btnDrawablePadding on the right, whether or not includeBtnSize is
        // set, matching the gap onDraw leaves after the first line.
        if ((buttonImageSite & 32) != 0) {
            padding += getBtnDrawablePadding();
        }
        return padding;
    }

    @Override
    public int getCompoundPaddingLeft() {
        int padding = super.getCompoundPaddingLeft();
        if (includeBtnSize) {
            if ((buttonImageSite & 1) != 0) {
                if ((buttonImageSite & 4) == 0 && (buttonImageSite & 8) == 0) {
                    padding += getButtonImageWidth();
                }
            }
        }


        return padding;
    }


    @Override
    public int getCompoundPaddingTop() {
        int padding = super.getCompoundPaddingTop();
        if (includeBtnSize) {
            if ((buttonImageSite & 4) != 0) {
                padding += getButtonImageHeight();
            }
        }
        return padding;
    }

    @Override
    public int getCompoundPaddingBottom() {
        int padding = super.getCompoundPaddingBottom();
        if (includeBtnSize) {
            if ((buttonImageSite & 8) != 0) {
                padding += getButtonImageHeight();
            }
        }
        return padding;
    }

    @Override
    public boolean performClick() {
        // Message 100001 is a 50 ms guard: a second performClick inside that window returns false,
        // so when one release produces several click calls, only the first runs.
        if (getHandler().hasMessages(100001)) {
            return false;
        } else {
            getHandler().sendEmptyMessageDelayed(100001, 50);
            // Message 100002 is posted on ACTION_DOWN and is not removed on release, so it is
            // still pending only for a press shorter than the long-press timeout; longer or
            // cancelled presses return false.
            if (getHandler().hasMessages(100002)) {
                boolean handled = false;
                // Taps inside the drawable's last drawn bounds go only to clickListener; all other
                // taps fall back to the normal click handling.
                if (clickListener != null && buttonDrawable != null && buttonDrawable.getBounds().contains(touchX, touchY)) {
                    clickListener.onClick(this);
                    handled = true;
                }
                if (!handled) {
                    handled = super.performClick();
                }
                // Resetting the point means a later click without a fresh touch does not reuse an
                // old point.
                touchX = touchY = -1;
                return handled;
            } else {
                return false;
            }
        }
    }


    public void setDrawableClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Registering this view, whose onClick is empty, as its own click listener makes it
        // clickable, so touches reach performClick.
        if (!this.hasOnClickListeners()) {
            this.setOnClickListener(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        boolean handled = super.onTouchEvent(event);

        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            getHandler().sendEmptyMessageDelayed(100002, longPressTimeout);
        } else if (MotionEvent.ACTION_UP == event.getAction() && handled) {
            handled = performClick();
        } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
            getHandler().removeMessages(100002);
        }
        // With a drawable listener set, every event is reported as consumed, so the view keeps
        // receiving the whole gesture.
        return clickListener != null || handled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // MATCH_PARENT is replaced by the first measured size and kept, so later size changes no
        // longer affect the image.
        if (buttonImageWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            buttonImageWidth = getMeasuredWidth();
        }
        if (buttonImageHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            buttonImageHeight = getMeasuredHeight();
        }
    }


}
