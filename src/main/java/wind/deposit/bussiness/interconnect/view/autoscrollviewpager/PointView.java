package wind.deposit.bussiness.interconnect.view.autoscrollviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * viewpager指示图标控件
 */
public class PointView extends View {

	public Paint paint;
	public int length;
	public int currentPosition=0;
	/** The dot of the page on show and the dot of the others; nothing is drawn until both are set. */
	public Bitmap currentDot, otherDot;
	/** Space between two dots, in pixels. */
	public int gap = 10;
	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(length>0){
			// 指示图为空，无法绘制
			if(currentDot==null||otherDot==null)
				return;
			// The dots stand in a row, centred in the view.
			int left=(getWidth()-rowWidth())/2;
			for(int i=0;i<length;i++){
				Bitmap dot=i==currentPosition?currentDot:otherDot;
				canvas.drawBitmap(dot, left, (getHeight()-dot.getHeight())/2f, paint);
				left+=dot.getWidth()+gap;
			}
		}
	}

	public void setDotResources(int currentRes, int otherRes) {
		currentDot = BitmapFactory.decodeResource(getResources(), currentRes);
		otherDot = BitmapFactory.decodeResource(getResources(), otherRes);
		requestLayout();
	}

	/** Width of the row of dots; 0 until the dots are set. */
	public int rowWidth() {
		if(currentDot==null||otherDot==null||length==0)
			return 0;
		return currentDot.getWidth()+(length-1)*(otherDot.getWidth()+gap);
	}
	
	public void setLength(int length) {
		this.length = length;
		// Hidden for zero or one page, so the indicator shows only when there is a choice.
		if(length<=1){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
	}
	
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		postInvalidate();	//此函数可以在非主线程中运行
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int width,height;
		
		// The width comes from the spec only when it is exact.
		if(widthSpecMode==MeasureSpec.EXACTLY){
			width = widthSpecSize;
		}else{
			width = getPaddingLeft()+rowWidth()+getPaddingRight();
		}
		
		// The height always takes the spec size, whatever the mode.
		height = heightSpecSize;
		setMeasuredDimension(width, height);
	}
}
