/*
 * Places text labels evenly around a 270-degree sweep starting at 135 degrees and draws them.
 * setScale must be called before onSizeChanged, which computes one x/y position per label into
 * scaleXY. draw then reads those positions, skipping empty labels while they still keep their
 * slot.
 */
package ui.velocimeter.painter.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import util.DensityUtil;

/**
 * 刻度绘制程序实现
 */
public class ScaleImp implements Scale {
    public Context context;
    public String[] scaleValue = null;

    public Paint paint;

    public int strokeWidth;//宽度
    public int color;
    public int textSize;
    public int padding = 0;

    public float[][] scaleXY;

    public float centerX, centerY;

    public float startAngle = 135;// position 7
    public float finishAngle = 270;

    /**
     * scale
     *
     * @param color    刻度颜色
     * @param textSize 字体大小
     * @param contex   上下文
     */
    public ScaleImp(int color, int textSize, Context contex) {
        this.color = color;
        this.textSize = textSize;
        this.context = contex;
        initSize();
        initPainter();
    }

    private void initPainter() {
        paint = new Paint();
        paint.setColor(color);//边缘线颜色
        paint.setStrokeWidth(strokeWidth);//边缘线宽度
        paint.setAntiAlias(true);//防止锯齿
        paint.setTextSize(textSize);//字体大小
    }

    private void initSize() {
        strokeWidth = DensityUtil.dp2px(2);//边缘线宽度
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < scaleValue.length; i++) {
            if (TextUtils.isEmpty(scaleValue[i])) {
                continue;
            }
            canvas.drawText(scaleValue[i], scaleXY[i][0], scaleXY[i][1], paint);
        }

    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void onSizeChanged(int h, int w) {
        centerX = w / 2;
        centerY = h / 2;

        float startAngle = this.startAngle;
        float maxAngle = finishAngle;

        if (scaleValue != null) {
            // Labels sit on both ends of the sweep, so n labels give n - 1 gaps; 7 labels give 45
            // degrees each, at 135, 180, and so on up to 405.
            float spanAngle = maxAngle / (scaleValue.length - 1);
            float x, y;
            float angle;
            scaleXY = new float[scaleValue.length][2];
            for (int i = 0; i < scaleValue.length; i++) {
                angle = startAngle + spanAngle * i;
                // y follows the sine on a circle of radius centerY; at 135 degrees with centerY
                // 300, y ≈ 0.707 * 300 + 300 ≈ 512.
                y = (float) Math.sin(Math.toRadians(angle)) * centerY + centerY;
                // Left-half labels are left-aligned at the padding, and right-half labels are
                // right-aligned against the width by their measured text width. Only a label
                // landing exactly on 270, as with 7 labels, is centered and pinned 14 dp from the
                // top.
                if (angle < 270) {
                    x = padding;
                } else if (angle == 270) {
                    x = centerX - padding - paint.measureText(scaleValue[i]) / 2;
                    y = DensityUtil.dp2px(14);
                } else if (angle > 270) {
                    x = w - padding - paint.measureText(scaleValue[i]);
                } else {
                    x = 0;
                }
                scaleXY[i][0] = x;
                scaleXY[i][1] = y;
            }
        }
    }


    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public void setScale(String[] scale) {
        this.scaleValue = scale;
    }
}
