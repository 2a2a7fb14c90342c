/*
 * Draws the chart's two axis lines with one paint: a vertical line along the left edge and a
 * horizontal baseline from just right of it to the right edge. Colour and stroke width, the latter
 * passed as win, come from the constructor, and the size arrives through onSizeChanged before
 * drawing.
 */
package ui.histogram.painter.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import util.DensityUtil;

public class HistogramScaleImpl implements HistogramScale {

    public Paint paint;
    public int width;
    public int height;
    public int paddingTop;
    public int padding;
    public int color;
    public float lineWidth;
    public Context context;

    public HistogramScaleImpl(int color, int win, Context context) {
        this.color = color;
        this.lineWidth = win;
        this.context = context;
        initPainter();
    }

    private void initPainter() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        paddingTop = DensityUtil.dpToPx(10);
    }

    @Override
    public void draw(Canvas canvas) {
        float rx = padding;

        // Nothing in this class assigns padding, so it stays 0 and the vertical line runs from
        // paddingTop (10dp) down to the bottom edge.
        float ry = paddingTop + padding;

        float rx2 = padding;
        float ry2 = height - padding;

        canvas.drawLine(rx, ry, rx2, ry2, paint);

        float rx3 = rx + lineWidth;
        // The baseline sits midway between ry and the bottom, which matches HistogramImpl's
        // centerY when both use the same top padding.
        float ry3 = (height + ry) / 2;
        float rx4 = width - padding;
        float ry4 = (height + ry) / 2;
        canvas.drawLine(rx3, ry3, rx4, ry4, paint);
    }

    @Override
    public void setColor(int color) {

    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        paint.setStrokeWidth(lineWidth);
    }
}
