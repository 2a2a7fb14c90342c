/*
 * Draws a bar chart of comparison values: a cream background, three guide lines, a rounded border,
 * and one gradient bar per data row, with a name under the bar and its value inside it. Each data
 * row is a list holding the name, then the numeric value or "--", then a suffix appended to the
 * value text. onMeasure makes the height three fifths of the width, and onDraw derives every
 * position from that height split into thirds. Bars grow over scaleMax frames. drawBars advances a
 * shared frame counter and asks for another draw until the counter reaches scaleMax.
 */
package wind.engine.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import util.DensityUtil;

/**
 * @desc 柱状对比图
 *
 */
public class HistogramContrastView extends View{

	/**
	 * Bars for small values are drawn at least this tall, so their value text fits inside them.
	 */
	private static final float capHeight = DensityUtil.dpToPx(20.0F);	// 柱子最低高度
	public HistogramContrastView(Context context) {
		super(context);
	}

	public HistogramContrastView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public HistogramContrastView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private Paint paint = new Paint();
	@SuppressWarnings("rawtypes")
	private ArrayList data;							// 数据
	private int width;								// 宽
	private int height;								// 高
	private final int barWidth = DensityUtil.dpToPx(50.0F);	// 每个柱子的宽度
	private int columnGap;							// 每个柱子的间距
	private int sectionHeight;						// 高度的三分之一
	private float barHeight;						// 当前柱子的高度
	private float scaleMax = 60;					// 动画总帧数
	private int animatedBars = 0;					// 已执行的动画帧数
	private boolean animating = true;				// 是否动画加载

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A width of 1000px gives an exact height of 600px.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)*3/5, MeasureSpec.EXACTLY));
	}

	public final void setData(@SuppressWarnings("rawtypes") ArrayList o){
		data = o;
	}

	@Override
	@SuppressWarnings("unused")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.parseColor("#fffef4e8"));	// 背景
		paint.setAntiAlias(true);

		width = getMeasuredWidth();
		height = getMeasuredHeight();

		//横线的画笔
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setColor(0xffe3d8b5);

		//中间的线
		sectionHeight = height/3;
		// With height 600, sectionHeight is 200 and the lines sit at y 100, 300 and 500; the last
		// is the baseline the bars stand on.
		for(int i =0; i<3; i++){
			canvas.drawLine(0,  sectionHeight/2+sectionHeight*i, width, sectionHeight/2+sectionHeight*i,paint);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xffffdeb0);
		RectF r = new RectF(0,0,width, height);
		canvas.drawRoundRect(r, 10, 10, paint);

		drawBars(canvas);
	}

	@SuppressWarnings("rawtypes")
	private void drawBars(Canvas canvas){
		if(data == null || data.size() == 0)
			return;
		paint.setStyle(Paint.Style.FILL);
		int count = data.size();
		//最大值对应的柱子高度
		int average = (sectionHeight << 1) + (sectionHeight/4);

		// The largest value maps to two sections plus a quarter: 450px when sectionHeight is 200,
		// so a value of 4 against a maximum of 8 gets 225px.
		float maxValue = findMaxValue();
		// Each bar gets an equal slot of width/count with the bar centred in it; width 1000,
		// barWidth 100 and 4 bars give a gap of 150, so the bars start at 75, 325, 575 and 825.
		columnGap = (width - (barWidth*count))/count;
		int self = -1;
		String name = "--";
		String value = "--";
		for(int i = 0; i< count; i ++){
			try{
				ArrayList list = ((ArrayList)data.get(i));
				float v = "--".equalsIgnoreCase(list.get(1).toString()) ? 0 : Float.parseFloat(list.get(1).toString());
				if(list.get(0).toString()!=null){
					name = list.get(0).toString();
					// The row whose name contains both 本 and 产品 is the highlighted one, drawn with
					// its own gradient and label colour.
					if(name.contains("本") && name.contains("产品")){
						self = i;
					}
				}
				if(list.get(1).toString() != null){
					value = list.get(1).toString()+list.get(2).toString();
				}

				// maxValue is 0 when no row parses, and then every bar gets zero height instead of
				// a division by zero.
				barHeight = maxValue > 0 ? (v/maxValue)*average : 0;
				
				float l = columnGap/2 + (columnGap+barWidth)*i;
				// t is the bottom guide line, two and a half sections from the top.
				float t = (sectionHeight/2) + (sectionHeight*2);
				LinearGradient linearGradient = null;
				if(i == self)
						linearGradient = new LinearGradient(0, t-barHeight, 0, t, 0xfffbd255, 0xfffce5a9, Shader.TileMode.CLAMP);
				else 	linearGradient = new LinearGradient(0, t-barHeight, 0, t, 0xffffb9a3, 0xffffe5d4, Shader.TileMode.CLAMP);
				
				paint.setShader(linearGradient);
				float y = t-barHeight;

				if(animating){
					float percent;
					// Each frame adds one step, the final height divided by scaleMax; a bar
					// shorter than capHeight grows towards capHeight instead, so after scaleMax
					// frames each bar is at its full or minimum height.
					if(y > t-capHeight)
						percent = capHeight/scaleMax;
					else percent = (t-y) /scaleMax ;
					canvas.drawRect(l, t - percent *animatedBars, l+barWidth, t, paint);
					
					// animatedBars is a single counter for all bars and advances once per frame,
					// after the last bar is drawn.
					if(i == count - 1 && animatedBars < scaleMax){
						animatedBars++;
						invalidate();
					}
				}else{
					if(y>t-capHeight)
						canvas.drawRect(l, t-capHeight, l+barWidth, t, paint);
					else canvas.drawRect(l, y, l+barWidth, t, paint);
				}

				// The shader is cleared so the text below is drawn in a flat colour.
				paint.setShader(null);
				if(i == self)
					paint.setColor(0xffff9c16);
				else paint.setColor(0xff676764);
				paint.setTextSize(DensityUtil.spToPx(14.0F));
				float px = (columnGap/2 + (columnGap + barWidth)*i) + (barWidth/2);
				float labelX = px-(paint.measureText(name)/2);
				float valueX = px - (paint.measureText(value)/2);
				// The name row sits a quarter section above the bottom edge, and a third of the
				// text height is added to move the baseline down.
				float labelY = height-((sectionHeight/4));
				
				
				Paint.FontMetrics fm = paint.getFontMetrics();
				float textHeight = fm.descent - fm.ascent;
				float baseLine = labelY+ (textHeight/3);
				 
				canvas.drawText(name, labelX, baseLine, paint);
				
				paint.setColor(Color.WHITE);
				paint.setTextSize(DensityUtil.spToPx(12.0F));
				// The white value text is placed 15dp below the bar top, or below the capHeight
				// top for short bars, so it lands inside the bar.
				if(y > t-capHeight)
					canvas.drawText(value, valueX, t-capHeight+DensityUtil.dpToPx(15.0F), paint);
				else canvas.drawText(value, valueX, y+DensityUtil.dpToPx(15.0F), paint);
			
			}catch(Exception e){
				// Any failure in a row, such as an unparsable value, ends drawing for that row and
				// all later rows in this frame.
				return;
			}
		}
	} 
	
	public final void setScaleMax(float max){
		// The value sets how many frames the growth takes; a larger value gives slower, finer
		// steps.
		scaleMax = max;
	}

	@SuppressWarnings({ "rawtypes", "null" })
	private float findMaxValue(){
		// Rows holding "--" or an unparsable value are skipped, so the result is 0 when no row
		// holds a number.
		float max = 0;
		if(data!=null)
		for(int i = 0 ; i< data.size(); i++){
			String v = ((ArrayList)data.get(i)).get(1).toString();
			if(v== null || "--".equalsIgnoreCase(v))
				continue;
			try{
				float f = Float.parseFloat(v);
				if(max<f)
					max = f;
			}catch(Exception e){}
		}
		return max;
	}
	
}
