/*
 * Plots up to two dated series as lines on one canvas, the first also with a gradient fill, and
 * lets a touch drag a crosshair along the points of the second. setData parses each list's rows,
 * records every row's day offset from its first date, and rescales both value ranges to one shared
 * percentage swing so the two lines can be compared. draw turns those ranges into pixels:
 * gridlines first, then the series paths, then axis labels, legend and date ticks, and the
 * crosshair last while a touch is held. Hit-test points are built at a draw only while
 * calculateCor is false. onTouchEvent snaps the touch to those points, updates the crosshair state
 * and tells the ShowTabListener.
 */
package wind.engine.f5.adavancefund.view;

import common.date.DateUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zenmenia.format.DecimalRounder;
import util.DensityUtil;

public class TrendView extends View {
	//上边间隔
	private static final int TOP = DensityUtil.dp2px(25f);
	//底部间隔
	private static int BOTTOM = DensityUtil.dp2px(40f);
	//日期和坐标系的间隔
	private static final int SPACE = DensityUtil.dp2px(5f);
	//tab高度
	private static final int RECT_HETGHT = DensityUtil.dp2px(30f);
	//字体大小
	private static final int FONT_SIZE = DensityUtil.sp2px(10f);
	//底部文字下划线长度
	private static final int LINE_WIDTH = DensityUtil.sp2px(18f);
	/**
	 * Used for the bottom gridline and the date tick marks under it.
	 */
	private static final int BOTTOM_COLOR = 0xff8E7D69;
	/**
	 * Used for the gridlines other than the bottom one.
	 */
	private static final int LINE_COLOR = 0xffe3d4af;
	/**
	 * Used for list 1's line, its legend entry and its crosshair dot.
	 */
	private static final int LINE1_COLOR = 0xff12a0ea;
	/**
	 * Used for list 2's line, its legend entry and its crosshair dot.
	 */
	private static final int LINE2_COLOR = 0xffeb9b00;
	/**
	 * Used for the axis values and the date labels.
	 */
	private static final int FONT_COLOR = 0xff707070;
	//横坐标分为两段
	private int dateSpace;
	/**
	 * Width and height are read again from the measured size at every draw, before any layout
	 * maths that uses them.
	 */
	private int mWidth;
	private int mHeight; 
	private Paint mPaint = new Paint();
	//月、周图标类型
	public static final int TYPE_MONTH = 1;
	public static final int TYPE_WEEK = 2;
	/**
	 * After setData these hold the axis bounds for list 1 and list 2 on the shared percentage
	 * scale, not the raw extremes of each list.
	 */
	private float MaxScale;
	private float MinScale;
	private float MaxScaleContrast;
	private float MinScaleContrast;
	private float ratio;//列表1中最大值和最小值差值的一半
	private float ratioContrast;//列表2中最大值和最小值差值的一半
	private float firstValue;//列表1中非0的第一个值
	private float firstContrastValue;//列表2中非0的第一个值
	private float firstMaxPercent;//列表1中最大值的百分比涨幅
	private float firstMinPercent;//列表1中最小值的百分比涨幅
	private float sencondMaxPercent;//列表2中最大值的百分比涨幅
	private float sencondMinPercent;//列表2中最小值的百分比涨幅
	/**
	 * The wider of the two lists' maximum and minimum percentage changes; they feed the right-hand
	 * axis labels.
	 */
	private float MaxPercent;
	private float Minpercent;
	/**
	 * Pixels per calendar day, mWidth / daynumber; a row's x is its day offset times this.
	 */
	private float mItemWidth;
	/**
	 * Height of one of the two horizontal bands, (mHeight - TOP - BOTTOM) / line.
	 */
	private float mItemHeight ;
	private int list1Size;//列表数据大小
	private int list2Size;//列表数据大小
	private ArrayList list = new ArrayList();//列表1数据，每项下标0为日期，下标2为数值
	private ArrayList listContrast = new ArrayList();//列表2数据，每项下标0为日期，下标2为数值
	private String name = "";//本产品名称
	private String contrastName;//对比名称
	private String leftFormatevalue;//左坐标系的格式（左坐标系对应最大值、中间值、最小值）
	private String rightFormateValue;//右坐标系的格式，不是必须的（专门取出百分比的那一行）
	/**
	 * Padding added above and below when a series' range collapses to a single value, so the y
	 * mapping never divides by zero.
	 */
	private final float EXPANSION = 0.02f;
	private final float EXPANSION_CONTRAST = 30f;
	private final int line = 2;//纵向分段数
	private final int row = 2;//均分段数
	private int daynumber = 0;//横坐标总天数
	private List<Integer> dayList1 = new ArrayList<Integer>();//列表1对应时间相对于第一条数据的偏移量
	private List<Integer> dayList2 = new ArrayList<Integer>();//列表2对应时间相对于第一条数据的偏移量
	/**
	 * All three paths are rebuilt on every drawPath: path1 is list 1's filled area, path3 its
	 * outline, path2 list 2's line.
	 */
	private Path path1;
	private Path path2;
	private Path path3;
	private List<Point> cordinateList = new ArrayList<Point>();//列表2曲线点对应的坐标
	private List<Point> cordinateList_blue = new ArrayList<Point>();//列表1曲线点对应的坐标
	private boolean calculateCor = false;//是否计算过坐标
	private ShowTabListener tabListener;
	private int pos = -1;//tab值对应的位置
	private boolean showTab = false;//是否显示tab值
	private String tabDate = "--" ;//tab日期值
	private String tab_listvalue = "--";//tab值1
	private String tab_listcontrastvalue = "--";//tab值2
	/**
	 * Touch x in view pixels; it starts at 10dp and is set to -1 on release or cancel, which stops
	 * drawCrossLine from drawing.
	 */
	float currentX = DensityUtil.dp2px(5f) * 2;
	float currentY;
	float showContrastY= -1;//列表2坐标点y坐标 
	float showContrastX = -1;//列表2坐标点x坐标 
	private int bluePos = -1;
	/**
	 * Position of list 1's snapped point, written by calBlueY and read by drawCrossLine.
	 */
	private float showBlueX = -1;
	private float showBlueY = -1;
	
	// 数据通知接口
	public static interface ShowTabListener {
		/**
		 * Called with 1 on ACTION_DOWN, 2 on ACTION_MOVE, 3 on ACTION_UP and 4 on ACTION_CANCEL.
		 */
		public void showValue(int flag);
		/**
		 * Called on each ACTION_MOVE with the date and values that the latest crosshair draw
		 * stored, so it reports the position from the previous frame.
		 */
		public void  showdata(String date, String listvalue, String listcontrastvalue);
	}
	
	public TrendView(Context context) {
		super(context);
	}
	
	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The height spec is ignored and the height is forced to 3/5 of the width; a width of 500
		// px gives a height of 300 px.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)*3/5, MeasureSpec.EXACTLY));
		
	}
	
	public void setShowTabListener(ShowTabListener l) {
		tabListener = l;
	}
	
	/**
	 * Sample value whose digits after '.' set the decimals of the left-axis labels, and whose '%'
	 * adds a percent sign; "1.2356" gives 4 decimals.
	 */
	public void setLeftFormateValue(String value) {
		this.leftFormatevalue = value;
	}
	
	/**
	 * Only tested for emptiness: when non-empty and list 2 has rows, percentage labels are drawn
	 * on the right.
	 */
	public void setRightFormateValue(String value) {
		this.rightFormateValue = value;
	}
	
	
	/**
	 * Legend captions for list 1 and list 2; each is drawn only when non-empty. No redraw is
	 * requested here, so the change shows at the next draw.
	 */
	public void setProductName(String product_name,String contrastproduct_name) {
		
		this.name = product_name;
		this.contrastName = contrastproduct_name;
	}
	
	/**
	 * Resets list 1's data and bounds, along with the shared MaxPercent and Minpercent; the
	 * hit-test point lists are cleared only by clearListContrast.
	 */
	private void clearList() {
		list.clear();
		list1Size = 0;
		dayList1.clear();
		MaxScale = 0;
		MinScale = 0;
		ratio = 0;
		firstMaxPercent = 0;
		firstMinPercent = 0;
		firstValue = 0;
		MaxPercent = 0;
		Minpercent = 0;
	}
	
	/**
	 * postInvalidate is used, so this can be called from a thread other than the UI thread.
	 */
	public void clearTrend(){
		clearList();
		clearListContrast();
		postInvalidate();
	}
	
	/**
	 * Clears both hit-test point lists too, since calCulateCor builds both of them together.
	 */
	private void clearListContrast() {
		listContrast.clear();
		list2Size = 0;
		dayList2.clear();
		MaxScaleContrast = 0;
		MinScaleContrast = 0;
		ratioContrast = 0;
		sencondMaxPercent = 0;
		sencondMinPercent = 0;
		firstContrastValue = 0;
		MaxPercent = 0;
		Minpercent = 0;
		cordinateList.clear();
		cordinateList_blue.clear();
	}
	
	//传入双列表
	public void setData(ArrayList listtrend, ArrayList listtrend_contrast) {
		// Rows are lists whose index 0 is a yyyy-MM-dd date and whose index 2 is a numeric string,
		// "--" or null. A null argument leaves list 1's earlier state in place.
		if(listtrend != null) {
			clearList();
			list.addAll(listtrend);
			list1Size = listtrend.size();
			dayList1.clear();
			if(list1Size != 0 ) {
				for(int i = 0 ; i < list1Size; i++) {
					ArrayList temp_list = (ArrayList)list.get(i);
					// Every row, including ones with no value, gets a day offset from row 0's
					// date, so dayList1 stays index-aligned with list.
					dayList1.add(DateUtil.daysBetween(((ArrayList)list.get(0)).get(0).toString(),((ArrayList)list.get(i)).get(0).toString(),"yyyy-MM-dd"));
					// Rows whose value is null or "--" are left out of the bounds but still keep
					// their day offset.
					if(temp_list.get(2) == null || "--".equalsIgnoreCase(temp_list.get(2).toString())) {
						continue;
					}
					// MaxScale starts at 0, so when every value is negative it stays 0.
					if(MaxScale < Float.parseFloat(temp_list.get(2).toString())) {
						MaxScale = Float.parseFloat(temp_list.get(2).toString());
					}
					// Zero values never become the minimum: MinScale is overwritten while it is
					// still 0 and afterwards only by a smaller non-zero value.
					if(MinScale == 0 || (MinScale > Float.parseFloat(temp_list.get(2).toString()) && Float.parseFloat(temp_list.get(2).toString()) != 0)) {
						MinScale = Float.parseFloat(temp_list.get(2).toString());
					}
				}
				// The first non-zero value is the base that the percentage changes are measured
				// from; if there is none, firstValue stays 0.
				int firstvalue = -1;
				for(int i = 0 ; i < list1Size; i++) {
					if(((ArrayList)list.get(i)).get(2) == null || "--".equalsIgnoreCase(((ArrayList)list.get(i)).get(2).toString())) {
						continue;
					}
					if(0 == Double.parseDouble(((ArrayList)list.get(i)).get(2).toString())) {
						continue;
					}
					if(firstvalue == -1) {
						firstvalue = i;
					}
				}
				if(firstvalue != -1) {
					firstValue = Float.parseFloat(((ArrayList)list.get(firstvalue)).get(2).toString());
				}
			}
		}
		//如果双列表
		if(listtrend_contrast != null) {
			clearListContrast();
			listContrast.addAll(listtrend_contrast);
			list2Size = listtrend_contrast.size();
			dayList2.clear();
			//获取最大值和最小值
			if(list2Size != 0 ) {
				// Unlike list 1, list 2's minimum may be 0, because the flag rather than a zero
				// test marks the first value taken.
				boolean minContrastSet = false;
				for(int i = 0 ; i < list2Size; i++) {
					ArrayList temp_list2 = (ArrayList)listContrast.get(i);
					dayList2.add(DateUtil.daysBetween(((ArrayList)listContrast.get(0)).get(0).toString(),((ArrayList)listContrast.get(i)).get(0).toString(), "yyyy-MM-dd"));
					if(temp_list2.get(2) == null || "--".equalsIgnoreCase(temp_list2.get(2).toString())) {
						continue;
					}
					if(MaxScaleContrast < Float.parseFloat(temp_list2.get(2).toString())) {
						MaxScaleContrast = Float.parseFloat(temp_list2.get(2).toString());
					}
					if(!minContrastSet || MinScaleContrast > Float.parseFloat(temp_list2.get(2).toString())) {
						MinScaleContrast = Float.parseFloat(temp_list2.get(2).toString());
						minContrastSet = true;
					}
				}
				
				int firstvalue = -1;
				for(int i = 0 ; i < list2Size; i++) {
					if(((ArrayList)listContrast.get(i)).get(2) == null || "--".equalsIgnoreCase(((ArrayList)listContrast.get(i)).get(2).toString())) {
						continue;
					}
					if(0 == Double.parseDouble(((ArrayList)listContrast.get(i)).get(2).toString())) {
						continue;
					}
					if(firstvalue == -1) {
						firstvalue = i;
					}
				}
				if(firstvalue != -1) {
					firstContrastValue = Float.parseFloat(((ArrayList)listContrast.get(firstvalue)).get(2).toString());
				}
				// Makes the next draw rebuild the hit-test points for the new data. This happens
				// only when the new list 2 is non-empty.
				calculateCor = false;
			}  
		}
		// Example: a base of 1.0 with a maximum of 1.2 gives firstMaxPercent 0.2, and a minimum of
		// 0.9 gives firstMinPercent -0.1.
		if(firstValue != 0) {
			//计算最大值和最小值的百分比
			firstMaxPercent = (MaxScale - firstValue)/firstValue;
			firstMinPercent = (MinScale - firstValue)/firstValue;
		}
		if(firstContrastValue != 0) {
			sencondMaxPercent = (MaxScaleContrast - firstContrastValue)/firstContrastValue;
			sencondMinPercent = (MinScaleContrast - firstContrastValue)/firstContrastValue;
		}
		
		//两列表的涨幅比较，根据涨幅大的坐标设置
		if(Math.abs(firstMaxPercent)-Math.abs(sencondMaxPercent) > 0) {
			MaxScale = firstMaxPercent * firstValue + firstValue;
			MaxScaleContrast = firstMaxPercent * firstContrastValue + firstContrastValue;
			MaxPercent = firstMaxPercent;
		} else {
			MaxScale = sencondMaxPercent * firstValue + firstValue;
			MaxScaleContrast = sencondMaxPercent * firstContrastValue + firstContrastValue;
			MaxPercent = sencondMaxPercent;
		}
		
		// The same choice for the downward swing, comparing the magnitudes of the two minimum
		// percentages.
		if(Math.abs(firstMinPercent)-Math.abs(sencondMinPercent) > 0) {
			MinScale = firstMinPercent * firstValue + firstValue;
			MinScaleContrast = firstMinPercent * firstContrastValue + firstContrastValue;
			Minpercent = firstMinPercent;
		} else {
			MinScale = sencondMinPercent * firstValue + firstValue;
			MinScaleContrast = sencondMinPercent * firstContrastValue + firstContrastValue;
			Minpercent = sencondMinPercent;
		}
		
		// A flat series would make MaxScale - MinScale zero, and that difference is the divisor in
		// every y mapping.
		if(MaxScale != 0 && MaxScale == MinScale) {
			MaxScale += EXPANSION;
			MinScale -= EXPANSION;
		}
		
		if(MaxScaleContrast != 0 && MaxScaleContrast == MinScaleContrast) {
			MaxScaleContrast += EXPANSION_CONTRAST;
			MinScaleContrast -= EXPANSION_CONTRAST;
		}
		ratio = (MaxScale - MinScale)/2;
		ratioContrast = (MaxScaleContrast - MinScaleContrast) /2;
		postInvalidate();
	} 
	
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// 抗齿距
		mPaint.setAntiAlias(true);
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		mItemHeight = ((float)(mHeight -TOP-BOTTOM))/line;
		drawHorizontalLine(canvas);
		// With no rows in either list only the gridlines are drawn.
		if(list1Size != 0 || list2Size != 0) {
			if(list1Size != 0 ) {
				// The x axis spans list 1's first to last date; list 2's span is used only when
				// list 1 is empty.
				daynumber = DateUtil.daysBetween(((ArrayList)list.get(0)).get(0).toString(), ((ArrayList)list.get(list1Size-1)).get(0).toString(),"yyyy-MM-dd");
			}
			if(list2Size != 0 && list1Size == 0) {
				daynumber = DateUtil.daysBetween(((ArrayList)listContrast.get(0)).get(0).toString(), ((ArrayList)listContrast.get(list2Size-1)).get(0).toString(),"yyyy-MM-dd");
			}
			// Integer division: 31 days gives a middle tick at day 15.
			dateSpace = daynumber/row;
			// Example: 600 px over 30 days gives 20 px per day, and mItemWidth * daynumber always
			// comes back to mWidth.
			mItemWidth = ((float)mWidth)/daynumber;
			// Points are built from the sizes at the first draw after new data and are reused by
			// the touch hit tests after that.
			if(!calculateCor) {
				calculateCor = true;
				calCulateCor();
			}
			try {
				Thread.sleep(3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The paths go first so that the axis text and legend are painted over the fill.
			drawPath(canvas);
			drawBase(canvas);
			if(showTab) {
				drawCrossLine(canvas);
			}
		}
	}

	/**
	* 画背景横线 
	*/
	private void drawHorizontalLine(Canvas canvas) {
		// 画横线
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);
		mPaint.setTextSize(FONT_SIZE);
		// Three lines, at TOP, TOP + mItemHeight and TOP + 2 * mItemHeight; the last one is the
		// bottom edge of the plot.
		for (int i = 0; i < line + 1; i++) {
			if(i==line)
				mPaint.setColor(BOTTOM_COLOR);
			else
				mPaint.setColor(LINE_COLOR);
			canvas.drawLine(0, TOP + mItemHeight * i, mWidth, TOP + mItemHeight * i, mPaint); 
		}
	}
	
	/**
	* 画标记、坐标上的文字 
	*/
	private void drawBase(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(0.5f);
		mPaint.setTextSize(FONT_SIZE);
		for (int i = 0; i < line + 1; i++) {
			// 画纵坐标的值
			
			
			mPaint.setColor(FONT_COLOR);
			// Labels match the y mapping, where Max sits half a band below the top line and Min on
			// the bottom line. Example: Max 1.2 and Min 0.9 give labels 1.3, 1.1 and 0.9.
			float text = (MaxScale - MinScale)/3 + MaxScale -  (i * 2) * ((MaxScale - MinScale)/3);
			// Each label is drawn just above its gridline, left-aligned at x 0.
			canvas.drawText(hasPercent(leftFormatevalue) ? DecimalRounder.format(text, hasNum(leftFormatevalue)) + "%" : DecimalRounder.format(text, hasNum(leftFormatevalue)), 0,  
				TOP + mItemHeight * i - DensityUtil.dp2px(3f) ,mPaint);
				
			if(!TextUtils.isEmpty(rightFormateValue)) {
				// Same three-step formula applied to the percentage bounds, then scaled by 100 and
				// shown with two decimals; a range of -10% to +20% gives labels 30%, 10% and -10%.
				float text_percent = (MaxPercent - Minpercent)/3 + MaxPercent - (i * 2) * ((MaxPercent - Minpercent)/3);
				String text_percent_string = DecimalRounder.formatFixed(text_percent * 100, 2) + "%";
				if(list2Size > 0) {
					// Right-aligned against mItemWidth * daynumber, which is the view's width.
					canvas.drawText(text_percent_string,0 + mItemWidth * daynumber -  mPaint.measureText(text_percent_string),  
							TOP + mItemHeight * i - DensityUtil.dp2px(3f) ,mPaint);
				}
			}
		}
		
		// List 1's legend starts at 1/5 of the width and list 2's at 3/5.
		int currentx = mWidth /5;
		int currentx_contrast = mWidth *3 /5;
		mPaint.setColor(LINE1_COLOR);
		mPaint.setStrokeWidth(1.5f);
		if(!TextUtils.isEmpty(name)){
			// A short swatch line a third of a text height above the caption's baseline, with the
			// caption after it following a SPACE gap.
			canvas.drawLine(currentx , mHeight  - BOTTOM + (float) 3 * getChatHeight()- getChatHeight()/3, currentx + LINE_WIDTH, mHeight  - BOTTOM + (float) 3 * getChatHeight() - getChatHeight()/3, mPaint);
			canvas.drawText(name, currentx + LINE_WIDTH + SPACE, mHeight  - BOTTOM + (float) 3 * getChatHeight(), mPaint);
		}
		if(!TextUtils.isEmpty(contrastName)) {
			mPaint.setColor(LINE2_COLOR);
			canvas.drawLine(currentx_contrast , mHeight  - BOTTOM + (float) 3 * getChatHeight()- getChatHeight()/3, currentx_contrast + LINE_WIDTH, mHeight  - BOTTOM + (float) 3 * getChatHeight() - getChatHeight()/3, mPaint);
			canvas.drawText(contrastName, currentx_contrast + LINE_WIDTH + SPACE, mHeight  - BOTTOM + (float) 3 * getChatHeight(), mPaint);
		}
		
		// Three ticks at day 0, day dateSpace and the last day, each 4 px tall under the bottom
		// gridline.
		if(list1Size != 0) {
			String month_start = ((ArrayList)list.get(0)).get(0).toString();
			String month = null;
			for (int i = 0; i < 3; i++) {
				mPaint.setColor(BOTTOM_COLOR);
				canvas.drawLine(mItemWidth * (i == 2 ? daynumber : dateSpace * i), TOP + mItemHeight * 2 ,mItemWidth * (i == 2 ? daynumber : dateSpace * i), TOP + mItemHeight * 2 + 4, mPaint);
				 
				mPaint.setColor(FONT_COLOR);
				// The middle label is the start date plus dateSpace days, while the last label is
				// the actual date of the last row.
				month = i == 2 ?  ((ArrayList)list.get(list1Size -1)).get(0).toString() : DateUtil.addDays(month_start, dateSpace * i, "yyyy-MM-dd");
				// The first label is left-aligned, the last right-aligned and the middle centred,
				// so none of them runs off the view.
				if(i == 0) {
					canvas.drawText(month, mItemWidth * (dateSpace * i), mHeight  - BOTTOM + (float) 4 * getChatHeight()/3, mPaint);
				} else if(i == 2) {
					canvas.drawText(month, mItemWidth * daynumber - mPaint.measureText(month), mHeight  - BOTTOM + (float) 4 * getChatHeight()/3, mPaint);
				} else {
					canvas.drawText(month,mItemWidth * (dateSpace * i) - mPaint.measureText(month)/2, mHeight  - BOTTOM + (float) 4 * getChatHeight()/3, mPaint); 
				}
			}
		} 
		// Used only when list 1 is empty; its labels go through dateExchange and show month and
		// day only.
		if(list2Size != 0 && list1Size == 0) {
			String month_start = ((ArrayList)listContrast.get(0)).get(0).toString();
			String month = null;
			for (int i = 0; i < 3; i++) {
				mPaint.setColor(BOTTOM_COLOR);
				canvas.drawLine(mItemWidth * (i == 2 ? daynumber : dateSpace * i), TOP + mItemHeight * 2 ,mItemWidth * (i == 2 ? daynumber : dateSpace * i), TOP + mItemHeight * 2 + 4, mPaint);
			 
				mPaint.setColor(FONT_COLOR);
				month = dateExchange(i == 2 ?  ((ArrayList)listContrast.get(list2Size -1)).get(0).toString() : DateUtil.addDays(month_start, dateSpace * i, "yyyy-MM-dd"));
			 
				if(i == 0) {
					canvas.drawText(month, mItemWidth * (dateSpace * i), mHeight  - BOTTOM + (float) 4 * getChatHeight()/3, mPaint);
				} else if(i == 2) {
					canvas.drawText(month, mItemWidth * daynumber - mPaint.measureText(month), mHeight  - BOTTOM + (float) 4 * getChatHeight()/3, mPaint);
				} else {
					canvas.drawText(month,mItemWidth * (dateSpace * i) - mPaint.measureText(month)/2, mHeight  - BOTTOM + (float) 4 * getChatHeight()/3, mPaint); 
				}
			} 
		}
	}
	
	//日期格式转换
	private static String dateExchange(String dateValue) {
		// Any string that isn't exactly 10 characters gives "", so that tick has no label.
		// "2015-03-08" becomes "03-08".
		if(dateValue.length() != 10) {
			return "";
		}
		return	dateValue.substring(5,7) + "-" +  dateValue.substring(8,10);
	}
	
	//过滤后下标对应的原始行
	private static int rawIndex(ArrayList data, int index) {
		// Maps an index that counts only rows with a value back to the row's position in data.
		// Example: values [1.0, "--", 1.2] with index 1 give 2; an index past the last valued row
		// gives -1.
		for(int i = 0; i < data.size(); i++) {
			Object value = ((ArrayList)data.get(i)).get(2);
			if(value == null || "--".equalsIgnoreCase(value.toString())) {
				continue;
			}
			if(index-- == 0) {
				return i;
			}
		}
		return -1;
	}
	
	//获取绘画文字高度
	private float getChatHeight() {
		// Line height for the current text size, used to stack the date row and the legend row
		// below the plot.
		Paint.FontMetrics fm = mPaint.getFontMetrics(); 
		return fm.descent - fm.ascent;
	}
	
	/**
	* 画线（分两种情况，列表1和列表2）和海拔 
	*/
	private void drawPath(Canvas canvas) {
		mPaint.setStrokeWidth(2f);
		path1 = new Path();
		path2 = new Path();
		path3 = new Path();
		// topY tracks the smallest y reached, which is the top of the gradient; firstX is the x of
		// the first plotted point and is used to close the fill.
		float topY = 0, firstX = 0;
		int firstposition = -1;
		int lastposition = -1;
		if(list1Size != 0) {
			for(int i =0 ; i < list1Size; i++) {
				int xposition = dayList1.get(i); 
				ArrayList temp_list = (ArrayList)list.get(i);
				if(temp_list.get(2) == null || "--".equalsIgnoreCase(temp_list.get(2).toString())) {
					continue;
				}
				// In this pass zero values are skipped as well as missing ones, matching the base
				// chosen in setData.
				if(0 == Double.parseDouble(temp_list.get(2).toString())) {
					continue;
				}
				if(firstposition == -1) {
					firstposition = i;
				}
				float total_height = mHeight - TOP - BOTTOM - (mItemHeight / 2);
				// total_height is one and a half bands, so Max maps to TOP + mItemHeight/2 and Min to
				// TOP + 2 * mItemHeight, the bottom gridline. Example: a plot height of 400 gives
				// mItemHeight 200 and total_height 300; with TOP at 50, Max draws at y 150 and Min
				// at y 450.
				float drawCurrentHeight = total_height * (MaxScale - Float.parseFloat(temp_list.get(2).toString())) / (MaxScale - MinScale);
				float startDrawHeight = TOP; 
				float draw_z = (startDrawHeight + drawCurrentHeight + mItemHeight / 2) ;
				if(i == firstposition) {
					firstX = DateUtil.daysBetween(((ArrayList)list.get(0)).get(0).toString(), ((ArrayList)list.get(firstposition)).get(0).toString(), "yyyy-MM-dd") * mItemWidth;
					path1.moveTo(xposition * mItemWidth, draw_z);
					topY = draw_z;
				} else {
					// Smaller y is higher on screen, so this keeps the peak of the line.
					if(topY > draw_z) {
						topY = draw_z;
					}
					path1.lineTo(xposition * mItemWidth,draw_z);
				}
			}
			// The gradient starts at the highest point reached (smallest y, topY) and ends at the
			// bottom gridline.
			LinearGradient lg = new LinearGradient(0, topY, 0, TOP + mItemHeight * 2, 0xff88dfe9, 0xfff2f1ef,Shader.TileMode.CLAMP); 
			// Scans back for the last row with a value; the loop stops before row 0 and, unlike
			// the first pass, does not skip zeros.
			for(int j = list1Size -1; j > 0; j--) {
				if(((ArrayList)list.get(j)).get(2) != null && !((ArrayList)list.get(j)).get(2).toString().equalsIgnoreCase("--")) {
					lastposition =j;
					break;
				}
			}
			if(firstposition != -1  && lastposition != -1) {
				// Drops from the last point to the bottom gridline, runs back along it to firstX,
				// and the fill closes up to the first point.
				path1.lineTo(dayList1.get(lastposition) * mItemWidth,TOP + mItemHeight * 2);  
				path1.lineTo(firstX,TOP + mItemHeight * 2);
				// The fill is drawn with the shader at alpha 150, then the shader, style and alpha
				// are reset so later drawing on the same paint is unaffected.
				mPaint.setShader(lg);
				mPaint.setStyle(Paint.Style.FILL);  
				mPaint.setAlpha(150);
				canvas.drawPath(path1, mPaint);
				mPaint.setShader(null);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setAlpha(255);
				// Second pass over the same points to build path3, the outline drawn in full
				// colour on top of the fill.
				int firstvalue = -1;
				for(int i = 0 ; i < list1Size; i++) {
					ArrayList temp_list = (ArrayList)list.get(i);
					int xposition = dayList1.get(i); 
					if(temp_list.get(2) == null || temp_list.get(2).toString().equalsIgnoreCase("--")) {
						continue;
					}
					if(0 == Double.parseDouble(temp_list.get(2).toString())) {
						continue;
					}
					if(firstvalue == -1) {
						firstvalue = i;
					}
					float total_height = mHeight - TOP - BOTTOM - (mItemHeight / 2);
					float drawCurrentHeight = total_height * (MaxScale - Float.parseFloat(temp_list.get(2).toString())) / (MaxScale - MinScale);
					float startDrawHeight = TOP; 
					float draw_z = startDrawHeight + drawCurrentHeight + mItemHeight / 2 ;
					if(i == firstvalue) {
						path3.moveTo(xposition * mItemWidth, draw_z);
					} else {
						path3.lineTo(xposition * mItemWidth, draw_z);
					}
				}
				mPaint.setColor(LINE1_COLOR);
				canvas.drawPath(path3, mPaint);
			}
		}
		// Reused for list 2, which is walked independently of list 1.
		firstposition = -1;
		//画列表2的曲线
		if(list2Size != 0) {
			for(int i = 0 ; i < list2Size; i++) {
				ArrayList temp_list = (ArrayList)listContrast.get(i);
				int xposition = dayList2.get(i); 
				// List 2 skips only null and "--" rows, so zero values are plotted.
				if(temp_list.get(2) == null || temp_list.get(2).toString().equalsIgnoreCase("--")) {
					continue;
				} 
				if(firstposition == -1) {
					firstposition = i;
				}
				float total_height = mHeight - TOP - BOTTOM - (mItemHeight / 2);
				// Uses list 2's own bounds; both series share the same pixel band, from TOP +
				// mItemHeight / 2 to the bottom gridline.
				float drawCurrentHeight = total_height * (MaxScaleContrast - Float.parseFloat(temp_list.get(2).toString())) / (MaxScaleContrast - MinScaleContrast);
				float startDrawHeight = TOP; 
				float draw_z = startDrawHeight + drawCurrentHeight + mItemHeight / 2 ;
				if(i == firstposition) {
					path2.moveTo(xposition * mItemWidth, draw_z);
				} else {
					path2.lineTo(xposition * mItemWidth, draw_z);
				}
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAlpha(255);
			mPaint.setColor(LINE2_COLOR);
			canvas.drawPath(path2, mPaint);
		}
 
	} 
	
	/**
	* 画线和点 
	*/
	private void drawCrossLine(Canvas canvas) { 
		// currentX is -1 after release, so nothing is drawn then.
		if(currentX <= 0 || currentX > mWidth) {
			return;
		}
		// pos counts only list 2's valued points, so rawIndex turns it into a row index. That same
		// row index is then read from both lists.
		int rawPos = pos == -1 ? -1 : rawIndex(listContrast, pos);
		// The rawPos < list1Size check keeps the lookup inside list 1 when it is shorter than list
		// 2.
		if(list1Size != 0 && rawPos != -1 && rawPos < list1Size) {
			tabDate = ((ArrayList)list.get(rawPos)).get(0).toString();
			Object rateValue = ((ArrayList)list.get(rawPos)).get(2);
			tab_listvalue = rateValue == null ? "--" : rateValue.toString();
		}
		if(list2Size != 0 && rawPos != -1) {
			tab_listcontrastvalue = ((ArrayList)listContrast.get(rawPos)).get(2).toString();
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);
		mPaint.setTextSize(FONT_SIZE);
		mPaint.setColor(Color.parseColor("#8e7d69")); 
		// The vertical line runs from the top gridline to the bottom one, and the horizontal line
		// crosses the whole width at the snapped y.
		canvas.drawLine(showContrastX, TOP, showContrastX, mHeight  - BOTTOM, mPaint);
		canvas.drawLine(0, showContrastY, mWidth, showContrastY, mPaint);
		mPaint.setColor(LINE2_COLOR);
		canvas.drawCircle(showContrastX, showContrastY, 4, mPaint);
		mPaint.setColor(LINE1_COLOR);
		// When list 1's snapped point lies to the right of list 2's, its dot is drawn on the
		// vertical line at list 1's y.
		if(showContrastX >= showBlueX) {
			canvas.drawCircle(showBlueX, showBlueY, 4, mPaint);
		} else {
			canvas.drawCircle(showContrastX, showBlueY, 4, mPaint);
		}
		// Calling invalidate from inside draw schedules another frame, so redrawing repeats as
		// long as showTab is true.
		invalidate();
	}
	
	private void drawTab(Canvas canvas) {
		
		if(list1Size != 0 && pos != -1) {
			tabDate = ((ArrayList)list.get(pos)).get(0).toString();
			tab_listvalue = ((ArrayList)list.get(pos)).get(1).toString();
		}
		if(list2Size != 0 && pos != -1) {
			tab_listcontrastvalue = ((ArrayList)listContrast.get(pos)).get(1).toString();
		}
		float tabSpace = DensityUtil.dp2px(5f) * 3;
		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setTextSize(FONT_SIZE);
		mPaint.setColor(Color.parseColor("#B39C6C")); 
		canvas.drawRect(0, SPACE, mWidth, SPACE + RECT_HETGHT, mPaint);
		mPaint.setColor(Color.parseColor("#aea394"));
		mPaint.setStyle(Paint.Style.FILL); 
		mPaint.setAntiAlias(true);
		canvas.drawText(tabDate , tabSpace , SPACE * 2 + RECT_HETGHT/2 , mPaint);
		canvas.drawText("本产品：", DensityUtil.dp2px(5f) * 5 + mPaint.measureText(tabDate), SPACE * 2 + RECT_HETGHT/2 , mPaint);
		mPaint.setColor(Color.parseColor("#fe0000"));
		canvas.drawText(tab_listvalue, DensityUtil.dp2px(5f) * 5 + mPaint.measureText("2015-01-01") + mPaint.measureText("本产品："), SPACE * 2 + RECT_HETGHT/2 , mPaint);
		mPaint.setColor(Color.parseColor("#aea394"));
		canvas.drawText("沪深300：", DensityUtil.dp2px(5f) * 10 +mPaint.measureText("2015-01-01") + mPaint.measureText("本产品：1.2356") , SPACE * 2 + RECT_HETGHT/2 , mPaint);
		mPaint.setColor(Color.parseColor("#fe0000"));
		canvas.drawText(tab_listcontrastvalue, DensityUtil.dp2px(5f) * 10 + mPaint.measureText("2015-01-01") + mPaint.measureText("本产品：1.2356") + mPaint.measureText("沪深300："), SPACE * 2 + RECT_HETGHT/2 , mPaint);
	}
	
	public boolean contains(int x, int y) {
	
		// The test uses this view's own visible rectangle, in the same local coordinates as
		// MotionEvent.getX and getY.
		Rect rect = new Rect();
		getLocalVisibleRect(rect);
		return rect.contains(x, y);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Asked at every event so that a scrolling parent does not take the drag; it is released
		// again below when the touch leaves the view.
		getParent().requestDisallowInterceptTouchEvent(true);
		boolean flag = true;
		// ACTION_DOWN always returns true and skips the bounds check below, so the view receives
		// the rest of the gesture.
		if(MotionEvent.ACTION_DOWN == event.getAction()) {
			currentX = event.getX();
			currentY = event.getY();
			showTab = true;
			// calY snaps list 2 and gives the index that drawCrossLine reads. calBlueY only moves
			// list 1's dot, and its index is not kept.
			pos = calY();
			calBlueY();
			if (tabListener != null)
				tabListener.showValue(1);
		} else {
			// From here on, up and cancel set currentX to -1, so the bounds check below fails and
			// the event goes to View.onTouchEvent.
			if(MotionEvent.ACTION_MOVE == event.getAction()) {
				currentX = event.getX();
				currentY = event.getY();
				pos = calY();
				calBlueY();
				if (tabListener != null) {
					tabListener.showdata(tabDate, tab_listvalue, tab_listcontrastvalue);
					tabListener.showValue(2);
				}
			} else if(MotionEvent.ACTION_UP == event.getAction()) {
				showTab = false;
				currentX = -1;
				if (tabListener != null)
					tabListener.showValue(3);
			} else if(MotionEvent.ACTION_CANCEL == event.getAction()) {
				showTab = false;
				currentX = -1;
				if (tabListener != null)
					tabListener.showValue(4);
			}

			// 防止其它点的的干扰，如上下左右的边
			if(!contains((int)currentX, (int)currentY)){
				//如果不在绘图区域内，允许父控件拦截事件
				getParent().requestDisallowInterceptTouchEvent(false);
				// 给其它控件优先级
				flag = super.onTouchEvent(event);
			}else{
				// Inside the view, redraw so the crosshair follows the finger.
				invalidate();
			}
		}

		return flag;
	
	}
	
	//计算点对应坐标
	private void calCulateCor() {
		// Nothing is built when list 2 is empty, so touch snapping then never finds a point and
		// pos stays -1.
		if(list2Size != 0) {
			for(int i = 0; i < list2Size; i++) {
				// The Point is made before the missing-value check; missing rows are skipped and
				// never added, so cordinateList holds only valued rows, in order.
				Point point = new Point();
				point.x = dayList2.get(i) * mItemWidth;
				if(((ArrayList)listContrast.get(i)).get(2) == null || ((ArrayList)listContrast.get(i)).get(2).toString().equalsIgnoreCase("--")) {
					continue;
				}
				// Same y mapping as drawPath, so the hit-test points sit exactly on the drawn
				// line.
				float total_height = mHeight - TOP - BOTTOM - (mItemHeight / 2);
				float drawCurrentHeight = total_height * (MaxScaleContrast - Float.parseFloat(((ArrayList)listContrast.get(i)).get(2).toString())) / (MaxScaleContrast - MinScaleContrast);
				float startDrawHeight = TOP; 
				float draw_z = startDrawHeight + drawCurrentHeight + mItemHeight / 2 ;
				point.y = draw_z;
				cordinateList.add(point);
			}
			// List 1's points include rows with zero values, which drawPath leaves out of the
			// line.
			if(list1Size != 0) {
				for(int i = 0; i < list1Size; i++) {
					Point point = new Point();
					point.x = dayList1.get(i) * mItemWidth;
					if(((ArrayList)list.get(i)).get(2) == null || ((ArrayList)list.get(i)).get(2).toString().equalsIgnoreCase("--")) {
						continue;
					}
					float total_height = mHeight - TOP - BOTTOM - (mItemHeight / 2);
					float drawCurrentHeight = total_height * (MaxScale - Float.parseFloat(((ArrayList)list.get(i)).get(2).toString())) / (MaxScale - MinScale);
					float startDrawHeight = TOP; 
					float draw_z = startDrawHeight + drawCurrentHeight + mItemHeight / 2 ;
					point.y = draw_z;
					cordinateList_blue.add(point);
				}
			}
		}
	}
	
	//y对应      列表2上对应点的y坐标
	private int calY() {
		int pos = -1;
		int cordinateListSize = cordinateList.size();
		if(cordinateListSize > 1) {
			// The gap between the last two points sets the snapping width around the last point.
			float itemwidth = cordinateList.get(cordinateList.size() - 1).x - cordinateList.get(cordinateList.size() - 2).x; 
			// A touch outside the width hides list 2's y and returns -1.
			if(currentX < 0 || currentX > mWidth) {
				showContrastY = -1;
			} else if(currentX >= (cordinateList.get(cordinateListSize-1).x - itemwidth/2) && currentX  <= (cordinateList.get(cordinateListSize-1).x + itemwidth/2)) {
				showContrastY = cordinateList.get(cordinateListSize-1).y;
				showContrastX = cordinateList.get(cordinateListSize-1).x;
				pos = cordinateListSize - 1;
			} else if(currentX >= cordinateList.get(cordinateListSize - 2).x && currentX <= (cordinateList.get(cordinateListSize-1).x - itemwidth/2)) {
				showContrastY = cordinateList.get(cordinateListSize-2).y;
				showContrastX = cordinateList.get(cordinateListSize-2).x;
				pos = cordinateListSize - 2;
			} else {
				// Elsewhere, snap to the left end of the first pair that encloses currentX;
				// currentX 14 gives index 1. A touch before the first point matches no pair and
				// gives -1.
				for(int i = 0; i < cordinateListSize;) {
					if(i + 1 >= cordinateListSize) {
						break;
					}
					Point cur = cordinateList.get(i);
					Point next = cordinateList.get(i+1);
					if(currentX >= cur.x && currentX <= next.x) {
						showContrastY = cordinateList.get(i).y;
						showContrastX = cordinateList.get(i).x;
						return i;
					}
					i++;
				}
			}
		}
		return pos;
	}
	
	/**
	 * Same snapping as calY, over list 1's points; only showBlueX and showBlueY are used, because
	 * the caller ignores the returned index.
	 */
	private int calBlueY() {
		int pos = -1;
		int blueSize = cordinateList_blue.size();
		if(blueSize > 1) {
			float itemwidth = cordinateList_blue.get(cordinateList_blue.size() - 1).x - cordinateList_blue.get(cordinateList_blue.size() - 2).x; 
			if(currentX < 0 || currentX > mWidth) {
				showBlueY = -1;
			} else if(currentX >= (cordinateList_blue.get(blueSize-1).x - itemwidth/2) && currentX  <= (cordinateList_blue.get(blueSize-1).x + itemwidth/2)) {
				showBlueY = cordinateList_blue.get(blueSize-1).y;
				showBlueX = cordinateList_blue.get(blueSize-1).x;
				pos = blueSize - 1;
			} else if(currentX >= cordinateList_blue.get(blueSize - 2).x && currentX <= (cordinateList_blue.get(blueSize-1).x - itemwidth/2)) {
				showBlueY = cordinateList_blue.get(blueSize-2).y;
				showBlueX = cordinateList_blue.get(blueSize-2).x;
				pos = blueSize - 2;
			} else {
				for(int i = 0; i < blueSize;) {
					if(i + 1 >= blueSize) {
						break;
					}
					Point cur = cordinateList_blue.get(i);
					Point next = cordinateList_blue.get(i+1);
					if(currentX >= cur.x && currentX <= next.x) {
						showBlueY = cordinateList_blue.get(i).y;
						showBlueX = cordinateList_blue.get(i).x;
						return i;
					}
					i++;
				}
			}
		}
		return pos;
	}
	
	//定义点坐标类
	 class Point {
        /**
         * Pixel coordinates in view space: x from the day offset, y from the value mapping.
         */
        public float x;
        public float y;
    }
	
	/**
	 * True only for a non-empty string that contains '%'.
	 */
	private static boolean hasPercent(String value) {
		if(!TextUtils.isEmpty(value) && value.indexOf("%") != -1) {
			return true;
		}
		return false;
	}
	
	//判断数据是否需要保留小数以及保留多大的小数位数
	private static int hasNum(String value) {
		// Empty or null, or no '.', gives 2 decimals.
		if(TextUtils.isEmpty(value)) {
			return 2;
		}
		int nFlag = value.indexOf(".");
		if(nFlag != -1) {
			if(hasPercent(value)) {
				// The trailing '%' is not counted as a digit: "12.34%" has length 6 and '.' at 2,
				// giving 2.
				return (value.length() - nFlag) -2;
			} else {
				// Counts the characters after '.': "1.2356" gives 6 - 1 - 1 = 4.
				return (value.length() - nFlag) -1;
			}
		}
		return 2;
	}
}
