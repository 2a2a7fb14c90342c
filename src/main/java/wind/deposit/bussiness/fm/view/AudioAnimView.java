/*
 * Draws a row of white bars that bob up and down as a playback animation. onSizeChanged sizes the
 * bars and seeds their state from the view size; while playing is true, each onDraw moves every
 * bar one random step and paints it. refreshTask keeps onDraw coming by invalidating and reposting
 * itself every 200 ms until a caller removes it. The view never starts or stops that loop itself,
 * so whoever sets playing must also post or remove refreshTask.
 */
package wind.deposit.bussiness.fm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class AudioAnimView extends View {
    public Paint paint;
    public int viewWidth;
    public int viewHeight;
    public int barCount;
    public int barWidth;
    public int barGap = SizeUtils.dp2px(1);
    /**
     * Per bar, the y of the bar's top edge. The bar fills from there to the bottom, so a larger
     * value means a shorter bar.
     */
    public double[] barHeights;
    /**
     * Per bar, true makes the top edge value grow until it reaches half the height, and false
     * makes it shrink until it reaches 0.
     */
    public boolean[] barRising;
    public boolean playing;
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 200);
        }
    };

    public AudioAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public AudioAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        this.playing = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.playing) {
            int i = 0;
            // barCount stays 0 until onSizeChanged runs, so a draw before sizing paints nothing.
            while (i < this.barCount) {
                if (this.barRising[i]) {
                    // The step is a coin flip between a tenth and a fifth of the height, using
                    // integer division. For a 100 px view that is 10 or 20 px, so a bar at 45
                    // growing by 10 reaches 55, passes 50 and turns back. Values can overshoot 0
                    // or half the height by up to one step.
                    if (Math.random() > 0.5d) {
                        this.barHeights[i] = this.barHeights[i] + ((double) (this.viewHeight / 10));
                    } else {
                        this.barHeights[i] = this.barHeights[i] + ((double) (this.viewHeight / 5));
                    }
                    if (this.barHeights[i] >= ((double) (this.viewHeight / 2))) {
                        this.barRising[i] = false;
                    }
                } else {
                    if (Math.random() > 0.5d) {
                        this.barHeights[i] = this.barHeights[i] - ((double) (this.viewHeight / 10));
                    } else {
                        this.barHeights[i] = this.barHeights[i] - ((double) (this.viewHeight / 5));
                    }
                    if (this.barHeights[i] <= 0) {
                        this.barRising[i] = true;
                    }
                }
                // Bar i spans x from barGap*(i+1)+barWidth*i to (barWidth+barGap)*(i+1), which
                // leaves one gap before each bar. With 4 px bars and 2 px gaps, bar 1 covers 8 to
                // 12.
                canvas.drawRect((float) ((this.barGap * (i + 1)) + (this.barWidth * i)), (float) this.barHeights[i], (float) ((this.barWidth + this.barGap) * (i + 1)), (float) this.viewHeight, this.paint);
                i++;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        this.barWidth = SizeUtils.dp2px(2);
        // Bars are a fixed 2 dp wide with 1 dp gaps. Where those come to 4 and 2 px, a 90 px wide
        // view holds 90/6 = 15 bars.
        this.barCount = this.viewWidth / (this.barWidth + this.barGap);
        this.barHeights = new double[this.barCount];
        this.barRising = new boolean[this.barCount];
        for (int i = 0; i < this.barCount; i++) {
            // Starting values are random in [0, height/2), and even and odd bars start in opposite
            // directions so the row does not move in step.
            this.barHeights[i] = ((double) (this.viewHeight / 2)) * Math.random();
            if (i % 2 == 0) {
                this.barRising[i] = true;
            } else {
                this.barRising[i] = false;
            }
        }
    }
}
