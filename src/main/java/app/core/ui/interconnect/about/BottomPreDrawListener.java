package app.core.ui.interconnect.about;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import wind.deposit.bussiness.interconnect.about.AboutActivity;

/**
 * Before the first draw, pushes the bottom block (filing, company) down to the bottom of the
 * screen when the content above leaves room.
 */
public class BottomPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final AboutActivity activity;
    public final LinearLayout layout;

    public BottomPreDrawListener(AboutActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        View parent = (View) layout.getParent();
        int gap = parent == null ? 0 : parent.getHeight() - parent.getPaddingBottom() - layout.getBottom();
        if (gap > 0 && layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).topMargin += gap;
            layout.requestLayout();
            return false;
        }
        return true;
    }
}
