/*
 * Draws a three-by-three grid of colored cells, with a size label at the right of each row and a
 * style label under each column; each cell's shade reflects its value relative to the largest
 * value, and positive values are printed inside. setData sets the view to screen width by
 * four-fifths of it, parses entries 1 to 9 of an 11-item list row by row, records the maximum and
 * schedules a redraw. draw reads the shared values, lineCount and maxValue, and uses an all-zero
 * grid if no data has been set yet.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.config.ScreenMetricsHelper;
import util.DensityUtil;

public class OwnershipStyleView extends View{
	/** 颜色 */
	private static final int[] colors = new int[]{0xFFDCDCDC,0xFF54BDE9,0xFF44BDE9,0xFF35BDE9,0xFF27BDE9,0xFF207AD1,0xFF147AD1,0xFF097AD1,0xFF057AD1,0xFF027AD1,0xFF017AD1};
	/** 格子高度 */
	private static final int blockHeight = DensityUtil.dpToPx(70);
	/** 文字离格子边框距离 */
	private static final int textPadding = DensityUtil.dpToPx(8);
	/**
	 * Element 0 sizes the numbers inside cells, element 1 sizes the row and column labels.
	 */
	private static final int[] textsize = new int[]{DensityUtil.spToPx(36),DensityUtil.spToPx(13)};
	/** 规模文字 */
	private static final String[] sizes = new String[]{"大盘","中盘","小盘"};
	/** 风格文字 */
	private static final String[] styles = new String[]{"价值型","平衡型","成长型"};
	/** 原始数据 */
	private int[][] values;
	/** 行数 */
	private int lineCount;
	/** 本控件的宽带 */
	private int width;
	/**
	 * With no data, draw's fallback scan of the zero grid raises this from MIN_VALUE to 0.
	 */
	private int maxValue = Integer.MIN_VALUE;
	private Paint p;
	
	public OwnershipStyleView(Context context,AttributeSet attrs) {
		super(context,attrs);
		p = new Paint();
	}
	
	/**
	 * 设置数据
	 * @param values 数据
	 */
	public final void setData(ArrayList values) {
		// Four-fifths of screen width, e.g. 1080 becomes 4320 / 5 = 864; the size is applied even
		// when the data below is rejected.
		int height = (ScreenMetricsHelper.screenWidthPx << 2) / 5;// 高度
		this.setLayoutParams(new LinearLayout.LayoutParams(ScreenMetricsHelper.screenWidthPx,height));
		// Exactly 11 items are required, yet items 0 and 10 are never read; a non-integer item
		// makes parseInt throw.
		if(values == null || values.size() != 11) {return;}
		this.values = new int[][]{
				{Integer.parseInt(values.get(1).toString()),Integer.parseInt(values.get(2).toString()),Integer.parseInt(values.get(3).toString())},
				{Integer.parseInt(values.get(4).toString()),Integer.parseInt(values.get(5).toString()),Integer.parseInt(values.get(6).toString())},
				{Integer.parseInt(values.get(7).toString()),Integer.parseInt(values.get(8).toString()),Integer.parseInt(values.get(9).toString())}};
		lineCount = this.values.length;
		// Reset so a maximum from earlier data does not carry over.
		maxValue = Integer.MIN_VALUE;
		for (int i = 0; i < lineCount; i++) {
			for (int j = 0; j < this.values[i].length; j++) {
				if(this.values[i][j] > maxValue){
					maxValue = this.values[i][j];
				}
			}
		}
		this.postInvalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(this.values == null){
			this.values = new int[][]{{0,0,0},{0,0,0},{0,0,0}};
			lineCount = this.values.length;
			for (int i = 0; i < lineCount; i++) {
				for (int j = 0; j < this.values[i].length; j++) {
					if(this.values[i][j] > maxValue){
						maxValue = this.values[i][j];
					}
				}
			}
		}
		width = this.getWidth();
		// 表格整体占得宽度
		int init = width - 6 - 3 * blockHeight;
		// 表格整体起始坐标x
		int sx = init >> 1;
		p.setAntiAlias(true);
		p.setStyle(Style.FILL);// 实心矩形
		p.setColor(Color.WHITE);
		p.setStrokeWidth(2);
		// 边框
		canvas.drawRect(sx,0,sx+3*blockHeight+6,3*blockHeight+6,p);
		// 画内容，每一行
		for (int i = 0; i < lineCount; i++) {
			p.setTextSize(textsize[0]);
			int cL = values[i].length;
			// Each cell advances blockHeight + 1, so neighboring white borders overlap by one
			// pixel.
			int y = (blockHeight+1)*i + 1;
			int x = sx+1;
			// 每一行的格子
			for (int j = 0; j < cL; j++) {
				// Scales to a level from 0 to 9 by integer division, e.g. value 20 with maximum 40
				// gives 9 * 20 / 40 = 4.
				int level = (maxValue == 0)?values[i][j]:(9*values[i][j]/maxValue);
				// 边框
				p.setColor(Color.WHITE);
				canvas.drawRect(x, y,x + blockHeight + 2, y + blockHeight + 2, p);
				// 内容
				p.setColor(colors[level]);
				// Inset by one pixel inside the white rectangle above, leaving a one-pixel white
				// border.
				canvas.drawRect(x+1, y+1,x + blockHeight + 1, y + blockHeight + 1, p);
				// Zero values show only the color, with no number.
				if(values[i][j]>0){
					p.setColor(Color.WHITE);
					String text = values[i][j]+"";
					// Right-aligns the number textPadding from the cell's right edge; the baseline
					// sits two-thirds of a line height below the top padding.
					float tx = x + blockHeight+1 - textPadding-p.measureText(values[i][j]+"");
					float ty = y + 1 + textPadding;
					FontMetrics fontMetrics = p.getFontMetrics();
					ty = ty + 2*(fontMetrics.descent - fontMetrics.ascent)/3;
					canvas.drawText(text, tx, ty, p);
				}
				x += blockHeight+1;
			}
			// 规模
			p.setTextSize(textsize[1]);
			p.setColor(0xFF9D9D9D);
			// After the cell loop x lies past the last cell, so the label starts 2 * textPadding
			// right of the grid, over a gray bar spanning the label's width and centered on the
			// row.
			float lx = textPadding *2 + x ;
			float ly = y+1+blockHeight/2;
			FontMetrics fontMetrics = p.getFontMetrics();
			ly = ly - (fontMetrics.descent - fontMetrics.ascent)/2 + 3 + DensityUtil.dpToPx(2);
			float lwidth = textPadding*2 + x + p.measureText(sizes[i]);
			float lheight = y+1+blockHeight/2;
			fontMetrics = p.getFontMetrics();
			lheight = lheight + (fontMetrics.descent - fontMetrics.ascent)/2 + 3 + DensityUtil.dpToPx(1);
			// 灰色线
			canvas.drawRect(lx, ly, lwidth, lheight, p);
			
			p.setColor(0xFFFFFFFF);
			String sizetext = sizes[i];
			float sx1 = textPadding*2 + x ;
			float sy1 = y+1+blockHeight/2;
			fontMetrics = p.getFontMetrics();
			sy1 = sy1 + (fontMetrics.descent - fontMetrics.ascent)/2;
			// 规模 文字
			canvas.drawText(sizetext, sx1, sy1, p);
		}
		// 风格 文字
		p.setTextSize(textsize[1]);
		// Column count comes from the last row; the style labels are centered under each column,
		// below the grid, each drawn over a gray bar of its own width.
		for (int j = 0; j < values[lineCount-1].length; j++) {
			// 灰色线
			p.setColor(0xFF9D9D9D);
			float lx = (blockHeight+1)*j + sx + (blockHeight-p.measureText(styles[j]))/2;
			float ly = (blockHeight)*lineCount+6+textPadding*2+3+ DensityUtil.dpToPx(2);
			float lwidth = (blockHeight+1)*j + sx + (blockHeight-p.measureText(styles[j]))/2+p.measureText(styles[j]);
			FontMetrics fontMetrics = p.getFontMetrics();
			float lheight = (blockHeight)*lineCount+6+textPadding*2+3+(fontMetrics.descent - fontMetrics.ascent)+DensityUtil.dpToPx(1);
			canvas.drawRect(lx, ly, lwidth, lheight, p);
			// 风格 文字
			p.setColor(0xFFFFFFFF);
			float tx = (blockHeight+1)*j + sx + (blockHeight-p.measureText(styles[j]))/2;
			float ty = (blockHeight)*lineCount+6+textPadding*2;
			fontMetrics = p.getFontMetrics();
			ty = ty + (fontMetrics.descent - fontMetrics.ascent);
			canvas.drawText(styles[j], tx, ty, p);
		}
	}
}
