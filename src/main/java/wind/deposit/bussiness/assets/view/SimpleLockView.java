/*
 * Draws a 3×3 grid of dots as a pattern lock and turns a touch gesture into a comma-separated
 * sequence of dot indexes, reporting each stage to a LockListener. onMeasure fixes a square size,
 * and onDraw rebuilds the dot geometry from it on every frame. onTouchEvent drives selection: a
 * press starts a fresh sequence and moves append dots. A release checks the length, then either
 * stores the pattern as the first entry or compares it with the stored one. Each dot's padding
 * field carries its display state (0 idle, 1 selected, 3 error, with 2 drawn like 1), which touch
 * handling and drawing share; a Handler clears it one second after each release.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.assets.chart.ChartStyle;

import app.config.ScreenMetricsHelper;

import java.util.ArrayList;
import java.util.List;

public class SimpleLockView extends View {
    public int viewWidth, viewHeight;
    public int padding = 0;
    public int normalColor = Color.BLUE;
    public int errorColor = Color.RED;
    /**
     * Fewest dots a pattern must join on release; shorter patterns trigger onTooShort and the
     * error display.
     */
    public int minLength = 6;

    /**
     * Nine dots in row-major order, created once by initDots and repositioned in place afterwards;
     * each dot's value is its grid index 0–8 and is what goes into selectedIndexes.
     */
    public List<ChartStyle> dots = new ArrayList<>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dot indexes in the order the gesture reached them, with no duplicates because ACTION_MOVE
     * checks contains before adding.
     */
    public List<Integer> selectedIndexes = new ArrayList<>();

    /**
     * Set from stored preferences on construction and to 5 when a release is too short;
     * getCurrentStatus exposes it.
     */
    public int status = 0;
    // 0: 第一次设定密码
    // 2: 密码已经设定
    // 5: 密码太短

    public boolean hasOncePwd;
    /**
     * The first accepted pattern as produced by getPwdSequence; while hasOncePwd is set, the next
     * long-enough gesture is compared against it with equals.
     */
    public String oncePwd;
    
    /**
     * Runs the delayed clear after each release; ACTION_DOWN removes its pending callbacks so an
     * earlier clear cannot wipe a new gesture.
     */
    public Handler handler = new Handler();
    public LockListener lockListener;

    /**
     * Applies layout and colour settings and repositions the dots, returning this for chaining.
     * onMeasure recomputes padding from the view size, so the padding given here is replaced once
     * the view is measured.
     */
    public SimpleLockView setConfig(int padding, int normalColor, int errorColor, int minLength) {
        this.padding = padding;
        this.normalColor = normalColor;
        this.errorColor = errorColor;
        this.minLength = minLength;
        initDots();
        return this;
    }

    public SimpleLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStatus();
    }

    public SimpleLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStatus();
    }

    public void initStatus() {
        // Status becomes 2 when a non-empty value is stored under PASSWORD in the private LOCKVIEW
        // preferences, otherwise 0; this code only reads that key.
        SharedPreferences preferences = getContext().getSharedPreferences("LOCKVIEW", Context.MODE_PRIVATE);
        String oldPwd = preferences.getString("PASSWORD", "");
        if(TextUtils.isEmpty(oldPwd)) {
            this.status = 0;
        } else {
            this.status = 2;
        }
    }

    /**
     * Called from onTouchEvent: onDown and onMove on every press and move with the current
     * sequence, and on release exactly one of onTooShort, onFirstPassword, onPasswordConfirmed or
     * onPasswordMismatch.
     */
    public static interface LockListener {
        void onFirstPassword();
        void onPasswordConfirmed(String password);
        void onPasswordMismatch();
        void onDown(String password);
        void onMove(String password);
        void onTooShort();
    }

    public void setLockTouchListener(LockListener listener) {
        this.lockListener = listener;
    }
    /**
     * Builds the sequence from the list's toString by removing spaces and brackets, so [0, 4, 8]
     * becomes "0,4,8".
     */
    private String getPwdSequence() {
        if(selectedIndexes == null) {
            return null;
        }
        String str = selectedIndexes.toString();
        str = str.replaceAll("[ \\[\\]]", "");     // 去除无意义的内容
        return str;
    }

    /**
     * Lays out the nine dots from the current viewWidth and padding; each cell spans two radii,
     * and left and top hold the dot centre, which onDraw and isHit use as circle centres. With
     * viewWidth 864 and padding 137, radius = (864 − 274) / 3 / 2 = 98, so column 1 sits at 137 +
     * 98 + 196 = 431 and column 2 at 764.
     */
    public final void initDots() {
        int radius = (viewWidth - 2 * padding)/ 3 / 2;
        // The first call creates the dots with the grid index as value; later calls reuse them, so
        // the per-dot state in padding survives redraws.
        if(dots.size() == 0) {
            for (int i = 0; i < 9; i++) {
                int row = i / 3;
                int col = i % 3;
                ChartStyle chartStyle = new ChartStyle(
                        padding * col + radius + 2 * col * radius,    // left
                        padding * row + radius + 2 * row * radius,    // top
                        normalColor,
                        errorColor,
                        radius,
                        i);
                dots.add(chartStyle);
            }
        } else {
            // Recomputes each position from the dot's value rather than the loop index.
            // strokeWidth, 32% of the radius (31 for radius 98), is drawn as the inner filled dot,
            // and right and bottom hold the normal and error colours that onDraw reads.
            for (int i = 0; i < 9; i++) {
                ChartStyle chartStyle = dots.get(i);
                int row = chartStyle.value / 3;
                int col = chartStyle.value % 3;
                chartStyle.left = padding * col + radius + 2 * col * radius;
                chartStyle.top = padding * row + radius + 2 * row * radius;

                chartStyle.radius = radius;
                chartStyle.strokeWidth = (int) (radius * 0.32f);

                chartStyle.right = normalColor;
                chartStyle.bottom = errorColor;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and makes the view a square 80% of the screen width; padding
        // is a fifth of that side times 0.8, so 1080 px gives an 864 px side and padding 172 × 0.8
        // truncated to 137.
        viewWidth = viewHeight = (int) (ScreenMetricsHelper.screenWidthPx * 0.8f);
        if(viewHeight > 0) {
            padding = (int) (viewHeight / 5 * 0.8f);
        }
        setMeasuredDimension(viewWidth, viewHeight); // 为了确保控件大小是正方形
    }

    @Override
    public void onDraw(Canvas canvas) {
        initDots();

        // Connects the selected dot centres in gesture order; the whole line takes the error
        // colour when the first selected dot is in state 3, which a too-short release sets on
        // every selected dot.
        if(selectedIndexes.size() != 0) {
            path.reset();
            Integer startIndex = selectedIndexes.get(0);
            ChartStyle startDot = dots.get(startIndex);
            for (int i = 0; i < selectedIndexes.size(); i++) {
                Integer index = selectedIndexes.get(i);
                ChartStyle dot = dots.get(index);
                if(i == 0) {
                    path.moveTo(dot.left, dot.top);
                } else {
                    path.lineTo(dot.left, dot.top);
                }
            }
            int color = startDot.padding == 3 ? errorColor : normalColor;
            paint.setColor(color);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        // Each dot is a white disc of full radius with a smaller centre disc coloured by state;
        // selected and error dots also get a 3 px ring just inside the edge.
        for (int i = 0; i < dots.size(); i++) {
            ChartStyle d = dots.get(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(d.left, d.top, d.radius, paint);

            switch (d.padding) {
                case 0:
                    paint.setColor(d.lineColor);
                    break;
                case 1:     // 普通
                case 2:
                    paint.setColor(d.right);
                    break;
                case 3:
                    paint.setColor(d.bottom);
                    break;
                default:
                    paint.setColor(d.lineColor);
                    break;
            }

            canvas.drawCircle(d.left, d.top, d.strokeWidth, paint);
            if(d.padding != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                canvas.drawCircle(d.left, d.top, d.radius - 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels any pending clear from the previous release and starts a new sequence
                // with every dot idle.
                handler.removeCallbacksAndMessages(null);
                selectedIndexes.clear();
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).padding = 0;
                }
                for (int i = 0; i < dots.size(); i++) {
                    ChartStyle dot = dots.get(i);
                    if (isHit(event, dot)) {
                        dot.padding = 1;
                        selectedIndexes.add(dot.value);
                        break;
                    }
                }

                if (lockListener != null) {
                    lockListener.onDown(getPwdSequence());
                }
                invalidate();
                // Returning true on press keeps the following move and release events coming to
                // this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                // Adds only a dot not yet in the sequence, and at most one per move event, so a
                // dot is joined only when a move event lands inside it.
                for (int i = 0; i < dots.size(); i++) {
                    ChartStyle dot = dots.get(i);
                    if (isHit(event, dot)) {
                        boolean hasContained = selectedIndexes.contains(dot.value);
                        if (!hasContained) {
                            dot.padding = 1;
                            selectedIndexes.add(dot.value);
                            break;
                        }
                    }
                }
                if (lockListener != null) {
                    lockListener.onMove(getPwdSequence());
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Too short: marks every selected dot as error (state 3) so onDraw shows the
                // pattern in the error colour until the delayed clear.
                if (selectedIndexes.size() < minLength) {
                    if(lockListener != null) {
                        lockListener.onTooShort();
                    }
                    status = 5;
                    // 短暂显示错误状态，然后重置
                    for (int i = 0; i < selectedIndexes.size(); i++)
                        dots.get(selectedIndexes.get(i)).padding = 3;
                    invalidate();
                } else {
                    // Neither branch clears hasOncePwd, so after a first pattern is stored every
                    // later long-enough gesture is compared with it until reset.
                    if(hasOncePwd) {
                        if (oncePwd.equals(getPwdSequence())) {
                            if (lockListener != null) {
                                lockListener.onPasswordConfirmed(getPwdSequence());
                            }
                        } else {
                            if(lockListener != null) {
                                lockListener.onPasswordMismatch();
                            }
                        }
                    } else {
                        hasOncePwd = true;
                        oncePwd = getPwdSequence();
                        if(lockListener != null) {
                            lockListener.onFirstPassword();
                        }
                    }
                }
                // Every release, whatever the outcome, clears the selection and dot states after
                // 1000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedIndexes.clear();
                        for (int i = 0; i < dots.size(); i++) {
                            dots.get(i).padding = 0;
                        }
                        invalidate();
                    }
                }, 1000);
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public Path path = new Path();

    /**
     * A hit is when the truncated distance from the dot centre is within the radius: for a dot at
     * (431, 431) with radius 98 and a touch at (500, 500), dx = dy = 69 and sqrt(9522) ≈ 97.6
     * truncates to 97, so it is a hit.
     */
    public final boolean isHit(MotionEvent event, ChartStyle dot) {
        int dx = Math.abs((int) (dot.left - event.getX()));
        int dy = Math.abs((int) (dot.top - event.getY()));
        int distance = (int) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        return distance <= dot.radius;
    }

    /**
     * Forgets the first pattern so the next long-enough gesture becomes a new first entry, and
     * clears the display at once; status is left unchanged.
     */
    public void reset() {
        hasOncePwd = false;
        oncePwd = null;
        selectedIndexes.clear();
        for (ChartStyle dot : dots) {
            dot.padding = 0;
        }
        invalidate();
    }

    /**
     * Preloads a pattern in the "0,4,8" form from getPwdSequence, so the next long-enough gesture
     * is treated as a confirmation against it.
     */
    public void setOnceTimePwd(String oncePwd) {
        hasOncePwd = true;
        this.oncePwd = oncePwd;
    }

    public int getCurrentStatus() {
        return status;
    }
}
