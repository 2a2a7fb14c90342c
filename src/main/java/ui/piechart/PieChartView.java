/*
 * Custom view that hands all drawing and resizing to a PieRect, feeding it slice values with a
 * fixed six-colour palette. setData either shows the slices at once, passing -1 as the animated
 * value, or starts a ValueAnimator that runs from progressLastValue to max over duration
 * milliseconds with ease-in-out timing. Each animator frame passes the current value and animColor
 * to the PieRect and invalidates, so onDraw repaints the chart partway through the sweep.
 */
package ui.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import ui.piechart.pie.PieRect;
import ui.piechart.pie.PieRectImpl;

import util.DensityUtil;

public class PieChartView extends View {

    public static final int[] PIECHART_COLORS = {0xFFCC2A38,0xFFE2525C,0xFFFE9998,0xFF62DCA2,0xFF34B578,0xFF237D54};

    public PieRect pieRect;
    public float max = 100.0F;
    public float progressLastValue = 0;
    public int duration = 800;// ms

    public ValueAnimator pieAnimator;
    public int animColor = 0xFFFFFF;

    public PieChartView(Context context) {
        super(context);
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void animateProgressValue() {
        if (pieAnimator != null) {
            // With the default fields the sweep goes from 0 to 100 in 800 ms; the fields are
            // public, so callers can change them before calling setData.
            pieAnimator.setFloatValues(progressLastValue, max);
            pieAnimator.setDuration(duration);
            pieAnimator.start();
        }
    }

    private void init(Context context) {
        // The ring width and gap are given in dp and converted to pixels, so the chart keeps its
        // proportions across screen densities.
        pieRect = new PieRectImpl(DensityUtil.dpToPx(20.0F),DensityUtil.dpToPx(1.0F));
        DensityUtil.dpToPx(1.0F);
        initValueAnimator();
    }

    private void initValueAnimator() {
        pieAnimator = new ValueAnimator();
        pieAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pieAnimator.addUpdateListener(new PieAnimatorListenerImp());
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pieRect.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pieRect.onSizeChanged(w, h);
    }

    public class PieAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        private PieAnimatorListenerImp() {}

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator only ever gets float values, so the animated value is a boxed Float and
            // this cast holds.
            Float value = (Float) animation.getAnimatedValue();
            pieRect.setAnimaData(value, animColor);
            invalidate();
        }

    }


    public void setData(float[] data){
        pieRect.setData(data,PIECHART_COLORS);
        // This class passes -1 whenever no animation runs, and it uses the colour from the last
        // animated setData call.
        pieRect.setAnimaData(-1.0F,animColor);
        invalidate();
    }

    public void setStokeWidth(int stokeWidth){
        // The null check guards against calls made before init has built the PieRect.
        if (pieRect != null) {
            pieRect.setStrokeWidth(stokeWidth);
        }
    }


    public void setData(float[] data,boolean isAnim,int color){
        // The colour is stored before the animation starts because each later frame reads
        // animColor, not this parameter.
        animColor = color;
        pieRect.setData(data,PIECHART_COLORS);
        if(isAnim) {
            animateProgressValue();
        }else{
            pieRect.setAnimaData(-1.0F,color);
            invalidate();
        }
    }
}
