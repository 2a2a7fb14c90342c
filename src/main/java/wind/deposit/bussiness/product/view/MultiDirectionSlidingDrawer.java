package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * The ranking's category panel: it slides down over the list to open and back up to close, with
 * a dimmed backdrop while needDrawBG is set. Taps that arrive while it slides are for the caller to
 * ignore (isMoving).
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {
    private static final int DURATION = 300;
    private static final int DIM = Color.argb(0x80, 0, 0, 0);

    public boolean opened = false;
    public boolean moving = false;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isMoving() {
        return moving;
    }

    public void setNeedDrawBG(boolean needDrawBG) {
        setBackgroundColor(needDrawBG ? DIM : Color.TRANSPARENT);
    }

    public void animateOpen() {
        opened = true;
        setVisibility(VISIBLE);
        slide(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0), VISIBLE);
    }

    public void animateClose() {
        opened = false;
        slide(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1), GONE);
    }

    private void slide(Animation animation, final int endVisibility) {
        moving = true;
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                moving = false;
                setVisibility(endVisibility);
            }
        });
        startAnimation(animation);
    }
}
