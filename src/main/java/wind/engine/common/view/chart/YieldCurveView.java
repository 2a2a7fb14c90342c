/*
 * Draws a line chart of two dated rate series, A and B, on one time axis and one relative vertical
 * scale. Callers pass rows through setData, where element 0 of each row is a yyyy-MM-dd date and
 * element 2 is a rate string that may be null or "--". setData stores the lists, records each
 * row's day offset from its series' first date, and derives max, min and base rates for both
 * series. draw then lays out the grid and border, sizes the x axis from A's date span (B's only
 * when A is empty), and calls drawCurves before drawAxisLabels. Both read the fields setData
 * filled in and share one Paint, whose style and colour each step sets again.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import common.date.DateUtil;
import net.zenmenia.format.DecimalRounder;
import util.DensityUtil;

public class YieldCurveView extends View {
	// X轴标记文字的大小
	private static final int labelTextSize = DensityUtil.spToPx(10);

	// 上下左右边距
	private static final int marginTop = DensityUtil.dpToPx(25);
	private static int marginBottom = DensityUtil.dpToPx(40);
	private static final int axisMarginLeft = DensityUtil.dpToPx(5);
	private static int axisPadding = DensityUtil.dpToPx(5);
	private static int marginRight = DensityUtil.dpToPx(10);

	static {
		DensityUtil.dpToPx(5);
		DensityUtil.spToPx(18);
	}

	private ArrayList seriesA = new ArrayList();// 第一条曲线数据
	private ArrayList seriesB = new ArrayList();// 第二条曲线数据
	private int period = 1;
	private Path areaPath;
	private Path secondCurvePath, firstCurvePath;
	private int halfStepCount;// 代表的是dayRange的一半
	private int viewHeight, viewWidth;
	/**
	 * maxRate/minRate hold the vertical range used to place each curve; after setData they are
	 * rescaled from the chosen ratio, so they can lie beyond the data. The Ratio fields are
	 * relative distances from the base rate, and selectedRatioMax/Min feed the right-hand labels.
	 */
	private float rowHeight, xScale, maxRateA, minRateA, maxRateB, minRateB,
			maxRatioA, minRatioA, baseA, maxRatioB, minRatioB, baseB,
			selectedRatioMax, selectedRatioMin;
	/**
	 * scaleMode 1001 switches the left labels to absolute rates; any other value, including the
	 * default 1000, shows percent change from base A.
	 */
	private int firstCount, secondCount, scaleMode = 1000, dayRange = 0;
	private Paint paint = new Paint();
	/**
	 * Day offset of each row from its series' first date, one entry per row including rows with no
	 * rate, so index i lines up with row i in drawCurves.
	 */
	private List<Integer> xPositionsA = new ArrayList<Integer>(), xPositionsB = new ArrayList<Integer>();

	public YieldCurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YieldCurveView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is three fifths of the offered width, e.g. 1000 px wide gives 600 px tall, forced
		// as EXACTLY whatever height the parent asked for.
		int height = View.MeasureSpec.getSize(widthMeasureSpec) * 3 / 5;
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
	}

	/**
	 * Clearing both series' derived state sets the counts to zero, so the next draw shows only
	 * grid and border until setData is called again.
	 */
	public final void setPeriod(int period) {
		this.period = period;
		resetSeriesA();
		resetSeriesB();
		this.postInvalidate();
	}

	/**
	 * Does not invalidate; the new mode shows on the next redraw.
	 */
	public final void setScaleMode(int mode) {
		this.scaleMode = mode;
	}

	/**
	 * Leaves the seriesA list in place; with firstCount at zero nothing reads it. Also zeroes
	 * selectedRatioMax/Min, which are shared with B.
	 */
	private void resetSeriesA() {
		firstCount = 0;
		xPositionsA.clear();
		maxRateA = 0;
		minRateA = 0;
		maxRatioA = 0;
		minRatioA = 0;
		baseA = 0;
		selectedRatioMax = 0;
		selectedRatioMin = 0;
	}

	private void resetSeriesB() {
		// This starts a fresh list rather than clearing the caller's list, since setData stores
		// that reference without copying.
		seriesB = new ArrayList();
		secondCount = 0;
		xPositionsB.clear();
		maxRateB = 0;
		minRateB = 0;
		maxRatioB = 0;
		minRatioB = 0;
		baseB = 0;
		selectedRatioMax = 0;
		selectedRatioMin = 0;
	}

	/**
	 * A null argument leaves that series and its derived values untouched, while the shared ratio
	 * step below still runs over both series.
	 */
	public final void setData(ArrayList seriesA, ArrayList seriesB) {
		if (seriesA != null) {
			resetSeriesA();
			this.seriesA = seriesA;
			firstCount = seriesA.size();
			xPositionsA.clear();
			if (firstCount != 0) {
				/*
				 * 计算最高，最低利率
				 */
				for (int i = 0; i < firstCount; i++) {
					// The day offset is added before the rate check so rows without a rate still
					// keep a slot in xPositionsA.
					ArrayList series = (ArrayList) this.seriesA.get(i);
					xPositionsA.add(DateUtil.daysBetween(((ArrayList) this.seriesA
							.get(0)).get(0).toString(),
							((ArrayList) this.seriesA.get(i)).get(0).toString(),
							"yyyy-MM-dd"));
					if (series.get(2) == null || "--".equalsIgnoreCase(series.get(2).toString()))
						continue;
					// The maximum starts at 0, so it stays 0 when every rate is negative.
					if (maxRateA < Float.parseFloat(series.get(2).toString())) {
						maxRateA = Float.parseFloat(series.get(2).toString());
					}
					// Zero doubles as "not yet set" for the minimum, and zero rates never become
					// it; e.g. rates 0, 2.1, 1.9 give a minimum of 1.9.
					if (minRateA == 0 || (minRateA > Float.parseFloat(series.get(2).toString())&&Float.parseFloat(series.get(2).toString())!=0.0f)) {
						minRateA = Float.parseFloat(series.get(2).toString());
					}
				}
				/*
				 * 计算基准利率
				 */
				int position = -1;
				// Base is the first row whose rate parses to a non-zero value; it stays 0 when
				// there is none, and the ratios below are then skipped.
				for (int i = 0; i < firstCount; i++) {
					if (((ArrayList) this.seriesA.get(i)).get(2) == null || 
							"--".equalsIgnoreCase(((ArrayList) this.seriesA.get(i)).get(2).toString()))
						continue;
					if (0.0 != Double.parseDouble(((ArrayList) this.seriesA.get(i))
							.get(2).toString())) {
						if (position == -1) {
							position = i;
						}
					}
				}
				if (position != -1) {
					baseA = Float.parseFloat(((ArrayList) this.seriesA
							.get(position)).get(2).toString());
				}
			}
		}
		if (seriesB != null) {
			resetSeriesB();
			this.seriesB = seriesB;
			secondCount = seriesB.size();
			xPositionsB.clear();
			if (secondCount != 0) {
				/*
				 * 计算最高，最低利率
				 */
				boolean minSetB = false;
				for (int i = 0; i < secondCount; i++) {
					ArrayList series = (ArrayList) this.seriesB.get(i);
					xPositionsB.add(DateUtil.daysBetween(((ArrayList) this.seriesB
							.get(0)).get(0).toString(),
							((ArrayList) this.seriesB.get(i)).get(0).toString(),
							"yyyy-MM-dd"));
					if (series.get(2) == null || "--".equalsIgnoreCase(series.get(2).toString()))
						continue;
					if (maxRateB < Float.parseFloat(series.get(2).toString())) {
						maxRateB = Float.parseFloat(series.get(2).toString());
					}
					// Unlike A, a zero rate can become B's minimum here.
					if (!minSetB || minRateB > Float.parseFloat(series.get(2).toString())) {
						minRateB = Float.parseFloat(series.get(2).toString());
						minSetB = true;
					}
				}
				/*
				 * 计算基准利率
				 */
				int position = -1;
				for (int i = 0; i < secondCount; i++) {
					if (((ArrayList) this.seriesB.get(i)).get(2) == null || 
							"--".equalsIgnoreCase(((ArrayList) this.seriesB.get(i)).get(2).toString())) {
						continue;
					}
					if (0.0 != Double.parseDouble(((ArrayList) this.seriesB.get(i))
							.get(2).toString())) {
						if (position == -1) {
							position = i;
						}
					}
				}
				if (position != -1) {
					baseB = Float.parseFloat(((ArrayList) this.seriesB
							.get(position)).get(2).toString());
				}
			}
		}
		// Ratios express max and min as a fraction above or below each base, so series at
		// different levels can be compared.
		if (baseA!=0) {
			maxRatioA=(maxRateA-baseA)/baseA;
			minRatioA=(minRateA-baseA)/baseA;
		}
		if (baseB!=0) {
			maxRatioB=(maxRateB-baseB)/baseB;
			minRatioB=(minRateB-baseB)/baseB;
		}
		// Whichever series deviates more from its base sets the top bound for both, so equal
		// heights mean equal relative change. E.g. A base 2.0, max 2.5 (ratio 0.25) and B base
		// 3.0, max 3.3 (0.1): 0.25 wins, giving maxRateA 2.5, maxRateB 3.75 and selectedRatioMax
		// 0.25.
		if (Math.abs(maxRatioA)-Math.abs(maxRatioB)>0) {
			maxRateA=maxRatioA*baseA+baseA;
			maxRateB=maxRatioA*baseB+baseB;
			selectedRatioMax=maxRatioA;
		}else {
			maxRateA=maxRatioB*baseA+baseA;
			maxRateB=maxRatioB*baseB+baseB;
			selectedRatioMax=maxRatioB;
		}
		// Same choice for the bottom: with minRatioA -0.1 and minRatioB -0.2, B's wins, so
		// minRateA becomes 1.6 and minRateB stays at its own 2.4.
		if (Math.abs(minRatioA)-Math.abs(minRatioB)>0) {
			minRateA=minRatioA*baseA+baseA;
			minRateB=minRatioA*baseB+baseB;
			selectedRatioMin=minRatioA;
		}else {
			minRateA=minRatioB*baseA+baseA;
			minRateB=minRatioB*baseB+baseB;
			selectedRatioMin=minRatioB;
		}
		// A flat range would make maxRate - minRate zero, and that difference divides the y
		// mapping in drawCurves; widening keeps it non-zero.
		if (maxRateA!=0.0f&&maxRateA==minRateA) {
			maxRateA+=0.02f;
			minRateA-=0.02f;
		}
		if (maxRateB!=0.0f&&maxRateB==minRateB) {
			maxRateB+=30;
			minRateB-=30;
		}
		float maxA=maxRateA;
		float minA=minRateA;
		float maxB=maxRateB;
		float minB=minRateB;
		postInvalidate();
	}

	/**
	 * Overrides draw rather than onDraw, painting after the platform's own drawing and refreshing
	 * the measured size on every pass.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		this.paint.setAntiAlias(true);

		viewWidth = this.getMeasuredWidth();
		viewHeight = this.getMeasuredHeight();

		/*
		 * 绘制网格线及边框
		 */
		rowHeight = (viewHeight - marginTop - marginBottom) / 4f;
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeWidth(1f);
		this.paint.setTextSize(labelTextSize);
		// Lines at i = 0, 2 and 4 give top, middle and bottom rules; rows 1 and 3 are skipped, and
		// rowHeight is a quarter of the plot height.
		for (int i = 0; i < 5; i++) {
			if(i==1||i==3){
				continue;
			}
			this.paint.setColor(0xffdfd7cf);
			canvas.drawLine(axisMarginLeft + axisPadding,
					marginTop + rowHeight * i, viewWidth - marginRight,
					marginTop + rowHeight * i, this.paint);
		}

		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2f);
		this.paint.setColor(0xffffdeb0);
		canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), 10f, 10f,
				paint);

		// Frame and grid are drawn even when both series are empty.
		if (firstCount == 0 && secondCount == 0) {
			return;
		}
		// The time span comes from A whenever A has rows, so B is plotted against A's day range; B
		// offsets beyond that span land past the right edge.
		if (firstCount != 0) {
			dayRange = DateUtil.daysBetween(
					((ArrayList) seriesA.get(0)).get(0).toString(),
					((ArrayList) seriesA.get(firstCount - 1)).get(0)
							.toString(), "yyyy-MM-dd");
		}
		if (secondCount != 0 && firstCount == 0) {
			dayRange = DateUtil.daysBetween(
					((ArrayList) seriesB.get(0)).get(0).toString(),
					((ArrayList) seriesB.get(secondCount - 1)).get(0)
							.toString(), "yyyy-MM-dd");
		}

		int tempPeriod = this.period;

		/*
		 * 绘制第一第二条曲线， 以及时间线
		 */
			halfStepCount = dayRange / 2;
			// 计算x轴方向上每个日期的间隔像素
			xScale = (viewWidth - axisMarginLeft - axisPadding - marginRight)
					/ (float) Math.max(dayRange, 1);

			// xScale above is pixels per day, e.g. 900 px of plot width over a 30-day range is 30
			// px per day; a single-date range is divided by 1, not 0. Curves are painted before
			// the labels so text sits on top.
			drawCurves(canvas);

			/*
			 * 绘制坐标轴文字，以及竖线，时间线
			 */
			drawAxisLabels(canvas);
	}

	private void drawAxisLabels(Canvas canvas) {
		String dateStr = "";
		String rateStr = "";
		float baseRate;
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeWidth(0.5f);
		this.paint.setTextSize(labelTextSize);
		// step is a fifth of A's rate range and is used only in scale mode 1001.
		float step=(maxRateA-minRateA)/5;
		float rangeA=maxRateA-minRateA,ratioRange;
		float min,max;
		// min and max pad A's range by two fifths below and one fifth above, or by 0.03 each way
		// when it is flat.
		if (rangeA==0) {
			min=maxRateA-0.03f;
			max=maxRateA+0.03f;
		}else {
			min=minRateA-2*rangeA/5;
			max=maxRateA+rangeA/5;
		}
		
		// 基准利率为0时按1计算，避免除以0
		float base;
		if (baseA == 0) {
			base = 1;
		} else {
			base = baseA;
		}
			for (int i = 0; i < 3; i++) {
				this.paint.setColor(0xff979a9a);
				
				// i<<1<<1 is 4*i, so with max 2.5 and min 1.5 (step 0.2) the labels read 2.70%,
				// 1.90% and 1.10%.
				if (scaleMode == 1001) {
					rateStr = DecimalRounder.format((maxRateA+step-step*(i<<1<<1)),2) + "%";
				} else {
					 // Labels run from padded max (i=0) through the midpoint to padded min (i=2)
					 // as percent change from base: min 1.6, max 2.5 and base 2 pad to 1.24..2.68
					 // and read 34%, -2% and -38%.
					 baseRate=(((max-min)/2*(2-i)+min-base)* 100/base);
					 rateStr = DecimalRounder.format(baseRate, 2)+ "%";
				}
				canvas.drawText(rateStr, axisMarginLeft+axisPadding,marginTop+rowHeight * i * 2- DensityUtil.dpToPx(3), this.paint);
				// Right-hand labels use the ratio range chosen in setData with the same 4*i
				// stepping, e.g. ratios 0.25 to -0.2 (step 0.09) give 34%, -2% and -38%. They are
				// right-aligned at the end of the time axis and drawn only when B has rows.
				ratioRange=selectedRatioMax-selectedRatioMin;
				float ratioStep=ratioRange/5;
				float temp=selectedRatioMax+ratioStep-ratioStep*(i<<1<<1);
				rateStr = DecimalRounder.formatRatio(temp*100,2) + "%";
				if (secondCount >0) {
					canvas.drawText(rateStr, axisMarginLeft+axisPadding+xScale*dayRange-paint.measureText(rateStr), marginTop+rowHeight * i * 2- DensityUtil.dpToPx(3), paint);
				}
			}
		// Date ticks and labels follow A's dates when A has rows; the B block below runs only when
		// A is empty.
		if (firstCount != 0) {
			String startDate = ((ArrayList) seriesA.get(0)).get(0)
					.toString();
			int tempPeriod = this.period;
			for (int i = 0; i < 3; i++) {
				this.paint.setColor(0xff8e7d69);
				// Each tick is a 4 px stub below the bottom grid line at the start, halfStepCount
				// days in, and the end.
				canvas.drawLine(axisMarginLeft + axisPadding + xScale
						* (i == 2 ? dayRange : (halfStepCount * i)), marginTop
						+ rowHeight * 4, axisMarginLeft + axisPadding + xScale
						* (i == 2 ? dayRange : (halfStepCount * i)), marginTop
						+ rowHeight * 4 + 4, this.paint);
				this.paint.setColor(0xff979a9a);
				dateStr = "";
				// The end label is the last row's own date, while the middle one is counted from
				// the start; with dayRange 31 it sits on day 15 because halfStepCount uses integer
				// division.
				if (i == 2) {
					dateStr = ((ArrayList) seriesA.get(firstCount-1))
							.get(0).toString();
				} else {
					dateStr = "--".equals(startDate) ? "" : DateUtil
							.addDays(startDate,
									halfStepCount * i,
									"yyyy-MM-dd");
				}
				dateStr = formatDate(dateStr);
				// The start label is left-aligned, the end label right-aligned and the middle one
				// centred on its tick. Each baseline sits 4/3 of a text line below the bottom grid
				// line, since viewHeight - marginBottom equals marginTop + 4 * rowHeight.
				if (i == 0) {
					float x = axisMarginLeft + axisPadding + xScale
							* (halfStepCount * i);
					float textY = viewHeight - marginBottom;
					Paint.FontMetrics metrics = this.paint.getFontMetrics();
					canvas.drawText(dateStr, x, textY
							+ (metrics.descent - metrics.ascent) * 4 / 3,
							this.paint);

				} else if (i == 2) {
					float x = axisMarginLeft + axisPadding + xScale
							* (dayRange) - this.paint.measureText(dateStr);
					float textY = viewHeight - marginBottom;
					Paint.FontMetrics metrics = this.paint.getFontMetrics();
					canvas.drawText(dateStr, x, textY
							+ (metrics.descent - metrics.ascent) * 4 / 3,
							this.paint);
				} else {
					float x = axisMarginLeft + axisPadding + xScale
							* (halfStepCount * i)
							- this.paint.measureText(dateStr) / 2;
					float textY = viewHeight - marginBottom;
					Paint.FontMetrics metrics = this.paint.getFontMetrics();
					canvas.drawText(dateStr, x, textY
							+ (metrics.descent - metrics.ascent) * 4 / 3,
							this.paint);
				}

			}
		}
		// Same layout as above from B's dates, without the "--" check on the start date.
		if (secondCount != 0 && firstCount == 0) {
			String startDate = ((ArrayList) seriesB.get(0)).get(0)
					.toString();
			int tempPeriod = this.period;
			for (int i = 0; i < 3; i++) {

				this.paint.setColor(0xff8e7d69);
				canvas.drawLine(axisMarginLeft + axisPadding + xScale
						* (i == 2 ? dayRange : (halfStepCount * i)), marginTop
						+ rowHeight * 4, axisMarginLeft + axisPadding + xScale
						* (i == 2 ? dayRange : (halfStepCount * i)), marginTop
						+ rowHeight * 4 + 4, this.paint);
				this.paint.setColor(0xff979a9a);
				dateStr = i == 2 ? ((ArrayList) seriesB.get(secondCount-1))
						.get(0).toString() : DateUtil.addDays(startDate,
						halfStepCount * i, "yyyy-MM-dd");
				dateStr = formatDate(dateStr);
				if (i == 0) {
					float x = axisMarginLeft + axisPadding + xScale
							* (halfStepCount * i);
					float textY = viewHeight - marginBottom;
					Paint.FontMetrics metrics = this.paint.getFontMetrics();
					canvas.drawText(dateStr, x, textY
							+ (metrics.descent - metrics.ascent) * 4 / 3,
							this.paint);

				} else if (i == 2) {
					float x = axisMarginLeft + axisPadding + xScale
							* (dayRange) - this.paint.measureText(dateStr);
					float textY = viewHeight - marginBottom;
					Paint.FontMetrics metrics = this.paint.getFontMetrics();
					canvas.drawText(dateStr, x, textY
							+ (metrics.descent - metrics.ascent) * 4 / 3,
							this.paint);
				} else {
					float x = axisMarginLeft + axisPadding + xScale
							* (halfStepCount * i)
							- this.paint.measureText(dateStr) / 2;
					float textY = viewHeight - marginBottom;
					Paint.FontMetrics metrics = this.paint.getFontMetrics();
					canvas.drawText(dateStr, x, textY
							+ (metrics.descent - metrics.ascent) * 4 / 3,
							this.paint);
				}
			}

		}
	}

	/**
	 * Rewrites a 10-character yyyy-MM-dd string as yyyy/MM/dd by position; null or any other
	 * length yields an empty label.
	 */
	private static String formatDate(String date) {
		String dateStr = "";
		if (date != null && date.length() == 10)
			dateStr = date.substring(0, 4) + "/" + date.substring(5, 7) + "/"
					+ date.substring(8, 10);
		return dateStr;
	}

	/**
	 * Builds fresh paths on every draw: A gets a gradient-filled area and then its line, B only a
	 * line, both placed with the same rate-to-y formula.
	 */
	private void drawCurves(Canvas canvas) {
		float y;
		paint.setStrokeWidth(2f);
		areaPath = new Path();
		secondCurvePath = new Path();
		firstCurvePath = new Path();
		/*
		 * 绘制曲线A 绘制曲线A填充色
		 */
		int firstIndex = -1;
		float firstY = 0;
		float firstX = 0;
		ArrayList series = null;
		if (firstCount != 0) {
			for (int i = 0; i < firstCount; i++) {
				series = (ArrayList) seriesA.get(i);
				int x = xPositionsA.get(i);
				if (series.get(2) == null || "--".equalsIgnoreCase(series.get(2).toString()))
					continue;
				// Zero rates are left out of A's area and line, but not out of B's.
				if (0.0 != Double.parseDouble(series.get(2)
						.toString())) {
					if (firstIndex == -1) {
						firstIndex = i;
					}
					// Rates at maxRateA land half a row below the top rule and those at minRateA
					// three rows down, e.g. rowHeight 100 and marginTop 60 give y 110 and 360.
					y = (viewHeight - marginTop - marginBottom - rowHeight * 3f / 2f)
							* (maxRateA - Float.parseFloat(series.get(2)
									.toString()))
							/ (maxRateA - minRateA) + marginTop + rowHeight / 2f;
					if (i == firstIndex) {
						int dateDiff1 = DateUtil.daysBetween(
								((ArrayList) seriesA.get(0)).get(0).toString(),
								((ArrayList) seriesA.get(firstIndex)).get(0)
										.toString(), "yyyy-MM-dd");
						// firstX equals the x of the first plotted point, where the area later
						// closes back along the bottom rule.
						firstX = axisPadding + axisMarginLeft + dateDiff1
								* xScale;
						areaPath.moveTo(axisMarginLeft + axisPadding + x
								* xScale, y);
						firstY = y;
					} else {
						// firstY keeps the smallest y, the curve's highest point, so the gradient
						// starts there and ends at the bottom rule.
						if (firstY > y) {
							firstY = y;
						}
						areaPath.lineTo(axisMarginLeft + axisPadding + x
								* xScale, y);
					}
				}
			}
			LinearGradient shader = new LinearGradient(0, firstY, 0, marginTop
					+ rowHeight * 4, 0xffffeba2, 0xfffef2df, Shader.TileMode.CLAMP);
			int lastIndex2 = -1;
			// Finds the last row with a rate, stopping before index 0; if row 0 is the only row
			// with a rate, lastIndex2 stays -1 and neither A's area nor its line is drawn. A
			// zero-rate row can be chosen here even though the area skipped it.
			for (int i = firstCount - 1; i > 0; i--) {
				if (((ArrayList) seriesA.get(i)).get(2) != null &&
						!((ArrayList) seriesA.get(i)).get(2).toString().equalsIgnoreCase("--")) {
					lastIndex2 = i;
					break;
				}
			}
			if (firstIndex != -1 && lastIndex2 != -1) {
				float x = xPositionsA.get(lastIndex2);
				// Drops to the bottom rule below the last row and returns to firstX; drawing with
				// FILL closes the shape back to the first point.
				areaPath.lineTo(axisMarginLeft + axisPadding + x * xScale, marginTop
						+ rowHeight * 4);

				areaPath.lineTo(firstX, marginTop + rowHeight * 4);
				// The shader replaces the colour for the fill, and alpha 150 makes it translucent.
				// The shader is cleared afterwards so the line below uses a solid colour.
				paint.setShader(shader);
				paint.setStyle(Paint.Style.FILL);
				paint.setAlpha(150);
				canvas.drawPath(areaPath, paint);
				paint.setShader(null);
				/*
				 * 绘制曲线A
				 */
				firstIndex = -1;
				paint.setStyle(Paint.Style.STROKE);
				paint.setAlpha(255);
				for (int i = 0; i < firstCount; i++) {
					series = (ArrayList) seriesA.get(i);
					int x1 = xPositionsA.get(i);
					if (series.get(2) == null || series.get(2).toString().equalsIgnoreCase("--")) {
						continue;
					}
					if (0.0 != Double.parseDouble(series.get(2).toString())) {
						if (firstIndex == -1) {
							firstIndex = i;
						}
						y = (viewHeight - marginTop - marginBottom - rowHeight * 3f / 2f)
								* (maxRateA - Float.parseFloat(series.get(2)
										.toString()))
								/ (maxRateA - minRateA) + marginTop + rowHeight / 2f;
						if (i == firstIndex) {
							firstCurvePath.moveTo(axisMarginLeft + axisPadding + x1
									* xScale, y);
						} else {
							firstCurvePath.lineTo(axisMarginLeft + axisPadding + x1
									* xScale, y);
						}
					}
				}
				paint.setColor(0xfffca121);
				canvas.drawPath(firstCurvePath, paint);
			}

		}
		/*
		 * 绘制曲线B
		 */
		if (secondCount != 0) {
			// B's path starts at its first row with a rate, zero included, and uses its own day
			// offsets and the maxRateB/minRateB bounds.
			int firstIndex2 = -1;
			ArrayList series2 = null;
			for (int i = 0; i < secondCount; i++) {
				series2 = (ArrayList) this.seriesB.get(i);
				float x = xPositionsB.get(i);
				if (series2.get(2) == null || series2.get(2).toString().equalsIgnoreCase("--")) {
					continue;
				}
				if (firstIndex2 == -1) {
					firstIndex2 = i;
				}
				y = (viewHeight - marginTop - marginBottom - rowHeight * 3f / 2f)
						* (maxRateB - Float.parseFloat(series2.get(2)
								.toString()))
						/ (maxRateB - minRateB) + marginTop + rowHeight / 2f;
				if (i == firstIndex2) {
					secondCurvePath.moveTo(
							axisPadding + axisMarginLeft + x * xScale, y);
				} else {
					secondCurvePath.lineTo(
							axisPadding + axisMarginLeft + x * xScale, y);
				}

			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setAlpha(255);
			paint.setColor(0xffeb9b00);
			canvas.drawPath(secondCurvePath, paint);
		}
	}
}
