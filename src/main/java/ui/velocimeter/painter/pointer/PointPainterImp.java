/*
 * Draws the gauge needle as a filled four-point path around the view center, rotated to startAngle
 * plus a share of maxAngle proportional to the value. setValue stores that rotation, and
 * onSizeChanged derives the needle's lengths from the view width, margin and velocimeterWidth.
 * draw rebuilds the path from both on each call, so setMargin must precede onSizeChanged to affect
 * the needle length.
 */
package ui.velocimeter.painter.pointer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import util.DensityUtil;

/**
 * 指针绘制程序实现
 */

public class PointPainterImp implements PointPainter {
    public Context context;
    public Path path = new Path();
    public Paint paint;

    public int width, height;

    public int centerX, centerY;

    public int margin;
    public int velocimeterWidth;
    public int strokeWidth;

    public int color;

    public float max;

    public int startAngle = 135;
    public float plusAngle = 0;

    public float maxAngle = 270;
    public float triangleRadius;
    public float endRadius;
    public float radius;


    public float angle1, x1, y1;// middle top point
    public float angle2, x2, y2;// left  triangle point
    public float angle3, x3, y3;// end  point
    public float angle4, x4, y4;// right triangle point

    public PointPainterImp(int color, float max, Context context) {
        this.color = color;
        this.max = max;
        this.context = context;
        init();
    }

    /**
     * @param color      指针颜色
     * @param max        最大值
     * @param contex     上下文
     * @param startAngle 圆弧起始角度
     * @param maxAngle   最大旋转角度
     */
    public PointPainterImp(int color, float max, Context contex, int startAngle, int maxAngle) {
        this.color = color;
        this.max = max;
        this.context = contex;
        this.startAngle = startAngle;
        this.maxAngle = maxAngle;
        init();
    }

    private void init() {
        initSize();
        initPainter();// 初始化画笔
    }

    private void initPainter() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }


    private void initSize() {
        // Only a starting value; onSizeChanged replaces it with a radius derived from the view
        // width.
        radius = DensityUtil.dp2px(40);//外圈圆半径
        margin = DensityUtil.dp2px(15);
        strokeWidth = DensityUtil.dp2px(2);//边缘线宽度
    }

    @Override
    public void draw(Canvas canvas) {

        // Four points: the tip along angle1 at radius, two side points at right angles at
        // triangleRadius, and the tail opposite the tip at endRadius; angles use Android's y-down
        // axes, so 270 points straight up.
        angle1 = startAngle + plusAngle;// middle top point
        angle2 = angle1 - 90;// left  triangle point
        angle3 = angle1 + 180;// end  point
        angle4 = angle1 + 90;// right triangle point

        x1 = (float) Math.cos(Math.toRadians(angle1)) * radius + (width / 2);
        y1 = (float) Math.sin(Math.toRadians(angle1)) * radius + (height / 2);

        x2 = (float) Math.cos(Math.toRadians(angle2)) * triangleRadius + (width / 2);
        y2 = (float) Math.sin(Math.toRadians(angle2)) * triangleRadius + (height / 2);

        x3 = (float) Math.cos(Math.toRadians(angle3)) * endRadius + (width / 2);
        y3 = (float) Math.sin(Math.toRadians(angle3)) * endRadius + (height / 2);

        x4 = (float) Math.cos(Math.toRadians(angle4)) * triangleRadius + (width / 2);
        y4 = (float) Math.sin(Math.toRadians(angle4)) * triangleRadius + (height / 2);

        path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.close();
        // The paint keeps the default FILL style, so the path is drawn as a solid kite shape.
        canvas.drawPath(path, paint);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void onSizeChanged(int h, int w) {
        height = h;
        width = w;

        centerX = width / 2;
        centerY = height / 2;

        // E.g. width 600 px, margin 45 px, velocimeterWidth 30 px and a 30 px extra gap give
        // radius 195, triangleRadius 13 and endRadius 39.
        radius = width / 2 - margin - velocimeterWidth - DensityUtil.dp2px(10);       //pointer arc radius

        triangleRadius = radius / (float) 15;       //pointer bottom part width

        endRadius = radius / (float) 5;       //point to the end radius
    }


    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public void setMargin(int margin, int pointer_space) {
        this.margin = margin;
        velocimeterWidth = pointer_space;
    }

    @Override
    public void setValue(float speed) {

        // With max 100 and maxAngle 270, a speed of 50 gives plusAngle 135 and a tip at 270
        // degrees, straight up; the ratio is not limited, so speeds above max turn the needle past
        // the arc end.
        plusAngle = (maxAngle * speed / max);
    }
}
