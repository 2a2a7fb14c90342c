package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One dot per screen of a UIScrollLayout, the shown screen's dot highlighted. */
public class UIScrollRoundPoint extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private UIScrollLayout layout;

    public UIScrollRoundPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the layout's screens: the layout redraws these dots when its screen changes. */
    public void setLayout(UIScrollLayout scrollLayout) {
        this.layout = scrollLayout;
        scrollLayout.indicator = this;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        int current = layout.getCurrentScreen();
        int count = layout.getChildCount();
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float start = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFF9C18 : 0xFFCCCCCC);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
