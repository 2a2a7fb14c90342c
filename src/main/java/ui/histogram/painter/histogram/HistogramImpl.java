/*
 * Turns a list of numeric strings into bar rectangles around a horizontal baseline and paints them
 * with value labels. setData and onSizeChanged both rebuild the rectangles through initRect, which
 * uses width, centerY and viewHeight from onSizeChanged and startX and paddingTop from setXY.
 * setAnimaValue then resizes those same rectangles in place, so it depends on initRect having run
 * for the current list. draw paints each rectangle in its stored colour and adds labels only once
 * the animation value is 1.
 */
package ui.histogram.painter.histogram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

import font.FontManager;

import util.DensityUtil;

public class HistogramImpl implements Histogram {
    public List<String> dataArray;
    public int color;
    public Paint paint;
    public Rect[] rects;
    public int[] colors;
    public double maxValue;
    public double maxAbsValue;
    public int strokeWidth;
    public int textSize;
    public double maxY;
    public int centerY;
    public int maxIndex;
    public int minIndex;
    public Context context;
    public int paddingTop;
    public int startX;
    public int width;
    public int height;
    public int viewHeight;
    public float animaValue;

    public HistogramImpl(Context context) {
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        textSize = DensityUtil.dpToPx(10);
        strokeWidth = DensityUtil.dpToPx(1);
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(FontManager.getInstance().getTypeface(context));
        startX = DensityUtil.dpToPx(10);
    }

    private void initRect() {
        // Only the largest absolute value sets the vertical scale; maxY adds 3/8 headroom, so a
        // largest magnitude of 80 gives maxY 110 and the tallest bar fills 80/110 of one
        // half-height.
        if (dataArray != null && dataArray.size() > 0) {
            // 得到最大值和最大值的序号
            maxAbsValue = Math.abs(DensityUtil.parseFloat(dataArray.get(0), 0));
            maxValue = DensityUtil.parseFloat(dataArray.get(0), 0);
            double minValue = DensityUtil.parseFloat(dataArray.get(0), 0);
            maxIndex = 0;
            minIndex = 0;
            for (int i = 0; i < dataArray.size(); i++) {
                float value = DensityUtil.parseFloat(dataArray.get(i), 0);
                if (maxAbsValue < Math.abs(value))
                    maxAbsValue = Math.abs(value);
                if (maxValue < value) {
                    maxValue = value;
                    maxIndex = i;
                }
                if (minValue > value) {
                    minValue = value;
                    minIndex = i;
                }
            }
            maxY = maxAbsValue * 11 / 8;
        }
        // 每个矩形在横轴上有3个区间，柱子占2个，空白占1个。
        if (dataArray != null && dataArray.size() > 0) {
            // The drawing width is cut into 3n+1 units: one leading gap, then two units of bar and
            // one of gap per bar. For width 310, startX 10 and three values, rw is 30 and the bars
            // span 40-100, 130-190 and 220-280.
            float rw = (width - startX) / (dataArray.size() * 3 + 1);
            float interval = 2 * rw;
            rects = new Rect[dataArray.size()];
            colors = new int[dataArray.size()];
            for (int i = 0; i < dataArray.size(); i++) {
                float value = DensityUtil.parseFloat(dataArray.get(i), 0);
                rects[i] = new Rect();
                // 左边
                rects[i].left = (int) ((i + 1) * rw + i * interval + startX);
                //高度
                int rectHeight = Math.abs((int) (value / maxY * viewHeight));
                // A 4dp floor keeps zero and tiny values visible as a stub.
                if (rectHeight < DensityUtil.dpToPx(4)) {
                    rectHeight = DensityUtil.dpToPx(4);
                }
                // 上边
                if (value >= 0) {
                    colors[i] = 0xffe2525c;
                    rects[i].top = centerY - rectHeight;
                } else {
                    colors[i] = 0xff34b578;
                    rects[i].top = centerY;
                }
                rects[i].right = (int) (rects[i].left + interval);
                // 下边
                if (value >= 0) {
                    rects[i].bottom = centerY;
                } else {
                    rects[i].bottom = rects[i].top + rectHeight;
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (dataArray == null || dataArray.size() == 0) {
            return;
        }
        for (int i = 0; i < rects.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(rects[i], paint);
            if (animaValue == 1) {//动画结束显示value
                // The label is centred over the bar by half its measured width and placed 6dp
                // above a non-negative bar or one text size below a negative bar's bottom.
                float valueLengthHalf = paint.measureText(String.valueOf(dataArray.get(i))) / 2;
                int centerX = (rects[i].left + rects[i].right) / 2 - (int) valueLengthHalf;
                int centerY = DensityUtil.parseFloat(dataArray.get(i), 0) < 0 ? rects[i].bottom + textSize : rects[i].top - DensityUtil.dpToPx(6);
                canvas.drawText(String.valueOf(dataArray.get(i)), centerX, centerY, paint);
            }
        }
    }

    @Override
    public void setColor(int color) {

    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        // The space below paddingTop is halved: with height 410 and paddingTop 10, the baseline
        // sits at 210 and each side has 200 pixels.
        centerY = (height + paddingTop) / 2;
        viewHeight = (height - paddingTop) / 2;
        initRect();
    }

    /**
     * 获取动画数据改变高度
     *
     * @param value 执行动画改变高度 取值(0,1)
     */
    @Override
    public void setAnimaValue(float value) {
        animaValue = value;
        if (dataArray != null && dataArray.size() > 0) {
            for (int i = 0; i < dataArray.size(); i++) {
                float stateValue = DensityUtil.parseFloat(dataArray.get(i), 0);
                //动画支持数据更换
                Rect rect = rects[i];
                //高度
                int stateRectHeight = Math.abs((int) (stateValue / maxY * viewHeight));
                if (stateRectHeight < DensityUtil.dpToPx(4)) {
                    stateRectHeight = DensityUtil.dpToPx(4);
                }
                // 有值改变矩形
                if (stateValue >= 0) {
                    //改变中心线上方位置
                    rect.top = (int) (centerY - stateRectHeight * value);
                } else {
                    //改变中心线下方位置
                    rect.bottom = (int) (rect.top + stateRectHeight * value);
                }
            }
        }
    }

    @Override
    public void setData(List<String> dataArray) {
        this.dataArray = dataArray;
        initRect();
    }

    /**
     * @param startX     设置柱状图x轴的起始位置
     * @param paddingTop 设置柱状图y坐标轴的起始位置
     */
    @Override
    public void setXY(int startX, int paddingTop) {
        this.startX = startX;
        this.paddingTop = paddingTop;
    }
}
