/*
 * Draws a bar chart of ChartEntry values with one equal-width column per entry, scaled so the bars
 * fit between a top margin (axisHeight) and a bottom text strip (bottomY). Where the zero line
 * sits depends on whether the values are all negative, all positive or mixed; bars grow up or down
 * from it and are at least 8dp tall. layoutMode chooses where the value and label text go. Callers
 * must call setItems and setColorsAndMode before the view draws, because onDraw recomputes all
 * layout from the current size and reads the colours. An empty or null list draws short grey
 * placeholder dashes instead.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zenmenia.format.DecimalRounder;
import util.DensityUtil;
import wind.engine.common.view.chart.support.ChartEntry;

public class HistogramView extends View
{
	/**
	 * One Paint serves bars and text, and its size and colour carry over from step to step, so
	 * each step sets the state it relies on.
	 */
	private Paint paint = new Paint();

	// 1: labels below the axis, values above the bars; 0: values inside the bars
	private int   layoutMode               = 0;

	private int   viewWidth                = 0;
	private int   viewHeight               = 0;
	private int   padding                  = 0;

	/**
	 * Overwritten on each draw with viewWidth divided by the item count.
	 */
	private int   barWidth                 = DensityUtil.dip2px(20.0f);
	/**
	 * Trimmed off the right edge of each bar to leave a gap, and also the length of each
	 * placeholder dash.
	 */
	private int   barInset                 = DensityUtil.dip2px(6.0f);
	/**
	 * Read only by the mode-1 placeholder dashes.
	 */
	private int   baselineY                = 0;
	private int   bottomY                  = 0;
	private int   axisHeight;

	private int   textHeight;

	private final int textSize             = DensityUtil.sp2px(16.0f);

	/**
	 * Must contain at least one entry to draw bars; otherwise the placeholder branch runs.
	 */
	private List<ChartEntry> items         = new ArrayList();

	private float maxValue;
	private float minValue;

	/**
	 * Only indices 0 to 2 are read, so a non-empty list needs min(item count, 3) colours here.
	 */
	private int[] barColors;
	
	private static final int labelOffset       = DensityUtil.dip2px(5.0f);
	private static final int labelBottomOffset = DensityUtil.dip2px(15.0f);
	
	private float labelTextSize = DensityUtil.sp2px(14.0f);

	public HistogramView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HistogramView(Context context)
	{
		super(context);
	}

	/**
	 * Stores the list reference without redrawing, so the caller triggers the redraw.
	 */
	public final void setItems(List<ChartEntry> items)
	{
		this.items = items;
	}

	final void setColorsAndMode(int[] colors, int mode)
	{
		layoutMode = mode;
		barColors = colors;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		viewWidth = getWidth();
		viewHeight = getHeight();

		paint.setTextSize(this.textSize);

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Twice the text height plus 2dp; for example, a 19px font at 2px padding gives (19 + 2)
		// << 1 = 42px of top margin.
		axisHeight = ((int) (fontMetrics.descent - fontMetrics.ascent) + DensityUtil.dip2px(2.0f)) << 1;

		Paint.FontMetrics fontMetrics2 = paint.getFontMetrics();
		// Height of the bottom strip reserved for the title line.
		textHeight = (int) (fontMetrics2.descent - fontMetrics2.ascent) + DensityUtil.dip2px(5.0f);

		if (layoutMode == 1)
		{
			bottomY = viewHeight - textHeight;

			baselineY = axisHeight + (bottomY - axisHeight) / 2;
		}
		else
		{
			bottomY = viewHeight - textHeight;

			baselineY = bottomY;
		}

		if ((this.items != null) && (this.items.size() > 0))
		{
			// Integer division, so any remainder pixels stay empty at the right edge.
			barWidth = viewWidth / items.size();

			paint.setAntiAlias(true);
			paint.setSubpixelText(true);
			paint.setStrokeWidth(2.0f);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);

			// Rescans the extremes on every draw so the scale follows the current list.
			for (int i = 0; i < this.items.size(); i++)
			{
				if (i == 0)
				{
					maxValue = this.items.get(i).value;
					minValue = this.items.get(i).value;
				}
				else
				{
					if (maxValue < this.items.get(i).value)
					{
						maxValue = this.items.get(i).value;
					}
					if (minValue > this.items.get(i).value)
					{
						minValue = this.items.get(i).value;
					}
				}

			}

			// pixels per unit and y position of the zero line
			float per = 0.0f;
			int zero = 0;
			// Example for mixed values: with bottomY 300, axisHeight 42, max 10 and min -5, per =
			// 258 / 15 = 17.2 and zero = 42 + 10 * 17.2 = 214.
			if (maxValue <= 0.0f)
			{
				per = (bottomY - axisHeight) / Math.abs(minValue);
				zero = axisHeight;
			}
			else if (minValue >= 0.0f)
			{
				per = (bottomY - axisHeight) / Math.abs(maxValue);
				zero = viewHeight - textHeight;
			}
			else if ((maxValue > 0.0f) && (minValue < 0.0F))
			{
				per = (bottomY - axisHeight) / (Math.abs(maxValue) + Math.abs(minValue));
				zero = (int) (axisHeight + Math.abs(maxValue) * per);
			}

			for (int i = 0; i < this.items.size(); i++)
			{
				float barLeft = 0.0f;
				float barTop = 0.0f;
				float barRight = 0.0f;
				float barBottom = 0.0f;

				// Positive bars rise from one pixel above zero; a height under 8dp is raised to
				// 8dp so small values stay visible.
				if (this.items.get(i).value > 0.0f)
				{
					barLeft = barWidth * i + 0.0f;
					barTop = zero - (this.items.get(i).value * per < DensityUtil.dip2px(8.0f) ? DensityUtil.dip2px(8.0f) : this.items.get(i).value * per);
					barRight = barLeft + barWidth;
					barBottom = zero - 1;
				}
				else if (this.items.get(i).value < 0.0f)
				{
					barLeft = barWidth * i + 0.0f;
					barTop = zero + 1;
					barRight = barLeft + barWidth;
					barBottom = zero - (this.items.get(i).value * per > -DensityUtil.dip2px(8.0f) ? -DensityUtil.dip2px(8.0f) : this.items.get(i).value * per);
				}
				else
				{
					barLeft = barWidth * i + 0.0f;
					barRight = barLeft + barWidth;
					barTop = zero;
					barBottom = zero - 1;
				}

				// Entries beyond the third reuse the third colour.
				if (i > 2)
				{
					this.paint.setColor(this.barColors[2]);
				}
				else
				{
					this.paint.setColor(this.barColors[i]);
				}

				if (items.get(i).value != 0.0f)
				{
					if (this.items.get(i).value < 0.0f)
					{
						// A fixed colour replaces the palette colour for every negative bar.
						this.paint.setColor(-16726016);
					}
					canvas.drawRect(new RectF(barLeft, barTop, barRight - barInset, barBottom), this.paint);
				}
				
				paint.setColor(Color.BLACK);
				if (layoutMode == 0)
				{
					paint.setTextSize(this.textSize);
					// Draws the first entry's title centred across the whole view, 15dp below the
					// zero line.
					canvas.drawText(this.items.get(0).title, getWidth() / 2, zero + labelBottomOffset, paint);
					
					this.paint.setTextSize(labelTextSize);
					this.paint.setColor(Color.WHITE);
					Paint.FontMetrics labelMetrics = paint.getFontMetrics();
					float labelHeight = labelMetrics.descent - labelMetrics.ascent;
					// Vertical centre of the bar, used to place the white value text inside it.
					float barMiddle = this.items.get(i).value > 0.0f ? (zero - barTop) / 2.0F + barTop : (barBottom - zero) / 2.0F + barTop;
					// Shrinks in 2px steps until the text fits the drawn bar width or gets down to
					// 2px. The reduced size carries into the label loop below and is reset on the
					// next bar.
					while (this.paint.measureText(DecimalRounder.round(this.items.get(i).value, 2) + "%") > barRight - barInset - barLeft
							&& this.paint.getTextSize() > 2.0F)
					{
						this.paint.setTextSize(this.paint.getTextSize() - 2.0F);
					}
					if (this.items.get(i).value != 0.0F)
					{
						// labelHeight / 3 lowers the baseline so the glyphs sit roughly centred on barMiddle.
						canvas.drawText(DecimalRounder.round(this.items.get(i).value, 2) + "%", barWidth / 2 + barLeft, barMiddle + labelHeight / 3.0f, this.paint);
					}
					// Label shrinking continues from the size left by the value text.
					while (this.paint.measureText(this.items.get(i).label) > barRight - barInset - barLeft
							&& this.paint.getTextSize() > 2.0F)
					{
						this.paint.setTextSize(this.paint.getTextSize() - 2.0F);
					}
					this.paint.setColor(Color.GRAY);
					// Draws the grey label 10px above the bar top.
					canvas.drawText(this.items.get(i).label, barWidth / 2 + barLeft, barTop - 10.0F, this.paint);
				}
				else
				{
					// Draws the title once, under the middle bar; with 5 items that is index 2, on
					// the view's bottom edge.
					if (i == this.items.size() / 2)
					{
						paint.setTextSize(textSize);
						canvas.drawText(this.items.get(i).title, barWidth / 2 + barLeft, viewHeight, this.paint);
					}
					// Each bar restarts from the label size before its value text is fitted.
					this.paint.setTextSize(labelTextSize);
					while (this.paint.measureText(DecimalRounder.round(this.items.get(i).value, 2) + "%") > barRight - barInset - barLeft
							&& this.paint.getTextSize() > 2.0F)
					{
						this.paint.setTextSize(this.paint.getTextSize() - 2.0F);
					}
					this.paint.setColor(-16645888);
					if (this.items.get(i).value != 0.0F)
					{
						// The value sits labelOffset above the bar top, and the label sits a
						// further 15dp above it.
						canvas.drawText(DecimalRounder.round(this.items.get(i).value, 2) + "%", barWidth / 2
								+ barLeft, barTop - labelOffset, this.paint);
					}
					while (this.paint.measureText(this.items.get(i).label) > barRight - barInset - barLeft
							&& this.paint.getTextSize() > 2.0F)
					{
						this.paint.setTextSize(this.paint.getTextSize() - 2.0F);
					}
					this.paint.setColor(-7438999);
					canvas.drawText(this.items.get(i).label, barWidth / 2 + barLeft, barTop - labelOffset - labelBottomOffset, this.paint);
				}

			}

		}
		else
		{
			// No data: draws short grey dashes only.
			this.paint.setStrokeWidth(2.0F);
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setColor(Color.GRAY);
			if (this.layoutMode == 1)
			{
				// Three dashes starting at 1/6, 3/6 and 5/6 of the width, on the mode-1 baseline.
				canvas.drawLine(0 + viewWidth / 6, baselineY, 0 + viewWidth / 6 + barInset, baselineY, this.paint);
				canvas.drawLine(0 + viewWidth * 3 / 6, baselineY, 0 + viewWidth * 3 / 6 + barInset, baselineY, this.paint);
				canvas.drawLine(0 + viewWidth * 5 / 6, baselineY, 0 + viewWidth * 5 / 6 + barInset, baselineY, this.paint);
			}
			else
			{
				// Two dashes starting at the quarter points, halfway down the plot area.
				canvas.drawLine(0 + viewWidth / 4, this.axisHeight + (this.bottomY - this.axisHeight) / 2, 0 + viewWidth / 4 + barInset, this.axisHeight + (this.bottomY - this.axisHeight) / 2, this.paint);
				canvas.drawLine(0 + viewWidth * 3 / 4, this.axisHeight + (this.bottomY - this.axisHeight) / 2, 0 + viewWidth * 3 / 4 + barInset, this.axisHeight + (this.bottomY - this.axisHeight) / 2, this.paint);
			}
		}
	}
}
