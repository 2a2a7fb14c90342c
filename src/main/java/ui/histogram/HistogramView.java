/*
 * Draws a bar chart of signed values around a horizontal baseline, with a vertical and a
 * horizontal axis line. Data strings go to the Histogram painter, which rebuilds the bar
 * rectangles both on setData and on every size change. onDraw paints the scale first and the bars
 * over it. When animation is requested, a ValueAnimator runs from progressLastValue to max, and
 * its listener scales each frame into 0..1, hands it to the painter and invalidates the view.
 */
package ui.histogram;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.List;

import ui.histogram.painter.histogram.Histogram;
import ui.histogram.painter.histogram.HistogramImpl;
import ui.histogram.painter.scale.HistogramScale;
import ui.histogram.painter.scale.HistogramScaleImpl;

import util.DensityUtil;

/**
 * @info 柱状图的View.内部包含柱状图与坐标轴
 */
public class HistogramView extends View {

    /**
     * 柱状图坐标系
     */
    public HistogramScale histogramScale;
    /**
     * 柱状图
     */
    public Histogram histogram;
    /**
     * 为了实现动画效果
     */
    public ValueAnimator histogramAnimator;
    /**
     * 坐标轴宽度与颜色
     */
    public int scaleWidth, scaleColor;
    /**
     * 最大值
     */
    public float max = 100;
    /**
     * 当前的值
     */
    public float progressLastValue = 0;
    /**
     * 动画执行的时间
     */
    public int duration = 800;


    public HistogramView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Bars are rebuilt at full height with no animation, and value labels appear only once an
     * animation has brought the painter's animation value to exactly 1.
     */
    public void setData(List<String> dataArray) {
        histogram.setData(dataArray);
        invalidate();
    }

    public void setData(List<String> dataArray, boolean isHasAnima) {
        histogram.setData(dataArray);
        if (isHasAnima) {
            animateProgressValue();
        } else {
            invalidate();
        }
    }

    private void init(Context context) {
        // 各坐标轴位置
        int padding = DensityUtil.dpToPx(10);
        int paddingLeft = padding;
        int paddingTop = padding;
        scaleWidth = DensityUtil.dpToPx(1);
        scaleColor = 0xffe2e2e2;

        histogramScale = new HistogramScaleImpl(scaleColor, scaleWidth, context);
        histogram = new HistogramImpl(getContext());

        // The same 10dp inset is both the bars' left offset and the top padding the painter uses
        // to place the baseline; the scale also uses 10dp, so the two baselines line up.
        histogram.setXY(paddingLeft, paddingTop);
        initData();
        initValueAnimator();
    }

    private void initData() {
        histogram.setData(null);
    }
    private void initValueAnimator() {
        histogramAnimator = new ValueAnimator();
        histogramAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        histogramAnimator.addUpdateListener(new HistogramAnimatorListenerImp());
    }

    private void animateProgressValue() {
        if (histogramAnimator != null) {
            // With the defaults 0 and 100 the animator emits 0..100, and nothing in this class
            // changes progressLastValue, so each call replays the whole growth from zero.
            histogramAnimator.setFloatValues(progressLastValue, max);
            histogramAnimator.setDuration(duration);
            histogramAnimator.start();
        }
    }

    /**
     * @info 处理动画监听
     */
    public class HistogramAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {
        private HistogramAnimatorListenerImp() {}

        @Override
        public void onAnimationUpdate(final ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            if (histogram != null) {
                // Dividing by max maps the frame into 0..1, so an animated value of 40 out of 100
                // draws every bar at 40% of its final height.
                histogram.setAnimaValue(value / max);
                invalidate();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        histogramScale.draw(canvas);
        histogram.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bars set before the view was measured are laid out again here from the real size.
        histogramScale.onSizeChanged(w, h);
        histogram.onSizeChanged(w, h);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
