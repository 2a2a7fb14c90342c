/*
 * Paints a fixed empty-state ring chart: a stack of filled concentric circles centred a little
 * left of the view's middle, then a placeholder caption across the centre. draw reads no data and
 * repeats the same picture on every pass, sized from dp and sp constants.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import util.DensityUtil;

/**
 * 资产配置饼图
 */
public class AssetAllocationView extends View {
	
	
	private static final int padding  = DensityUtil.dip2px(8f);
    private static final int stripWidth     = DensityUtil.dip2px(2f); 		    //线条的宽度
    private static final int spacing = DensityUtil.dip2px(3f);
    private static final int offset = DensityUtil.dip2px(5f);
    
    private static final int[] accentColors = new int[] { 0xff8e7d68,//字体颜色
        0xfff2f1ef	   //数据为空时圆圈颜色
    };
    private static final int[] accentPalette = new int[] { 0xff54bde9,
    	0xfff14653,
		0xff51c18b,
		0xffb6d36f,
		0xff21ae6a,
        0xff8bb622,
    	0xff345612,
    	0xff137ad1,
    	0xff556fb5,
    	0xffaebbc4
    };
    //饼状图各圆的半径
    private static final int holeRadius = DensityUtil.dip2px(42f);
    private static final int ringRadius = DensityUtil.dip2px(48f);
    /**
     * The three largest radii differ by one dp each. Drawn largest first in alternating grey and
     * light colours, they leave a 1dp grey rim and a 1dp light gap around the grey band.
     */
    private static final int outerRingRadius = DensityUtil.dip2px(81f);
    private static final int middleRingRadius = DensityUtil.dip2px(82f);
    private static final int innerRingRadius = DensityUtil.dip2px(83f);
    //字体的大小
    private static final int[] textSizes = new int[] { 
    	DensityUtil.sp2px(15f),
    	DensityUtil.sp2px(13f)
    };
    
    private int centerX ;
    private int centerY ;
    
    private Paint fillPaint = new Paint();
    private Paint linePaint = new Paint();
    
    private boolean dataReady = false;
    
	public AssetAllocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
    }
	
	@Override
	public void draw(Canvas canvas) {
		
		super.draw(canvas);
		
		// Recomputed on each draw from the current size. For example, a 300px-wide view gives
		// centerX = 150 minus the pixel value of 5dp.
		centerX = getWidth()/2 - DensityUtil.dip2px(5f);
		centerY = getHeight()/2;
		
		fillPaint.setColor(0xffdcdcdc);
		// Each later circle is smaller and covers the middle of the previous one, so this
		// largest-to-smallest order is what leaves visible bands. Drawing a larger circle later
		// would hide the rings inside it.
		canvas.drawCircle(centerX, centerY, innerRingRadius, fillPaint);
		fillPaint.setColor(accentColors[1]);
		canvas.drawCircle(centerX, centerY, middleRingRadius, fillPaint);
		//再设置外圈的圆的颜色
		//整个圆圈的半径外层
		fillPaint.setColor(0xffdcdcdc);
		canvas.drawCircle(centerX, centerY, outerRingRadius, fillPaint);
		fillPaint.setColor(accentColors[1]);
		canvas.drawCircle(centerX, centerY, ringRadius, fillPaint);
		
		fillPaint.setColor(0xffdcdcdc);
		canvas.drawCircle(centerX, centerY, holeRadius, fillPaint);
		
		
		String text = "暂无数据";
		fillPaint.setColor(accentColors[0]);
		fillPaint.setTextSize(textSizes[0]);//字体的大小
		fillPaint.setAntiAlias(true);
		
		float startX = centerX - fillPaint.measureText("资产配置")/2;
		// The baseline sits half a line height (descent minus ascent) below the centre.
		float startY = centerY+(fillPaint.getFontMetrics().descent-fillPaint.getFontMetrics().ascent) / 2f;
		canvas.drawText(text, startX, startY, fillPaint);
		
		
	}

}
