/*
 * Draws a date-based line chart of one value series, with a five-line grid, y-axis value labels,
 * three x-axis date labels and a value bubble on one point. setData takes rows whose first element
 * is a yyyy-MM-dd date and whose second is a number or null. It derives day offsets and a padded
 * axis range, then clears the cached screen points. The next draw builds those points from the
 * current size and reveals the curve one segment per frame, advancing animIndex and calling
 * invalidate until the last segment is drawn. Touch moves turn the finger's x into selectedIndex,
 * which the next draw uses to place the bubble; LEFT_INSET and RIGHT_MARGIN are static, so every
 * instance shares the insets last computed.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;

import base.utils.text.format.NumberFormatter;
import app.support.ValueParser;
import app.core.AppConfig;
import app.common.util.AppHelper;
import app.assets.chart.FloatPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wind.deposit.R;

public class YieldCurveView extends View {

    /**
     * Widest plot area in pixels; a wider view gets the excess split into LEFT_INSET and
     * RIGHT_MARGIN.
     */
    public static final int MAX_WIDTH = SizeUtils.dp2px(500);
    public static final int TOP_MARGIN = SizeUtils.dp2px(5 + 10);
    /**
     * Space below the bottom grid line that holds the date labels; plot height is viewHeight minus
     * this and TOP_MARGIN.
     */
    public static int BOTTOM_MARGIN = SizeUtils.dp2px(40);
    public static final int LEFT_MARGIN = SizeUtils.dp2px(5);
    /**
     * Added to LEFT_MARGIN in every x coordinate: a point's x is LEFT_INSET + LEFT_MARGIN + xScale
     * * its day offset.
     */
    public static int LEFT_INSET = SizeUtils.dp2px(5);
    public static int RIGHT_MARGIN = SizeUtils.dp2px(20 - 10);
    /**
     * Text size for both paints; drawSelectedLabel measures with paint but draws with textPaint,
     * and centering depends on both having this size.
     */
    public static final int TEXT_SIZE;

    static {
        // Only TEXT_SIZE keeps its result; the other conversions are discarded.
        SizeUtils.dp2px(5);
        TEXT_SIZE = ValueParser.dipToPx(10);
        ValueParser.dipToPx(18);
    }

    public int chartType = 1;
    /**
     * Rows, each an ArrayList with the date string at index 0 and the value, possibly null, at
     * index 1.
     */
    public ArrayList dataList = new ArrayList();
    public int dataSize;
    /**
     * Axis bounds after setData pads and rounds them; every y mapping divides by maxValue -
     * minValue.
     */
    public float maxValue;
    public float minValue;
    public float valueRange;
    /**
     * Rounding step from calcTickStep; above 1 the y labels show no decimals, otherwise two.
     */
    public float tickStep;
    public int viewWidth;
    public int viewHeight;
    public float gridSpacing;
    public Paint paint;
    public Paint textPaint;
    /**
     * Days from the first row's date to each row's date, index-aligned with dataList; these set
     * the points' x positions.
     */
    public List<Integer> dayOffsets;
    /**
     * Pixels per day: plot width divided by dayCount, with at least one day as the divisor.
     */
    public float xScale;
    public int contentWidth = 0;
    /**
     * Days between x-axis date labels: half of dayCount, rounded down.
     */
    public int dateStep;
    public int dayCount = 0;
    /**
     * Index of the last segment revealed; draw clamps it to dataSize - 2 and adds 1 per frame.
     */
    public int animIndex;
    public float touchX;
    /**
     * -1 means no point is selected.
     */
    public int selectedIndex;
    public Path areaPath;
    public Path linePath;
    public Bitmap pointBitmap;
    public Bitmap leftBubble;
    public Bitmap rightBubble;
    /**
     * False until draw has filled points for the current rows; setData sets it back to false.
     */
    public boolean needsLayout;
    /**
     * Screen positions of the rows, index-aligned with dataList, built in draw once after each
     * setData.
     */
    public List<FloatPoint> points;

    /**
     * Sets up the white text paint, clears the selection and animation state, and caps
     * contentWidth at MAX_WIDTH using the screen width. It also loads the marker and bubble
     * bitmaps; if any of them is null, drawSelectedLabel returns early.
     */
    public YieldCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.textPaint = new Paint();
        this.dayOffsets = new ArrayList();
        this.points = new ArrayList();

        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setStrokeWidth(2.0F);
        this.textPaint.setTextSize(TEXT_SIZE);
        this.textPaint.setAntiAlias(true);


        this.animIndex = 0;
        this.selectedIndex = -1;
        this.needsLayout = false;

        if (AppConfig.screenWidth > YieldCurveView.MAX_WIDTH) {
            this.contentWidth = YieldCurveView.MAX_WIDTH;
            // Example: a screen of 1400 px and a MAX_WIDTH of 1000 px leave 400 px, so 200 px is
            // added to each side inset.
            YieldCurveView.LEFT_INSET = SizeUtils.dp2px(5) + ((AppConfig.screenWidth - YieldCurveView.MAX_WIDTH) >> 1);
            YieldCurveView.RIGHT_MARGIN = SizeUtils.dp2px(20 - 10) + ((AppConfig.screenWidth - YieldCurveView.MAX_WIDTH) >> 1);
        } else {
            this.contentWidth = AppConfig.screenWidth;
        }

        pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.income_point);
        leftBubble = BitmapFactory.decodeResource(getResources(), R.drawable.income_bg_left);
        rightBubble = BitmapFactory.decodeResource(getResources(), R.drawable.income_bg_right);
    }

    /**
     * Line height at the paint's current text size (descent minus ascent); date labels sit 4/3 of
     * it below the bottom grid line.
     */
    private float getChatHeight() {
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Clears rows, offsets, cached points and bounds, and returns to no selection and the first
     * animation frame; needsLayout is left as it is.
     */
    public void reset() {
        this.dataList.clear();
        this.dataSize = 0;
        this.dayOffsets.clear();
        this.maxValue = 0;
        this.minValue = 0;
        this.animIndex = 0;
        this.selectedIndex = -1;
        this.points.clear();
    }

    /**
     * Picks a rounding step for a value span. Above 10 it takes the power of ten with as many
     * digits as span / 10 has, and halves it unless the span is more than three of them. Span 45
     * gives 4, one digit, so 10, and 4.5 > 3 keeps 10; span 25 gives 5; span 150 gives 100, and
     * 1.5 halves it to 50. Smaller spans step down through fixed bands, and spans of 0.01 or less
     * return 0.
     */
    public final float calcTickStep(float valueRange) {
        if (valueRange > 10) {
            int i = (int) valueRange;
            int j = String.valueOf(i / 10).length();
            return valueRange / (int) Math.pow(10, j) > 3 ? ((int) Math.pow(10, j)) : (int) Math.pow(10, j) / 2;
        }
        if (valueRange > 3) {
            return 1;
        }
        if (valueRange > 1) {
            return 0.5F;
        }
        if (valueRange > 0.3) {
            return 0.1F;
        }
        if (valueRange > 0.1) {
            return 0.05F;
        }
        if (valueRange > 0.03) {
            return 0.01F;
        }
        if (valueRange > 0.01) {
            return 0.01F;
        }
        return 0;
    }

    /**
     * Draws the marker and value bubble for the selected point, or for the last row when nothing
     * is selected. It draws only after the animation has reached its last segment and all three
     * bitmaps are loaded. The value is shown with two decimals; if it does not parse, the bubble
     * gets empty text.
     */
    public final void drawSelectedLabel(Canvas canvas){
        if(this.dataSize == 0){
            return;
        }
        if ((pointBitmap == null)||(leftBubble == null)||(rightBubble == null)){
            return;
        }
        if (animIndex < dataSize - 2){
            return;
        }
        double dTmp;
        String labelText = "";
        float labelX;
        float labelY;
        if (this.selectedIndex != -1) {
            String rateTmp = String.valueOf(((ArrayList) this.dataList.get(this.selectedIndex)).get(1));
            try {
                dTmp = Double.parseDouble(rateTmp);
                labelText = NumberFormatter.formatDecimal(dTmp, 2);
            } catch (Exception e) {
            }

            labelX = this.points.get(this.selectedIndex).x;
            labelY = this.points.get(this.selectedIndex).y;

            canvas.drawBitmap(pointBitmap,labelX - (pointBitmap.getWidth() / 2),labelY - (pointBitmap.getHeight() / 2),this.paint);

            // The last point uses the right-hand bubble, shifted 50 dp left of the point; other
            // points use the left-hand bubble, starting 5 dp left of the point.
            if (this.selectedIndex == this.dataSize - 1) {
                canvas.drawBitmap(rightBubble,labelX - SizeUtils.dp2px(50),labelY - SizeUtils.dp2px(30),this.paint);
                // Centers the text horizontally in the bubble; the baseline is 30 dp above the
                // point plus 2.5 marker heights.
                labelX = labelX - SizeUtils.dp2px(50) + (rightBubble.getWidth() / 2) - (this.paint.measureText(labelText) / 2);
                labelY = labelY - SizeUtils.dp2px(30)  + 5 * pointBitmap.getHeight() / 2;
            } else {
                canvas.drawBitmap(leftBubble,labelX - SizeUtils.dp2px(5),labelY - SizeUtils.dp2px(30),this.paint);
                labelX = labelX - SizeUtils.dp2px(5) + (leftBubble.getWidth() / 2) - (this.paint.measureText(labelText) / 2);
                labelY = labelY - SizeUtils.dp2px(30) + 5 * pointBitmap.getHeight() / 2;
            }
        }else{
            String rateTmp = String.valueOf(((ArrayList) this.dataList.get(this.dataSize - 1)).get(1));

            try {
                dTmp = Double.parseDouble(rateTmp);
                labelText = NumberFormatter.formatDecimal(dTmp, 2);
            } catch (Exception e) {
            }
            // With no selection, the last row's position is recomputed from dayOffsets and the y
            // mapping rather than read from points.
            labelX = LEFT_INSET + LEFT_MARGIN + this.xScale * this.dayOffsets.get(this.dataSize - 1);
            Object lastValue = ((ArrayList) this.dataList.get(this.dataSize - 1)).get(1);
            labelY = (this.maxValue - (lastValue == null ? this.minValue : Float.parseFloat(lastValue.toString())))
                    * (this.viewHeight - TOP_MARGIN - BOTTOM_MARGIN) / (this.maxValue - this.minValue) + TOP_MARGIN;

            canvas.drawBitmap(pointBitmap,labelX - (pointBitmap.getWidth() / 2),labelY - (pointBitmap.getHeight() / 2),this.paint);
            canvas.drawBitmap(rightBubble,labelX - SizeUtils.dp2px(50),labelY - SizeUtils.dp2px(30),this.paint);

            labelX = labelX - SizeUtils.dp2px(50)+ (rightBubble.getWidth() / 2) - (this.paint.measureText(labelText) / 2);
            labelY = labelY - SizeUtils.dp2px(30)  + 5 * pointBitmap.getHeight() / 2;
        }
        canvas.drawText(labelText,labelX,labelY,this.textPaint);

    }
    public final void drawAxes(Canvas canvas) {

        for (int i = 0; i < 3; i++) {
            canvas.drawText("0.00", LEFT_INSET + LEFT_MARGIN, TOP_MARGIN + i * (this.gridSpacing + this.gridSpacing) -SizeUtils.dp2px(3), this.paint);
        }


        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                canvas.drawText("--", this.viewWidth - RIGHT_MARGIN - this.paint.measureText("--"), this.viewHeight - BOTTOM_MARGIN + 4 * getChatHeight() / 3, this.paint);
                canvas.drawLine(this.viewWidth - RIGHT_MARGIN, this.viewHeight - BOTTOM_MARGIN, this.viewWidth - RIGHT_MARGIN,
                        (this.viewHeight - BOTTOM_MARGIN) + SizeUtils.dp2px(3), this.paint);
                continue;
            }
            if (i == 1) {
                // TOP_MARGIN + 4 * gridSpacing is the bottom grid line, so this tick hangs 4 px
                // below it at the plot's horizontal middle.
                canvas.drawLine(LEFT_MARGIN + LEFT_INSET + (this.viewWidth - LEFT_MARGIN - LEFT_INSET - RIGHT_MARGIN) / 2,
                        TOP_MARGIN + 4 * this.gridSpacing, LEFT_MARGIN + LEFT_INSET + (this.viewWidth - LEFT_MARGIN - LEFT_INSET - RIGHT_MARGIN) / 2,
                        TOP_MARGIN + 4 * this.gridSpacing + 4, this.paint);
                canvas.drawText("--", LEFT_MARGIN + LEFT_INSET + (this.viewWidth - LEFT_MARGIN - LEFT_INSET - RIGHT_MARGIN) / 2 - this.paint.measureText("--") / 2,
                        this.viewHeight - BOTTOM_MARGIN + 4 * getChatHeight() / 3, this.paint);
                continue;
            }
            canvas.drawText("--", LEFT_INSET + LEFT_MARGIN, this.viewHeight - BOTTOM_MARGIN + 4 * getChatHeight() / 3, this.paint);
            canvas.drawLine(LEFT_INSET + LEFT_MARGIN, this.viewHeight - BOTTOM_MARGIN, LEFT_INSET + LEFT_MARGIN, (this.viewHeight - BOTTOM_MARGIN)
                    + SizeUtils.dp2px(3), this.paint);

        }
    }

    @Override
    public void draw(Canvas canvas) {
        int i;
        int k;
        int m;
        super.draw(canvas);
        this.paint.setAntiAlias(true);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // Example: a height of 500 px with 30 px and 80 px margins gives 390 / 4 = 97.5 px.
        this.gridSpacing = ((this.viewHeight - TOP_MARGIN - BOTTOM_MARGIN) / 4.0F);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(1);
        this.paint.setTextSize(TEXT_SIZE);
        i = 0;
        while (true) {
            // Once all five lines are drawn, an empty chart ends with the placeholder axes.
            if (i >= 5) {
                if (this.dataSize != 0) {
                    break;
                }
                drawAxes(canvas);
                return;
            }
            // The bottom line (i == 4) gets its own color; the other four share one.
            if (i == 4) {
                this.paint.setColor(-7438999);
                canvas.drawLine(LEFT_INSET + LEFT_MARGIN, TOP_MARGIN + this.gridSpacing * i, this.viewWidth - RIGHT_MARGIN,
                        TOP_MARGIN + this.gridSpacing * i, this.paint);
            } else {
                this.paint.setColor(-1846097);
                canvas.drawLine(LEFT_INSET + LEFT_MARGIN, TOP_MARGIN + this.gridSpacing * i, this.viewWidth - RIGHT_MARGIN,
                        TOP_MARGIN + this.gridSpacing * i, this.paint);
            }
            i += 1;
        }


        // Keeps segment animIndex + 1 in range; after the final frame animIndex was pushed one
        // past it, and this pulls it back. With a single row it becomes -1 and no segment is
        // drawn.
        if (this.animIndex >= this.dataSize - 2) {
            this.animIndex = (this.dataSize - 2);
        }
        if (this.dataSize != 0) {
            String firstDate = ((ArrayList) this.dataList.get(0)).get(0).toString();
            String lastDate = ((ArrayList) this.dataList.get(this.dataSize - 1)).get(0).toString();
            // Dates must parse as yyyy-MM-dd; dayCount spans the first to the last row.
            this.dayCount = AppHelper.daysBetween(firstDate, lastDate, "yyyy-MM-dd");
        }
        if (this.chartType == 1) {
            // Both chart types use half the span, so the middle date label belongs to the middle
            // tick.
            this.dateStep = dayCount / 2;
        } else {
            this.dateStep = dayCount / 2;
        }

        // Math.max keeps a single-day series from dividing by zero. Example: a plot width of 600
        // px over 30 days gives 20 px per day.
        this.xScale = ((float) (this.viewWidth - LEFT_MARGIN - LEFT_INSET - RIGHT_MARGIN) / Math.max(this.dayCount, 1));
        // Points use the view size at the first draw after setData and are reused on later frames
        // until setData runs again.
        if (!this.needsLayout) {
            this.needsLayout = true;
            i = 0;
            while (i < this.dataSize) {
                FloatPoint point = new FloatPoint();
                point.x = (LEFT_INSET + LEFT_MARGIN + this.xScale * this.dayOffsets.get(i));
                // Maps a value to y with maxValue at TOP_MARGIN and minValue at the bottom grid
                // line. Example: max 60, min 10, plot height 200 px and value 35 give 25 * 200 /
                // 50 = 100 px below TOP_MARGIN. A null value sits on the bottom grid line.
                Object value = ((ArrayList) this.dataList.get(i)).get(1);
                point.y = ((this.maxValue - (value == null ? this.minValue : Float.parseFloat(value.toString())))
                        * (this.viewHeight - TOP_MARGIN - BOTTOM_MARGIN) / (this.maxValue - this.minValue) + TOP_MARGIN);
                this.points.add(point);
                i += 1;
            }
        }


        // Pauses the drawing thread 3 ms on every frame.
        try {
            Thread.sleep(3L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.paint.setStrokeWidth(2.0F);
        this.areaPath = new Path();
        this.linePath = new Path();
        if (this.dataSize == 0) {
            drawAxes(canvas);
        }

        // n is the first index drawn; startX and startY hold the position of the highest point so
        // far, and selectedLabel holds its value as text.
        k = 0;
        int n = -1;
        float startX = 0;
        float startY = 0;
        String selectedLabel = "";
        float stopY = 0;

        // Tracks the highest point drawn so far (smallest y) and its value.
        while (k <= this.animIndex && (k + 1) < this.dataSize) {
            i = this.dayOffsets.get(k);
            FloatPoint startPoint = this.points.get(k);
            FloatPoint stopPoint = this.points.get(k + 1);
            ArrayList dataValue = (ArrayList) this.dataList.get(k);

            if (n == -1) {
                n = k;
            }
            // stopY holds the y of row k, the start of this segment, by the same mapping used for
            // points.
            stopY = (this.maxValue - (dataValue.get(1) == null ? this.minValue : Float.parseFloat(dataValue.get(1).toString())))
                    * (this.viewHeight - TOP_MARGIN - BOTTOM_MARGIN) / (this.maxValue - this.minValue) + TOP_MARGIN;
            if (k == n) {
                // For the first drawn row the offset is recomputed from the dates, which gives the
                // same number as dayOffsets.get(n).
                i = AppHelper.daysBetween(((ArrayList) this.dataList.get(0)).get(0).toString(), ((ArrayList) this.dataList.get(n)).get(0).toString(), "yyyy-MM-dd");
                startX = LEFT_MARGIN + LEFT_INSET + this.xScale * i;
                selectedLabel = String.valueOf(((ArrayList) this.dataList.get(k)).get(1));
                this.areaPath.moveTo(LEFT_MARGIN + LEFT_INSET + this.xScale * i, stopY);
                startY = stopY;
            } else {
                // A smaller y is higher on screen, so this keeps the largest value among the rows
                // drawn; on a tie the earlier row is kept.
                if (startY > stopY){
                    startX = LEFT_MARGIN + LEFT_INSET + this.xScale * i;
                    selectedLabel = ((ArrayList) this.dataList.get(k)).get(1).toString();
                    startY = stopY;
                }
                this.areaPath.lineTo(LEFT_MARGIN + LEFT_INSET + this.xScale * i, stopY);
            }
            // Each segment is drawn as 100 short lines along the straight line between its two
            // points.
            float xStep = (stopPoint.x - startPoint.x) / 100;
            float yStep = (stopPoint.y - startPoint.y) / 100;
            this.paint.setColor(-15556374);
            m = 0;

            while (m < 100) {
                canvas.drawLine(startPoint.x + m * xStep, startPoint.y + m * yStep, startPoint.x + (m + 1) * xStep, startPoint.y + (m + 1) * yStep, this.paint);
                m += 1;
            }
            k += 1;
        }

        // Without the label bitmaps the area fill below is skipped as well.
        areaDrawing:
        {
            // Chart type 1 draws the bubble here, before the area fill; type 2 draws it after the
            // axis labels.
            if(chartType == 1) {
                // If the highest value's text equals the last row's value, drawSelectedLabel
                // handles the bubble. Otherwise, once the animation has finished, the bubble goes
                // to the highest point, or to the selected point when there is one.
                if (!TextUtils.isEmpty(selectedLabel)
                        && selectedLabel.equals(String.valueOf(((ArrayList) this.dataList.get(this.dataSize - 1)).get(1)))) {
                    this.drawSelectedLabel(canvas);
                } else if (animIndex >= (dataSize - 2)) {
                    float labelX;
                    float labelY;
                    // A selection replaces the highest point, so the gradient below also starts at
                    // the selected point's y.
                    if (this.selectedIndex != -1) {
                        startX = this.points.get(this.selectedIndex).x;
                        startY = this.points.get(this.selectedIndex).y;
                        selectedLabel = String.valueOf(((ArrayList) this.dataList.get(this.selectedIndex)).get(1));
                    }
                    if ((pointBitmap != null) && (leftBubble != null)&& (rightBubble != null))
                    {
                        String tmp = "";
                        try {
                            double valueTmp = Double.parseDouble(selectedLabel);
                            tmp = NumberFormatter.formatDecimal(valueTmp, 2);
                        } catch (Exception e) {

                        }
                        // Same bubble layout as drawSelectedLabel, but placed at startX and
                        // startY.
                        canvas.drawBitmap(pointBitmap,startX - (pointBitmap.getWidth() / 2),startY - (pointBitmap.getHeight() / 2),this.paint);

                        if (this.selectedIndex == this.dataSize - 1) {
                            canvas.drawBitmap(rightBubble,startX - SizeUtils.dp2px(50),startY - SizeUtils.dp2px(30),this.paint);
                            labelX = startX - SizeUtils.dp2px(50)+ (rightBubble.getWidth() / 2) - (this.paint.measureText(tmp) / 2);
                            labelY = startY - SizeUtils.dp2px(30)  + 5 * pointBitmap.getHeight() / 2;
                        } else {
                            canvas.drawBitmap(leftBubble, startX - SizeUtils.dp2px(5),startY - SizeUtils.dp2px(30),this.paint);
                            labelX = startX - SizeUtils.dp2px(5) + (leftBubble.getWidth() / 2) - (this.paint.measureText(tmp) / 2);
                            labelY = startY - SizeUtils.dp2px(30) + 5 * pointBitmap.getHeight() / 2;
                        }

                        canvas.drawText(tmp, labelX, labelY, this.textPaint);
                    } else {
                        break areaDrawing;
                    }
                }
            }

            // The gradient runs vertically from startY, the highest or selected point, down to the
            // bottom grid line and clamps beyond that range.
            Shader gradient = new LinearGradient(0, startY, 0,
                    TOP_MARGIN + 4 * this.gridSpacing, -7806999, -855569,
                    Shader.TileMode.CLAMP);
            // Finds the last row with a non-null value; if that is row 0 or there is none, k
            // becomes -1 and the fill is skipped.
            k = this.dataSize - 1;
            while (k > 0) {

                if (((ArrayList) this.dataList.get(k)).get(1) != null) {
                    break;
                }
                k -= 1;
            }
            if (k <= 0) {
                k = -1;
            }

            if (n != -1 && k != -1) {
                this.dayOffsets.get(k);
                // The fill covers only the revealed points: from point 0 through point animIndex +
                // 1, then down to the bottom grid line and back under point 0, and the fill closes
                // the shape.
                FloatPoint firstPoint = this.points.get(0);
                FloatPoint lastPoint = this.points.get(this.animIndex + 1);
                this.areaPath.reset();
                this.areaPath.moveTo(firstPoint.x, firstPoint.y);
                k = 0;
                while (k <= this.animIndex) {
                    this.areaPath.lineTo(this.points.get(k).x, this.points.get(k).y);
                    k += 1;
                }
                this.areaPath.lineTo(lastPoint.x, lastPoint.y);
                this.areaPath.lineTo(lastPoint.x, this.viewHeight - BOTTOM_MARGIN);
                this.areaPath.lineTo(firstPoint.x, this.viewHeight - BOTTOM_MARGIN);
                this.paint.setShader(gradient);
                this.paint.setStyle(Paint.Style.FILL);
                // Alpha 150 of 255 makes the fill partly see-through; the shader, style and alpha
                // are restored right after so later text is drawn normally.
                this.paint.setAlpha(150);
                canvas.drawPath(this.areaPath, this.paint);
                this.paint.setShader(null);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setAlpha(255);

                k = 0;
                n = -1;
                // Builds linePath through rows whose value is non-null and non-zero; a row that
                // fails is skipped and the next row that passes continues the path.
                while (k < this.dataSize) {
                    ArrayList dataValue = (ArrayList) this.dataList.get(k);
                    i = this.dayOffsets.get(k);
                    if (dataValue.get(1) != null)
                        if (0.0D != Double.parseDouble(dataValue.get(1).toString())) {
                            if (n == -1) {
                                n = k;
                            }
                            float y = (maxValue - Float.parseFloat(dataValue.get(1).toString()))
                                    * (this.viewHeight - TOP_MARGIN - BOTTOM_MARGIN)
                                    / (maxValue - minValue) + TOP_MARGIN;

                            if (k == n) {
                                this.linePath.moveTo(this.xScale * i
                                        + (LEFT_MARGIN + LEFT_INSET), y);
                                k += 1;
                                continue;
                            }

                            this.linePath.lineTo(this.xScale * i
                                    + (LEFT_MARGIN + LEFT_INSET), y);
                            k += 1;
                            continue;
                        }
                    k += 1;
                }
                this.paint.setColor(-15556374);
            }
        }



        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(0.5F);
        this.paint.setTextSize(TEXT_SIZE);
        this.paint.setColor(-9408400);
        String valueText;
        // Steps above 1 leave setData's bounds as whole numbers, so no decimals are shown; smaller
        // steps show two.
        if (this.tickStep > 1.0F) {
            valueText = NumberFormatter.formatFixed(this.maxValue, 0);
            canvas.drawText(valueText, LEFT_MARGIN + LEFT_INSET, TOP_MARGIN - SizeUtils.dp2px(3) + 0 * this.gridSpacing, this.paint);
            valueText = NumberFormatter.formatFixed((this.maxValue - this.minValue) / 2.0F + this.minValue, 0);
            canvas.drawText(valueText, LEFT_MARGIN + LEFT_INSET, TOP_MARGIN - SizeUtils.dp2px(3) + this.gridSpacing * 2.0F, this.paint);
            valueText = NumberFormatter.formatFixed(this.minValue, 0);
            canvas.drawText(valueText, LEFT_MARGIN + LEFT_INSET, TOP_MARGIN - SizeUtils.dp2px(3) + this.gridSpacing * 4.0F, this.paint);
        } else {
            valueText = NumberFormatter.formatFixed(this.maxValue, 2);
            canvas.drawText(valueText, LEFT_MARGIN + LEFT_INSET, TOP_MARGIN - SizeUtils.dp2px(3) + 0 * this.gridSpacing, this.paint);
            valueText = NumberFormatter.formatFixed((this.maxValue - this.minValue) / 2.0F + this.minValue, 2);
            canvas.drawText(valueText, LEFT_MARGIN + LEFT_INSET, TOP_MARGIN - SizeUtils.dp2px(3) + this.gridSpacing * 2.0F, this.paint);
            valueText = NumberFormatter.formatFixed(this.minValue, 2);
            canvas.drawText(valueText, LEFT_MARGIN + LEFT_INSET, TOP_MARGIN - SizeUtils.dp2px(3) + this.gridSpacing * 4.0F, this.paint);
        }
        if (this.dataSize == 0) {
            return;
        }
        // Only the first date is stored; the middle label is derived by adding days to it.
        String[] dateArray = {((ArrayList) this.dataList.get(0)).get(0).toString()};
        k = 0;
        while (true) {
            // After the three date labels, type 2 draws the bubble, and invalidate requests
            // another frame unless this frame drew the last segment. Example: 5 rows give frames
            // with animIndex 0 to 3, and the frame at 3 ends the loop.
            if (k >= 3) {
                if (chartType == 2) {
                    this.drawSelectedLabel(canvas);
                }
                if (this.animIndex != this.dataSize - 2) {
                    invalidate();
                }
                this.animIndex += 1;
                return;
            }
            this.paint.setColor(-7438999);
            // The middle tick sits at the plot's horizontal midpoint; the others sit at day 0 and
            // day dayCount, the left and right ends.
            if (k == 1) {
                canvas.drawLine(LEFT_INSET + LEFT_MARGIN + (this.viewWidth - LEFT_MARGIN - LEFT_INSET - RIGHT_MARGIN) / 2,
                        TOP_MARGIN + 4 * this.gridSpacing, LEFT_INSET + LEFT_MARGIN + (this.viewWidth - LEFT_MARGIN - LEFT_INSET - RIGHT_MARGIN) / 2,
                        TOP_MARGIN + 4 * this.gridSpacing + 4, this.paint);
            } else {

                canvas.drawLine(LEFT_INSET + LEFT_MARGIN + this.xScale * (k == 2 ? this.dayCount : dateStep * k), TOP_MARGIN + 4 * this.gridSpacing, LEFT_INSET + LEFT_MARGIN
                        + this.xScale * (k == 2 ? this.dayCount : dateStep * k), TOP_MARGIN + 4 * this.gridSpacing + 4, this.paint);
            }

            this.paint.setColor(-9408400);
            String dateText;
            if (k == 2) {
                dateText = ((ArrayList) this.dataList.get(this.dataSize - 1)).get(0).toString();
            } else {
                // The first label is the first date itself; the middle one is dateStep days later.
                // Example: a 30-day span gives dateStep 15.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Adds whole days in milliseconds; parse and format both use the formatter's
                    // default time zone.
                    long time = format.parse(dateArray[0]).getTime() + dateStep * k * 1000L * 60L * 60L * 24L;
                    java.util.Date date = new java.util.Date(time);
                    dateText = format.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    dateText = null;

                }

            }

            String shortDate;
            // A 10-character yyyy-MM-dd date is cut to MM-dd; any other length, or a failed parse,
            // leaves the label empty.
            if ((dateText != null) && (dateText.length() == 10)){
                shortDate = "";
                shortDate += dateText.substring(5,7);
                shortDate += "-";
                shortDate += dateText.substring(8,10);
            } else {
                shortDate = "";
            }

            // The last label is right-aligned at the right end, the first is left-aligned at the
            // left end, and the middle one is centered on the middle tick.
            if (k == 2) {
                canvas.drawText(shortDate, LEFT_INSET + LEFT_MARGIN + this.xScale * this.dayCount - this.paint.measureText(shortDate), this.viewHeight
                        - BOTTOM_MARGIN + 4 * getChatHeight() / 3, this.paint);
            } else if (k == 0) {
                canvas.drawText(shortDate, LEFT_INSET + LEFT_MARGIN + this.xScale * (dateStep * k), this.viewHeight - BOTTOM_MARGIN + 4 * getChatHeight()
                        / 3, this.paint);
            } else {
                canvas.drawText(shortDate, LEFT_MARGIN + LEFT_INSET + (this.viewWidth - LEFT_MARGIN - LEFT_INSET - RIGHT_MARGIN) / 2 - this.paint.measureText(shortDate) / 2.0F,
                        this.viewHeight - BOTTOM_MARGIN + 4 * getChatHeight() / 3, this.paint);
            }
            k += 1;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.contentWidth = getMeasuredWidth();
        if (getMeasuredWidth() > YieldCurveView.MAX_WIDTH) {
            this.contentWidth = YieldCurveView.MAX_WIDTH;
            YieldCurveView.LEFT_INSET = SizeUtils.dp2px(5) + ((getMeasuredWidth() - YieldCurveView.MAX_WIDTH) >> 1);
            YieldCurveView.RIGHT_MARGIN = SizeUtils.dp2px(20 - 10) + ((getMeasuredWidth() - YieldCurveView.MAX_WIDTH) >> 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on down keeps the following moves coming. Other actions keep the current
        // selection and only redraw.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            event.getY();

            return true;

        }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.touchX = event.getX();
            event.getY();
            // With fewer than two points j stays -1, so the selection is cleared.
            int i = this.points.size();
            int j = -1;

            if (i > 1) {
                // dis is the spacing between the last two points: the last point takes half of dis
                // on either side, and the one before it takes the span up to that midpoint.
                // Example: points at x 100, 200 and 300 give dis 100. Touch 240 selects 1, 260
                // selects 2, 150 selects 0 through the loop, and 360 matches nothing and clears
                // the selection.
                float dis = this.points.get(this.points.size() - 1).x -
                        this.points.get(this.points.size() - 2).x;
                // Any touch left of the first point selects index 0.
                if( this.touchX <= this.points.get(0).x)
                {
                    j = 0;
                }
                else if ((this.touchX >= this.points.get(this.points.size() - 2).x)
                        && (this.touchX <= this.points.get(this.points.size() - 1).x - dis/2))
                {
                    j = points.size() - 2;
                }
                else if ((this.touchX >= this.points.get(this.points.size() - 1).x - dis/2)
                        && (this.touchX <= this.points.get(this.points.size() - 1).x + dis/2))
                {
                    j = points.size() - 1;
                }
                else {
                    i = this.points.size();

                    for (int k = 0; k < i; k++) {
                        if (k + 1 >= i) {
                            break;
                        }
                        FloatPoint startPoint = this.points.get(k);
                        FloatPoint stopPoint = this.points.get(k + 1);
                        if ((this.touchX >= startPoint.x) && (this.touchX <= stopPoint.x)) {
                            j = k;
                            break;
                        }
                    }
                }
            }
            this.selectedIndex = j;

        }

        invalidate();
        return true;
    }

    /**
     * Replaces the rows, recomputes day offsets and value bounds, then widens and rounds the
     * bounds to tickStep. A null argument keeps the current rows but still reruns the bounds step.
     * The list is stored by reference, so later changes to it reach the chart.
     */
    public void setData(ArrayList rows) {
        int i;
        if (rows != null) {
            reset();
            this.dataList = rows;
            this.dataSize = rows.size();
            this.dayOffsets.clear();
            if (this.dataSize == 0) {
                i = 0;
            } else {
                i = 0;
                while (true) {
                    if (i >= this.dataSize) {
                        break;
                    }
                    ArrayList dataValue = (ArrayList) rows.get(i);
                    this.dayOffsets.add(AppHelper.daysBetween(((ArrayList) rows.get(0)).get(0).toString(), ((ArrayList) rows.get(i)).get(0).toString(),
                            "yyyy-MM-dd"));
                    if (dataValue.get(1) != null) {
                        // Bounds start from row 0's value; if that value is null they start from
                        // the 0 that reset left, so 0 takes part in the range.
                        if (i == 0) {
                            this.maxValue = Float.parseFloat(dataValue.get(1).toString());
                            this.minValue = Float.parseFloat(dataValue.get(1).toString());
                        }

                        if (this.maxValue < Float.parseFloat(dataValue.get(1).toString())) {
                            this.maxValue = Float.parseFloat(dataValue.get(1).toString());
                        }
                        if (this.minValue > Float.parseFloat(dataValue.get(1).toString())) {
                            this.minValue = Float.parseFloat(dataValue.get(1).toString());
                        }
                    }
                    i++;
                }
            }
        }
        this.needsLayout = false;
        this.valueRange = (this.maxValue - this.minValue);
        this.tickStep = calcTickStep(this.valueRange);
        // Lowest data value before the axis range is padded and rounded.
        double originalMin = this.minValue;
        if (this.tickStep > 1) {
            // Pads the range by 2/5 below and 1/5 above, then rounds to tickStep. Example: values
            // 20 to 45 give range 25 and step 5, and padding gives 10 and 50. Rounding gives min 5
            // and max 55, and since 5 + 5 < 20, min moves up to 10, so the axis runs from 10 to
            // 55.
            this.minValue = (float) (this.minValue - this.valueRange * 2 / 5.0D);
            this.maxValue = (float) (this.maxValue + this.valueRange * 1 / 5.0D);
            // An exact multiple steps down one more tick. Integer division truncates toward zero,
            // so negative values take one extra step down as well.
            this.minValue = ((int) this.minValue / (int) this.tickStep * this.tickStep)
                    - ((int) this.minValue % (int) this.tickStep != 0 ? 0 : this.tickStep)
                    - (this.minValue < 0 ? this.tickStep : 0);
            this.maxValue = ((int) this.maxValue / (int) this.tickStep * this.tickStep) + this.tickStep
                    - (this.maxValue < 0 ? this.tickStep : 0);
            if (this.minValue + this.tickStep < originalMin) {
                this.minValue = (this.minValue + this.tickStep);
            }
        } else if (this.tickStep > 0) {
            // Same rounding for steps below 1, done on values scaled by 100 and truncated to int.
            this.minValue = (float) (this.minValue - this.valueRange * 2 / 5.0D);
            this.maxValue = (float) (this.maxValue + this.valueRange * 1 / 5.0D);
            this.minValue = (float) ((int) (this.minValue * 100) / (int) (this.tickStep * 100) * (int) (this.tickStep * 100) * 1.0D / 100
                    - ((int) (this.minValue * 100) % (int) (this.tickStep * 100) != 0 ? 0.0F : this.tickStep)
                    - (this.minValue < 0 ? this.tickStep : 0));
            this.maxValue = (float) ((int) (this.maxValue * 100) / (int) (this.tickStep * 100) * (int) (this.tickStep * 100) * 1.0D / 100
                    + this.tickStep - (this.maxValue < 0 ? this.tickStep : 0));
            if (this.minValue + this.tickStep < originalMin) {
                this.minValue = (this.minValue + this.tickStep);
            }
        } else {
            // For a span of 0.01 or less, such as all values equal, the step comes from minValue
            // instead. Example: all values 2.5 give step 0.5, min 2.0 and max 3.0.
            this.tickStep = calcTickStep(this.minValue);
            if (this.tickStep > 0) {
                this.minValue = (float) ((int) (this.minValue * 100) / (int) (this.tickStep * 100) * (int) (this.tickStep * 100) * 1.0D / 100
                        - ((int) (this.minValue * 100) % (int) (this.tickStep * 100) != 0 ? 0.0F : this.tickStep)
                        - (this.minValue < 0 ? this.tickStep : 0));
                this.maxValue = (float) ((int) (this.maxValue * 100) / (int) (this.tickStep * 100) * (int) (this.tickStep * 100) * 1.0D / 100
                        + this.tickStep - (this.maxValue < 0 ? this.tickStep : 0));
                if (this.minValue + this.tickStep < originalMin) {
                    this.minValue = (this.minValue + this.tickStep);
                }
            } else {
                // If no step applies either, widens by 0.03 on each side so maxValue - minValue is
                // not zero.
                this.minValue -= 0.03f;
                this.maxValue += 0.03f;
            }
        }
        invalidate();
    }

    /**
     * Sets the chart type, where type 1 draws the bubble before the fill and type 2 draws it last.
     * It then clears the data and sizes the view to contentWidth wide by half that high, for
     * example 1000 by 500 px.
     */
    public void setType(int type) {
        this.chartType = type;
        this.reset();
        this.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, contentWidth * 1 / 2));
        this.postInvalidate();

    }
}
