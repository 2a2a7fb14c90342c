/*
 * Paints a fixed grid of seven colored boxes with one sample percentage label. The constructor
 * works out the cell sizes once from the view size, using 450 by 300 when getWidth or getHeight is
 * not positive. draw reuses those sizes on every frame. The left and right columns are each split
 * into three rows with a two-pixel gap between them, and the middle column is one full-height box.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import util.DensityUtil;

/**
 * 基金身份介绍chart
 */
public class IntroduceView extends View {

	private Paint paint = new Paint();

	private int backgroundColor = 0xFFFFFFFF;
	private int textColor = 0xFFFFFFFF;
	private int boxColor1 = 0xFF61C98F;
	private int boxColor2 = 0xFFE3A067;
	private int boxColor3 = 0xFF79A4AD;
	private int boxColor4 = 0xFFA8C6D1;
	private int boxColor5 = 0xFF89B5D9;
	private int boxColor6 = 0xFFB396C1;
	private int boxColor7 = 0xFF9E7E60;

	private int cellWidth = 150;
	private int cellHeight = 20;
	private int gap = 2;
	private int textSize = DensityUtil.dip2px(12);
	private int textSize2 = DensityUtil.dip2px(20);
	private int width;
	private int height;
	private float textY = 0;
	
	public IntroduceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getWidth and getHeight are read here in the constructor, so the fallback sizes apply
		// whenever they are not yet positive.
		width = getWidth();
		if(width<=0)
			width = 450;
		height = getHeight();
		if(height<=0)
			height = 300;
		// Three cells and two gaps fill each side. With the fallbacks, (450 - 4) / 3 gives a
		// cellWidth of 148 by integer division, and (300 - 4) / 3 gives a cellHeight of 98.
		cellWidth = (width-gap*2)/3;
		cellHeight = (height-gap*2)/3;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(textSize2);
		Paint.FontMetrics fm = p.getFontMetrics();
		p.measureText("32.32%");
		// textY first holds the rounded line height of the 20dp text, then becomes the offset that
		// centers that height in a cell. For example, with cellHeight 98 and a 26-pixel line, it
		// is 49 - 13 = 36.
		textY = (float) Math.ceil(fm.descent - fm.ascent);
		textY = cellHeight/2-textY/2f;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The background fill comes after super.draw, so it paints over whatever the superclass
		// drew.
		canvas.drawColor(backgroundColor);

		paint.setAntiAlias(true);
		paint.setColor(boxColor1);
		canvas.drawRect(new RectF(0, 0, cellWidth, cellHeight), paint);
		
		paint.setTextSize(textSize2);
		paint.setColor(textColor);
		Path p = new Path();
		p.moveTo(10, textY);
		p.lineTo(cellWidth, textY);
		p.close();
		// The label is laid along a horizontal path at textY, starting at x = 10, and is pushed a
		// further 20 pixels down by the vertical offset argument.
		canvas.drawTextOnPath("33.98%", p, 0, 20, paint);
		
		int top = 0 + cellHeight + gap;
		paint.setColor(boxColor2);
		canvas.drawRect(new RectF(0, top, cellWidth, top + cellHeight), paint);

		top = top + cellHeight + gap;
		paint.setColor(boxColor3);
		// The bottom box of each side column runs to height rather than top + cellHeight, so it
		// takes up any pixels left over by the integer division.
		canvas.drawRect(new RectF(0, top, cellWidth, height), paint);

		int left = 0 + cellWidth + gap;
		paint.setColor(boxColor4);
		// The middle column starts after one cell and one gap and spans the full height.
		canvas.drawRect(new RectF(left, 0, cellWidth+left, height), paint);

		left = left + cellWidth + gap;
		paint.setColor(boxColor5);
		// The right column starts after two cells and two gaps and always ends at width.
		canvas.drawRect(new RectF(left, 0, width, cellHeight), paint);
		top = 0 + cellHeight + gap;
		paint.setColor(boxColor6);
		canvas.drawRect(new RectF(left, top, width, top + cellHeight), paint);
		top = top + cellHeight + gap;
		paint.setColor(boxColor7);
		canvas.drawRect(new RectF(left, top, width, height), paint);
	}

}
