/*
 * Draws a small 3x3 grid of filled circles that mirrors a lock pattern: dots listed in a
 * comma-separated index string use the highlight colour and the rest are grey. onMeasure fixes a
 * square size and gap from the screen width, and onDraw calls layoutDots on every frame so centres
 * and radius follow that size. selected, setPattern and clearSelection only change each dot's
 * padding flag (1 means highlighted) and invalidate.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.config.ScreenMetricsHelper;

import java.util.ArrayList;

import app.assets.chart.ChartStyle;

public class LockRemindView extends View{
	
	public int width, height;
	public Paint paint = new Paint();
	public int selectedColor = Color.parseColor("#ff9b19");// 选中的颜色
	public int normalColor= Color.parseColor("#bababa");// 正常的颜色
	public ArrayList<ChartStyle> dots= new ArrayList<ChartStyle>(9);	// 9个点的坐标 
	public int gap = 2;// 间隙
	
	public LockRemindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutDots();
	}
	
	/**
	 * 计算出9个点坐标, 存放在dots里
	 */
	public final void layoutDots() {
		paint.setColor(selectedColor);
		// Radius is the width minus two gaps, split into three cells and halved: width 80 and gap
		// 14 give (80 - 28) / 3 / 2 = 8 in integer division.
		int d = (width - gap * 2) / 3 / 2; // 半径
		int gap_x = gap; // x方向上的间隔
		int gap_y = gap;//  y方向上的间隔
		if (dots.size() == 0) {
		   // The first call builds the nine dots; later calls move the same objects in place, so
		   // flags set by selected survive a re-layout.
		   for (int i = 0; i < 9; i++) { // 遍历9个方块
			   ChartStyle dot = new ChartStyle((i % 3 * 2 + 1) * d + i % 3 * gap_x, (i / 3 * 2 + 1) * d + i / 3 * gap_y, selectedColor, selectedColor, d, i);
			   dots.add(dot);
		   }    
		}else {
			for (int i = 0; i < 9; i++) { // 遍历9个方块
				ChartStyle dot = dots.get(i);
				int value = dot.value;
				// The centre of column c = value % 3 is (2c + 1) * d + c * gap; with d 8 and gap
				// 14, column 2 sits at 68.
				dot.left = (value % 3 * 2 + 1) * d + value % 3 * gap_x;
				dot.top = (value / 3 * 2 + 1) * d + value / 3 * gap_y;
				dot.radius = d;
				dot.strokeWidth = (int) (d * 0.32F); 
			}
		}
	}
	
	public void setPattern(String pattern){
		if (dots != null && dots.size() > 0) {
			for (ChartStyle dot : dots) {
				dot.padding = ChartStyle.DEFAULT_LINE_COLOR;
			}
			invalidate();
		}
		selected(pattern);
	}
	
	/**
	 * 设置选中的点，pattern为逗号分隔的点序号
	 */
	public final void selected(String pattern) {
		if (TextUtils.isEmpty(pattern)) {
			return;
		}
		String[] array = pattern.split(",");
		for (String item : array) {
			int id = Integer.parseInt(item);
			if (dots != null && id < dots.size()) {
				dots.get(id).padding = 1;
			}
		}
		invalidate();
	}
	
	/**
	 * 清除
	 */
	public void clearSelection(){
		for (ChartStyle dot : dots) {
			dot.padding = 0;
		}
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		layoutDots();		
		for (ChartStyle dot : dots) {
			paint.setColor(dot.padding == 1 ? selectedColor : normalColor);
			canvas.drawCircle(dot.left, dot.top, dot.radius, paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measure specs are ignored: the view is a square 80/750 of the screen width, e.g. 80 px
		// on a 750 px screen, giving gap (int)(16 * 0.9) = 14.
		height = width = ScreenMetricsHelper.screenWidthPx * 80 / 750;
		if(height > 0){
			gap = (int) (height / 5 * 0.9f);
		}
		setMeasuredDimension(width, height); // 宽高一致
	}

	public LockRemindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		layoutDots();
	}
	
}
