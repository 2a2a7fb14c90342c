/*
 * Holds the data, colours and animation state the owning view sets, and turns them into arcs on
 * each draw. onSizeChanged must run before draw, because while the oval is empty draw paints
 * nothing.
 */
package ui.piechart.pie;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Ring chart: each value takes its share of 360 degrees, arcs are parted by a small gap, and while
 * animating only the first progress percent is drawn in the data colours, the rest in the
 * animation colour (nothing when that colour is transparent).
 */
public class PieRectImpl implements PieRect {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float gap;
    private float strokeWidth;
    private float[] data = new float[0];
    private int[] colors = new int[0];
    private float progress = -1.0F;
    private int animColor;

    public PieRectImpl(int strokeWidth, int gap) {
        this.strokeWidth = strokeWidth;
        this.gap = gap;
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Centres the largest square and insets it by half the stroke, so the thick arc stays
        // inside. With w=200, h=100 and stroke 10, the oval is 55,5 to 145,95. setStrokeWidth does
        // not move the oval until the next size change.
        float half = strokeWidth / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2, top = (h - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    public void setData(float[] data, int[] colors) {
        this.data = data == null ? new float[0] : data;
        this.colors = colors;
    }

    @Override
    public void setAnimaData(float progress, int color) {
        this.progress = progress;
        this.animColor = color;
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        float total = 0;
        for (float value : data) {
            total += Math.max(value, 0);
        }
        if (total <= 0 || oval.isEmpty()) {
            return;
        }
        paint.setStrokeWidth(strokeWidth);
        // Progress 25 gives 90 degrees; a value above 100 is capped at a full ring.
        float limit = progress < 0 ? 360 : Math.min(progress, 100) * 3.6F;
        float radius = oval.width() / 2;
        // The gap is a fixed arc length turned into degrees for this radius and cut from the end
        // of each arc. An arc no longer than the gap is skipped.
        float gapAngle = radius > 0 ? (float) Math.toDegrees(gap / radius) : 0;
        float start = -90;
        for (int i = 0; i < data.length; i++) {
            float sweep = Math.max(data[i], 0) / total * 360;
            // start + 90 is the angle covered so far from the top. With data {1,1} and progress
            // 75, the limit is 270, so the arcs are 180 and min(180, 90) = 90.
            float drawn = Math.min(sweep, limit - (start + 90));
            if (drawn > gapAngle) {
                paint.setColor(colors[i % colors.length]);
                canvas.drawArc(oval, start, drawn - gapAngle, false, paint);
            }
            start += sweep;
        }
        // Fills the rest of the ring, from the limit onward, in the animation colour.
        if (limit < 360 && Color.alpha(animColor) != 0) {
            paint.setColor(animColor);
            canvas.drawArc(oval, -90 + limit, 360 - limit, false, paint);
        }
    }
}
