/*
 * Draws the gauge's inner ring: an arc starting at 135 degrees and sweeping 270, inset from the
 * view edge by velocimeterWidth + margin + blurMargin. It is drawn thin and solid, or thick and
 * dashed into 13 ticks when type is TYPE_MARKER. onSizeChanged must run before draw, since it
 * creates the circle rect. Each draw then recomputes stroke, bounds and dash spacing from the
 * current fields.
 */
package ui.velocimeter.painter.inside;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import util.DensityUtil;

/**
 * Velocimeter一级绘制程序实现，可绘制一级圆弧和一级标记
 */
public class InsideVelocimeterPainterImp implements InsideVelocimeterPainter {
    public Context context;
    public float startAngle = 135;// position 7
    /**
     * Passed to drawArc as the sweep, not as an end angle, so the arc runs from 135 to 405, that
     * is, 45 degrees.
     */
    public float finishAngle = 270;//position 5

    public RectF circle;//坐标

    public Paint paint;//画笔

    public int width, height;

    public int blurMargin;

    public int margin;//一级圆弧距离图形边沿距离
    public int strokeWidth;//宽度
    public int externalStrokeWidth;

    public int velocimeterWidth;
    public int type = TYPE_VELOCIMETER;//类型标识符 默认为一级圆弧

    public float r = 0;//半径

    public double l = 0;//标记圆弧长
    public float lineWidth;//标记线的宽度
    public float lineSpace;//标记间隔
    public int color;

    @Override
    public void setMargin(int insideMargin, int velocimeterWidth) {
        this.margin = insideMargin;
        this.velocimeterWidth = velocimeterWidth;
    }

    public InsideVelocimeterPainterImp(int color, Context context) {
        this.context = context;
        this.color = color;
        initSize();
        initPainter();//初始化
    }


    private void initCircle() {
        int offset = velocimeterWidth + margin + blurMargin;
        circle = new RectF();
        circle.set(offset, offset, width - offset, height - offset);
    }

    private void initPainter() {
        paint = new Paint();
        paint.setAntiAlias(true);//防止锯齿
        paint.setStrokeWidth(strokeWidth);//边缘线宽度
        paint.setColor(color);//边缘线颜色
        paint.setStyle(Paint.Style.STROKE);//填充边缘线（空心）
    }


    private void initSize() {
        blurMargin = DensityUtil.dp2px(0);
        externalStrokeWidth = DensityUtil.dp2px(20);
        strokeWidth = DensityUtil.dp2px(1);
    }

    private void initData() {
        if (type == TYPE_MARKER) {
            startAngle = 135;// position 7
            finishAngle = 270;//position 5
            strokeWidth = DensityUtil.dp2px(5);//宽度
        } else {
            startAngle = 135;// position 7
            finishAngle = 270;//position 5
            strokeWidth = DensityUtil.dp2px(1);//宽度
        }
        int offset = velocimeterWidth + margin + blurMargin;
        // Insets by half the stroke because Android strokes straddle the path; without it a thick
        // marker arc would be clipped at the bounds.
        int strokeOffset = offset + strokeWidth / 2;
        circle.set(strokeOffset, strokeOffset, width - strokeOffset, height - strokeOffset);

        r = width / 2 - strokeOffset;
        // With r = 100 px, l = 270 * 100 * π / 180 ≈ 471.2 px, the length of the whole sweep.
        l = finishAngle * r * Math.PI / 180;//弧长公式L =π * a * n / 180
        lineWidth = DensityUtil.dp2px(1);
        // 13 ticks with 12 gaps fill the arc; with l ≈ 471.2 and lineWidth 3 px, lineSpace =
        // (471.2 - 39) / 12 ≈ 36 px.
        lineSpace = (float) (l - lineWidth * 13) / 12;
    }


    @Override
    public void draw(Canvas canvas) {
        initData();
        if (type == TYPE_MARKER) {
            //添加虚线条
            PathEffect effect = new DashPathEffect(new float[]{lineWidth, lineSpace}, 0);
            paint.setPathEffect(effect);
            // initData resets startAngle to 135 on every draw, so this half-degree nudge does not
            // accumulate.
            startAngle += 0.5;
        } else {
            paint.setPathEffect(null);
        }
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(circle, startAngle, finishAngle, false, paint);

    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void onSizeChanged(int h, int w) {
        width = w;
        height = h;
        initCircle();
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

}
