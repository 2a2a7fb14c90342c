/*
 * Draws seven colored cells in a three-column grid. Items 0 to 2 fill the left column top to
 * bottom, item 3 fills the whole middle column, and items 4 to 6 fill the right column. setValues
 * swaps the placeholder texts for caller values, and onMeasure works out the cell size and a
 * shared text indent from the view size. onDraw then positions each cell and drawCell paints it.
 * onMeasure has to run before onDraw, since the cell sizes and the indent start at zero.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class IntroduceChartView extends View
{
	/**
	 * These fields are static, so each instance's init overwrites the pixel values that every
	 * other instance reads.
	 */
	private static float defaultWidth = 250.0f;
	private static float defaultHeight = 170.0f;
	private static float gap = 1.5f;

	private RectF cellRect = new RectF();
	private IntroduceChartItem[] items;
	private Path linePath = new Path();

	private Paint fillPaint;
	private Paint textPaint;
	private Paint guidePaint;

	private float lineHeight;

	private float contentWidth;
	private float contentHeight;
	private int valueTextSizeRaw = 18;
	private int unitTextSizeRaw = 13;
	private int labelTextSizeRaw = 12;

	private float rowHeight;
	private float columnWidth;
	private float textInset;

	public IntroduceChartView(Context context, AttributeSet attributeSet,
			int defStyle)
	{
		super(context, attributeSet, defStyle);
		init();
	}

	public IntroduceChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		int defaultWidthPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 250.0f, getResources()
						.getDisplayMetrics());
		int defaultHeightPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 170.0f, getResources()
						.getDisplayMetrics());
		// init converts the literals rather than these fields, so repeated calls do not compound
		// the scaling.
		defaultWidth = defaultWidthPx;
		defaultHeight = defaultHeightPx;
		// The gap is truncated to whole pixels: at density 2 the 1.5dp gap is 3px, and at density
		// 1.5 it is 2.25px and becomes 2.
		gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1.5f, getResources().getDisplayMetrics());
		valueTextSizeRaw = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, valueTextSizeRaw, getResources()
						.getDisplayMetrics());
		unitTextSizeRaw = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, unitTextSizeRaw, getResources()
						.getDisplayMetrics());
		labelTextSizeRaw = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, labelTextSizeRaw, getResources()
						.getDisplayMetrics());

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(2f);

		guidePaint = new Paint();
		guidePaint.setColor(Color.RED);
		guidePaint.setStrokeWidth(1);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1);

		textPaint.setTextSize(valueTextSizeRaw);
		textPaint.setTextSize(valueTextSizeRaw);
		Paint.FontMetrics valueFontMetrics = textPaint.getFontMetrics();
		float valueFontHeight = (float) Math.ceil(valueFontMetrics.descent
				- valueFontMetrics.ascent);

		textPaint.setTextSize(labelTextSizeRaw);
		Paint.FontMetrics labelFontMetrics = textPaint.getFontMetrics();
		// lineHeight comes from the label size, and drawCell uses it to space both the value
		// baseline and the label away from the cell center.
		lineHeight = (float) Math.ceil(labelFontMetrics.descent
				- labelFontMetrics.ascent);

		items = createItems();
	}

	/**
	 * Returns fresh placeholder cells on every call, so setValues starts each cell from "--%" and
	 * earlier values do not linger. Item 3 has weight 3 because it spans the three rows of the
	 * middle column.
	 */
	private IntroduceChartItem[] createItems()
	{
		IntroduceChartItem[] items = new IntroduceChartItem[7];
		IntroduceChartItem chartItem1 = new IntroduceChartItem(this, (byte) 0);
		chartItem1.color = Color.parseColor("#61c98f");
		chartItem1.value = "--%";
		chartItem1.label = "年初至今";
		items[0] = chartItem1;
		IntroduceChartItem introduceChartItem2 = new IntroduceChartItem(this,
				(byte) 0);
		introduceChartItem2.color = Color.parseColor("#e3a067");
		introduceChartItem2.value = "--%";
		introduceChartItem2.label = "近三年";
		items[1] = introduceChartItem2;
		IntroduceChartItem introduceChartItem3 = new IntroduceChartItem(this,
				(byte) 0);
		introduceChartItem3.color = Color.parseColor("#79a4ad");
		introduceChartItem3.value = "--%";
		introduceChartItem3.label = "近两年";
		items[2] = introduceChartItem3;
		IntroduceChartItem introduceChartItem4 = new IntroduceChartItem(this,
				(byte) 0);
		introduceChartItem4.color = Color.parseColor("#a8c6d1");
		introduceChartItem4.value = "--%";
		introduceChartItem4.label = "总回报";
		introduceChartItem4.weight = 3;
		items[3] = introduceChartItem4;
		IntroduceChartItem introduceChartItem5 = new IntroduceChartItem(this,
				(byte) 0);
		introduceChartItem5.color = Color.parseColor("#89b5d9");
		introduceChartItem5.value = "--%";
		introduceChartItem5.label = "近一年";
		items[4] = introduceChartItem5;
		IntroduceChartItem introduceChartItem6 = new IntroduceChartItem(this,
				(byte) 0);
		introduceChartItem6.color = Color.parseColor("#b396c1");
		introduceChartItem6.value = "--%";
		introduceChartItem6.label = "近六月";
		items[5] = introduceChartItem6;
		IntroduceChartItem introduceChartItem7 = new IntroduceChartItem(this,
				(byte) 0);
		introduceChartItem7.color = Color.parseColor("#9e7e60");
		introduceChartItem7.value = "--%";
		introduceChartItem7.label = "近三月";
		items[6] = introduceChartItem7;
		return items;
	}

	/**
	 * Values map to items by array position, not by screen order. Only the first seven are read,
	 * and null or empty entries keep their placeholder.
	 */
	public final void setValues(String[] values)
	{
		items = createItems();
		if (values == null || values.length == 0)
		{
			return;
		}
		int count = values.length > items.length ? items.length : values.length;
		for (int i = 0; i < count; i++)
		{
			IntroduceChartItem item = items[i];
			String text = values[i];
			// Splits at the first dot so the fraction can be drawn smaller: "12.34%" becomes value
			// "12." and suffix "34%". Text with no dot becomes the whole value, with no suffix.
			if (text != null && text.contains("."))
			{
				int pos = text.indexOf(".");
				item.value = text.substring(0, pos + 1);
				item.suffix = text.substring(pos + 1, text.length());
			}
			else if (!TextUtils.isEmpty(text))
			{
				item.value = text;
			}
		}
		// postInvalidate lets this be called off the UI thread; no new layout is requested.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = measureDimension(widthMeasureSpec, (int) defaultWidth);
		int heightSize = measureDimension(heightMeasureSpec, (int) defaultHeight);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// With an exact width and a bounded height, the height follows the 250:170 shape, so a
		// 500px width gives 340px. Otherwise the height is the exact size or the default.
		int spec = heightSize;
		if (widthMode == MeasureSpec.EXACTLY
				&& heightMode == MeasureSpec.AT_MOST)
			spec = (int) (widthSize * 170.0f / 250.0f);
		// Both sizes are passed as EXACTLY, so the measured size is exactly what was worked out
		// above.
		super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY));
		contentWidth = getMeasuredWidth();
		contentWidth = contentWidth > 0 ? contentWidth : defaultWidth;
		contentHeight = getMeasuredHeight();
		contentHeight = contentHeight > 0 ? contentHeight : defaultHeight;
		// Three columns leave four gaps, one at each outer edge and two between columns. With
		// 500px and a 3px gap, each column is (500 - 12) / 3 = 162.67px. Rows split the height the
		// same way.
		columnWidth = (contentWidth - 4f * gap) / 3f;
		rowHeight = (contentHeight - 4f * gap) / 3f;
		float labelWidth = 0;
		textPaint.setTextSize(labelTextSizeRaw);
		float width = 0;
		IntroduceChartItem[] introduceChartItems = items;
		int length = introduceChartItems.length;
		for (int i = 0; i < length; i++)
		{
			IntroduceChartItem item = introduceChartItems[i];
			if (TextUtils.isEmpty(item.label))
				continue;
			width = textPaint.measureText(item.label);
			if (width > labelWidth)
				labelWidth = width;
		}
		// Centers the widest label in a column. Every value and label starts at this same indent,
		// so they line up. A label wider than the column makes the indent negative.
		textInset = (columnWidth - labelWidth) / 2;
	}

	/**
	 * EXACTLY returns the spec size; AT_MOST and UNSPECIFIED ignore it and return the default.
	 */
	private static int measureDimension(int measureSpec, int defaultSize)
	{
		int suggested = defaultSize;
		int spec = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec))
		{
		case MeasureSpec.EXACTLY:
			suggested = spec;
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
		default:
			break;
		}
		return suggested;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		cellRect.left = gap;
		cellRect.right = (cellRect.left + columnWidth);
		cellRect.top = gap;
		cellRect.bottom = (cellRect.top + rowHeight);
		drawCell(canvas, cellRect, items[0]);
		cellRect.left = gap;
		cellRect.right = (cellRect.left + columnWidth);
		cellRect.top = (gap * 2f + rowHeight);
		cellRect.bottom = (cellRect.top + rowHeight);
		drawCell(canvas, cellRect, items[1]);
		cellRect.left = gap;
		cellRect.right = (cellRect.left + columnWidth);
		cellRect.top = (gap * 3f + 2f * rowHeight);
		cellRect.bottom = (cellRect.top + rowHeight);
		drawCell(canvas, cellRect, items[2]);
		cellRect.left = (gap * 2f + columnWidth);
		cellRect.right = (cellRect.left + columnWidth);
		cellRect.top = gap;
		// The middle cell spans three rows plus the two gaps between them, so its top and bottom
		// line up with the side columns.
		cellRect.bottom = (cellRect.top + gap * 2f + rowHeight * 3f);
		drawCell(canvas, cellRect, items[3]);
		// Measured from the right edge, this equals three gaps plus two columns from the left
		// edge.
		cellRect.left = (contentWidth - gap - columnWidth);
		cellRect.right = (cellRect.left + columnWidth);
		cellRect.top = gap;
		cellRect.bottom = (cellRect.top + rowHeight);
		drawCell(canvas, cellRect, items[4]);
		cellRect.left = (contentWidth - gap - columnWidth);
		cellRect.right = (cellRect.left + columnWidth);
		cellRect.top = (gap * 2f + rowHeight);
		cellRect.bottom = (cellRect.top + rowHeight);
		drawCell(canvas, cellRect, items[5]);
		cellRect.left = (contentWidth - gap - columnWidth);
		cellRect.right = (cellRect.left + columnWidth);
		cellRect.top = (gap * 3f + 2f * rowHeight);
		cellRect.bottom = (cellRect.top + rowHeight);
		drawCell(canvas, cellRect, items[6]);
	}

	private void drawCell(Canvas canvas, RectF rect, IntroduceChartItem item)
	{
		fillPaint.setColor(item.color);
		canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, fillPaint);
		// Center of the cell's span in rows. For the weight 3 cell this is 1.5 rows down, which
		// leaves out the gaps inside the span.
		float centerY = rect.top + rowHeight * item.weight / 2f;
		// The value baseline sits a quarter line above center, and the label baseline sits one
		// full line below it.
		float baseLineY = centerY - lineHeight / 4;
		if (!TextUtils.isEmpty(item.value))
		{
			linePath.reset();
			// A straight path from the indent to the view's right edge, so drawTextOnPath lays the
			// value out horizontally and the suffix can be placed by a horizontal offset.
			linePath.moveTo(rect.left + textInset, baseLineY);
			linePath.lineTo(contentWidth, baseLineY);
			textPaint.setTextSize(valueTextSizeRaw);
			canvas.drawTextOnPath(item.value, linePath, 0, 0, textPaint);

			if (!TextUtils.isEmpty(item.suffix))
			{
				// Measured while the paint still has the value size, before switching to the unit
				// size, so the suffix starts right where the value ends.
				float valueWidth = textPaint.measureText(item.value);
				textPaint.setTextSize(unitTextSizeRaw);
				canvas.drawTextOnPath(item.suffix, linePath, valueWidth, 0,
						textPaint);
			}
		}
		if (!TextUtils.isEmpty(item.label))
		{
			// textPaint is shared, so each text draw sets its own size first.
			textPaint.setTextSize(labelTextSizeRaw);
			canvas.drawText(item.label, rect.left + textInset, lineHeight
					+ centerY, textPaint);
		}
	}
}
