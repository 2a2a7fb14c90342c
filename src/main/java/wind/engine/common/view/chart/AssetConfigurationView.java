/*
 * Draws a ring chart of asset shares with a two-line centre caption and a two-column legend below
 * it. setData stores the rows and fixes the layout size; each draw reparses every row's share at
 * index 2, sorts the shares descending, sweeps one slice per share from 12 o'clock in sliceColors
 * order, then colours each row's legend entry like the first unused slice with the same share.
 * With no rows only grey and white concentric circles are drawn.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.config.ScreenMetricsHelper;
import net.zenmenia.format.DecimalRounder;
import util.DensityUtil;

/**
 * 资产配置
 */
public class AssetConfigurationView extends View {
	
	private static final int padding  = DensityUtil.dip2px(8f);
	private static final int legendBarWidth = DensityUtil.dip2px(10f);
	private static final int legendMargin = DensityUtil.dip2px(3f);
	private static final int offset = DensityUtil.dip2px(5f);
    /**
     * Set only by the three-argument constructor; centerX is half of the width left after
     * subtracting both.
     */
    private int leftInset = 0;
    private int rightInset = 0;
	private int centerX ;
    private int centerY ;
    private ArrayList items;
    //画笔
    private Paint paint = new Paint();
	private int column=0;	//图例所在列，左右两列
	private int row=0;			//图例所在行
	
    /**
     * Index 0 is the caption and legend text colour, index 1 the white used for the gap line and
     * the ring around the hole.
     */
    private static final int[] labelColors = new int[] { 
    	0xff999999,	//label文字颜色
    	0xffffffff //中间空的空心圆的颜色
    					 
    };
    //颜色
    private static final int[] sliceColors = new int[] {
    	0xfffe949b,			 
    	0xffc390f2,			 
    	0xffffc169,			 
    	0xff80adf7,
		0xffb4d565,
		0xff54d3e1,
		0xfff19fc2,
		0xff8a99cb,
		0xff7dcef4,
		0xff83cdc9,
		
    };
    
    //字体的大小
    private static final int[] labelTextSizes = new int[] { 
    	DensityUtil.sp2px(15f),
    	DensityUtil.sp2px(13f)
    };
    
    //记录饼图数据
    private double[] sortedValues;		//从大到小排序
    
    //饼状图各圆的半径
    private static final int holeRadius = DensityUtil.dip2px(42f);
    /**
     * Radii in dp: each slice is drawn at 83, then white at 82, then in its colour at 81, leaving
     * a 1 dp white line inside a coloured rim; white at 48 and grey at 42 then cover the centre,
     * leaving a white ring between 42 and 48.
     */
    private static final int ringRadius = DensityUtil.dip2px(48f);
	private static final int outerRingRadius = DensityUtil.dip2px(81f);
	private static final int middleRingRadius = DensityUtil.dip2px(82f);
	private static final int innerRingRadius = DensityUtil.dip2px(83f);
    
    // 图例色块高度
    private int legendBarHeight = DensityUtil.dip2px(10f);
	private String centerTitle;//饼图中心标题
	private String centerSubtitle;//饼图中心副标题
	
	public AssetConfigurationView(Context context, int left, int right){
		super(context);
		leftInset = left;
		rightInset = right;
	}
	
	public AssetConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
    }
	
	/**
	 * 设置资产数据，每项下标 1 为名称，下标 2 为占比
	 * @param items
	 */
	public final void setData(ArrayList items) {
		this.items = items;
		
		// Replaces any layout params with full screen width and a height of three times 90 dp,
		// then requests a redraw.
		android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(ScreenMetricsHelper.screenWidthPx, DensityUtil.dip2px(90f)*3);
		this.setLayoutParams(param);

		this.postInvalidate();

	}
	
	/**
	 * Only stores the captions; they appear on the next draw, so call before setData or invalidate
	 * afterwards.
	 */
	public final void setCenterText(String centerTitle, String centerSubTitle) {
		this.centerTitle=centerTitle;
		this.centerSubtitle=centerSubTitle;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		centerX = (getWidth() - leftInset - rightInset)/2;
		// The centre sits 35 dp above the vertical middle to leave room for the legend rows
		// underneath.
		centerY = getHeight()/2 - DensityUtil.dip2px(35f);//为了分类标示  //这里饼的圆心 根据界面宽度来定
		if(items == null || items.size()==0) {
			paint.setColor(0xffdcdcdc);
			canvas.drawCircle(centerX, centerY, innerRingRadius, paint);
			paint.setColor(labelColors[1]);
			canvas.drawCircle(centerX, centerY, middleRingRadius, paint);
			//再设置外圈的圆的颜色
			//整个圆圈的半径外层
			paint.setColor(0xffdcdcdc);
			canvas.drawCircle(centerX, centerY, outerRingRadius, paint);
			paint.setColor(labelColors[1]);
			canvas.drawCircle(centerX, centerY, ringRadius, paint);
			
			paint.setColor(0xffdcdcdc);
			canvas.drawCircle(centerX, centerY, holeRadius, paint);
			
			paint.setColor(labelColors[0]);
			paint.setTextSize(labelTextSizes[0]);//字体的大小
			paint.setAntiAlias(true);
			// No caption or legend is drawn without rows.
			return;
		}

		//开始画饼状图
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		float startAngle = -90f;
		int total = items.size();
		double sum = 0;//总的比率数量
		//计算出占比之和，并从大到小排序
		sortedValues = new double[total];
		for (int i = 0; i < total; i++) {
		    // An index 2 value that does not parse as a double counts as 0.
		    try {
		        sortedValues[i]=Double.parseDouble(((ArrayList)items.get(i)).get(2).toString());
		    } catch (NumberFormatException e) {
		        sortedValues[i]=0;
		    }
		    sum+=sortedValues[i];//取出 比率
		}
		//数组排序
		for (int i = 0; i < sortedValues.length; i++) {
		    // Swaps whenever any slot is smaller than slot i, which leaves the array descending,
		    // e.g. [1, 2] becomes [2, 1] at i = 1, j = 0.
		    for (int j = 0; j < sortedValues.length; j++) {
			if(sortedValues[j]<sortedValues[i]){
			    double temp=sortedValues[i];
			    sortedValues[i]=sortedValues[j];
			    sortedValues[j]=temp;
			}
		    }
		}

		//划圆弧
		for (int i = 0; i < total; i++) {
		    // Slices past the tenth reuse the last colour.
		    paint.setColor(i>=0 && i<sliceColors.length ? sliceColors[i] : sliceColors[sliceColors.length - 1]);
		    // Share of the sum in degrees, e.g. sorted shares 40, 30, 30 give 144, 108, 108; a sum
		    // of 0 makes each sweep 0/0, which is NaN.
		    float sweepAngle = (float) (360 * sortedValues[i] / sum);
		    
		    canvas.drawArc(new RectF(centerX-innerRingRadius, centerY-innerRingRadius, centerX+innerRingRadius, centerY+innerRingRadius), startAngle, sweepAngle, true, paint);
		    paint.setColor(labelColors[1]);
		    canvas.drawArc(new RectF(centerX-middleRingRadius, centerY-middleRingRadius, centerX+middleRingRadius, centerY+middleRingRadius), startAngle, sweepAngle, true, paint);
		    paint.setColor(i>=0 && i<sliceColors.length ? sliceColors[i] : sliceColors[sliceColors.length - 1]);
		    canvas.drawArc(new RectF(centerX-outerRingRadius, centerY-outerRingRadius, centerX+outerRingRadius, centerY+outerRingRadius), startAngle, sweepAngle, true, paint);
		    startAngle += sweepAngle;
		}
		//划圆环
		paint.setColor(labelColors[1]);
		canvas.drawCircle(centerX, centerY, ringRadius, paint);
		paint.setColor(0xffdcdcdc);
		canvas.drawCircle(centerX, centerY, holeRadius, paint);
		//在中心位置描述饼图含义 饼图的文字
		paint.setColor(labelColors[0]);
		paint.setTextSize(labelTextSizes[0]);//字体的大小

		if (!TextUtils.isEmpty(centerTitle)) {
			float startX = centerX - paint.measureText(centerTitle)/2;
			// The title baseline sits a third of its line height above the centre and the subtitle
			// baseline three quarters of its line height below, so the two lines straddle the
			// centre.
			float startY = centerY - (paint.getFontMetrics().descent-paint.getFontMetrics().ascent) / 3f;//饼图文字表示的y坐标位置
			canvas.drawText(centerTitle, startX, startY, paint);//绘制饼图中心标题
		}

		paint.setTextSize(labelTextSizes[1]);
		if (!TextUtils.isEmpty(centerSubtitle)) {
			float startX = centerX - paint.measureText(centerSubtitle)/2;
			float startY = centerY + 3*(paint.getFontMetrics().descent-paint.getFontMetrics().ascent) / 4f;
			canvas.drawText(centerSubtitle, startX, startY, paint);//绘制饼图中心副标题
		}
		
		//绘制饼图图例
		int temp=-1;	//记录匹配的颜色
		boolean[] usedColors = new boolean[total];
		for (int i = 0; i < total; i++) {
		    try {
			// A share that does not parse throws here and the catch at the loop's end skips that
			// row's legend entry, although its slice was drawn with share 0.
			double shareValue=Double.parseDouble(((ArrayList)items.get(i)).get(2).toString());//占比
			for (int j = 0; j < total; j++) {
			    // The legend colour is found by matching the value in the sorted array. The first
			    // unused match wins, so equal values get distinct colours. temp is not reset between items.
			    if(shareValue==sortedValues[j] && !usedColors[j]){
				// Example: shares 10, 30, 30 sort to [30, 30, 10], so row 0 takes colour 2 and
				// rows 1 and 2 take colours 0 and 1, matching their slices.
				temp=j;			//记录当前匹配的 颜色数组的下标
				usedColors[j]=true;
				break;
			    }
			}

			String text = " (--)";
			String shareText ="";							//资产占比
			if(!TextUtils.isEmpty(((ArrayList)items.get(i)).get(2).toString())) {
			    shareText=DecimalRounder.formatValue(Double.parseDouble(((ArrayList)items.get(i)).get(2).toString()), 2);//保留两位小数
			    text = " ("+shareText+"%)";
			}
			
			String title = ((ArrayList)items.get(i)).get(1).toString();//提取品种
			paint.setColor(temp>=0 && temp<sliceColors.length ? sliceColors[temp] : sliceColors[sliceColors.length - 1]);//选择颜色
			paint.setTextSize(labelTextSizes[1]);//设置字体大小
			// Example: index 3 goes to column 1, row 1: bar left edge at 3/5 of the width minus 30
			// dp, top 50 dp below the bottom of the 83 dp disk.
			column=i%2;//图例位于界面宽度的 1/5 或 3/5 处
			row= i/2;
			//每个图标的宽度 高度相同
			if(column==0){

				/**
				 * 先画矩形
				 */
				canvas.drawRect(getWidth()/5-DensityUtil.dip2px(30f), centerY+innerRingRadius+DensityUtil.dip2px(row*30+20), getWidth()/5+legendBarWidth-DensityUtil.dip2px(30f), centerY+innerRingRadius+DensityUtil.dip2px(row*30+20)+legendBarHeight, paint);
				// The label colour replaces the bar colour; the text starts one bar width right of
				// the bar, with its baseline level with the bar's bottom.
				paint.setColor(labelColors[0]);
				/**
				 * 文字绘制
				 */
				canvas.drawText(title+text, getWidth()/5+legendBarWidth-DensityUtil.dip2px(30f)+legendBarWidth, centerY+innerRingRadius+DensityUtil.dip2px(row*30+20)+legendBarHeight, paint);
				
			}else if(column==1){
				/**
				 * 先画矩形
				 */
				canvas.drawRect(3*getWidth()/5-DensityUtil.dip2px(30f), centerY+innerRingRadius+DensityUtil.dip2px(row*30+20), 3*getWidth()/5+legendBarWidth-DensityUtil.dip2px(30f), centerY+innerRingRadius+DensityUtil.dip2px(row*30+20)+legendBarHeight, paint);
				paint.setColor(labelColors[0]);
				/**
				 * 文字绘制
				 */
				canvas.drawText(title+text, 3*getWidth()/5+legendBarWidth-DensityUtil.dip2px(30f)+legendBarWidth, centerY+innerRingRadius+DensityUtil.dip2px(row*30+20)+legendBarHeight, paint);
			}
		    } catch (Exception e) {
		    }
		}
		
	}
}
