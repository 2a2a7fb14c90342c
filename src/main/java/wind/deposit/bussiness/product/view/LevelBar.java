/*
 * Five-icon rating bar. onDraw paints count active icons followed by inactive ones, left to right,
 * each centred vertically, and spaces them by the active icon's width. onMeasure sizes the width
 * to fit the five icons unless the width is exact. setCount stores the count and requests a
 * redraw.
 */
package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import wind.deposit.R;

public class LevelBar extends View {
    public Bitmap activeBitmap;
    public Bitmap inactiveBitmap;
    public Paint paint;
    public int count;

    public LevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.product_level_yellow);
        inactiveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.product_level_gray);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int hei = getHeight();

        // Drawing starts 10px from the left and ignores padding. With 30px icons they land at x =
        // 10, 50, 90, 130, 170, and count 3 turns the first three active.
        int left = 10;
        for (int i = 0; i < 5; i++) {
            // count above 5 shows all five icons as active; count 0 or below shows all as
            // inactive.
            if (i < count) {
                canvas.drawBitmap(activeBitmap, left, (hei - activeBitmap.getHeight()) / 2, paint);
            } else {
                canvas.drawBitmap(inactiveBitmap, left, (hei - inactiveBitmap.getHeight()) / 2, paint);
            }
            left += activeBitmap.getWidth() + 10;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int wid = MeasureSpec.getSize(widthMeasureSpec);
        int hei = MeasureSpec.getSize(heightMeasureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            // The 60px covers the 10px lead, the four 10px gaps and 10px after the last icon, so
            // the view fits 10 + 5w + 40 plus trailing room.
            wid = getPaddingLeft() + activeBitmap.getWidth() * 5 + 60 + getPaddingRight();
        }
        setMeasuredDimension(wid, hei);
    }

    public void setCount(int count) {
        this.count = count;
        // postInvalidate lets the count be set from a non-UI thread.
        postInvalidate();
    }
}
