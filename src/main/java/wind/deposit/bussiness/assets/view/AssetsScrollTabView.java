/*
 * Draws a row of equal-width text tabs on a white background, with an orange bar under the
 * selected tab that slides between tabs. A tap picks the tab under the touch-down x position, then
 * a Scroller animates scrollX from its current value to selectedIndex * itemWidth. computeScroll
 * copies the scroller position into scrollX and redraws, so the bar follows the animation.
 * setIndex defers the animation through a Handler so itemWidth can be taken from the laid-out
 * width first, while setIndexNoAnim jumps at once. items and itemCount are public fields with no
 * setter here, and draw shows only the background while itemCount is 0.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import listener.TouchEventListener;

import base.Disposable;

import java.util.Vector;

import util.DensityUtil;

public class AssetsScrollTabView extends View implements Disposable {

	/**
	 * draw calls items.get(i) for every i below itemCount, so itemCount must not exceed
	 * items.size().
	 */
	public Vector<String> items;
	public int selectedIndex = 0;
	public int selectedColor;
	public int normalColor;
	public final int indicatorColor = Color.parseColor("#fca52f");
	public int recordId;
	public Point touchDownPoint = new Point();
	public boolean dragging;
	/**
	 * Pixel x of the indicator's left slot edge, kept separately from the View's own scroll
	 * offset, which is never changed here.
	 */
	public int scrollX = 0;
	public Scroller scroller;
	/**
	 * Taken once as getWidth() / itemCount, for example 300 px over 3 items gives 100, and kept
	 * after that.
	 */
	public int itemWidth;
	public int itemCount;
	public TouchEventListener touchListener;
	/**
	 * Zero means the size is still unset; the first draw derives it from the view height.
	 */
	public int textSize = 0;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AssetsScrollTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Paint(Paint.ANTI_ALIAS_FLAG);
		DensityUtil.dpToPx(10f);
		init(context);
	}

	public AssetsScrollTabView(Context context) {
		super(context);
		new Paint(Paint.ANTI_ALIAS_FLAG);
		DensityUtil.dpToPx(10f);
		init(context);
	}
	
	public final void init(Context context) {
		scroller = new Scroller(context);
		selectedColor = Color.parseColor("#333333");
		normalColor = Color.parseColor("#333333");
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// When the animation reaches its target, it is finished and the listener gets a null
			// event to mark the end of the move.
			if (scroller.getFinalX() == scroller.getCurrX())
			{
				scroller.forceFinished(true);
				if (touchListener != null)
					touchListener.touchEvent(this, null);
			}
			scrollX = scroller.getCurrX();
			invalidate();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if(textSize==0)
			textSize = getHeight()*2/5 + DensityUtil.dpToPx(1f);
		
		if (itemCount == 0)
			return;
		if (itemWidth == 0)
			itemWidth = getWidth() / itemCount;

		// Widest label width; the indicator uses this one width under every tab.
		float autoLineWidth = 0;
		for (int i = 0; i < itemCount; i++) {

			paint.setColor(selectedIndex == i ? selectedColor : normalColor);
			paint.setTextSize(textSize);
			float textWidth = 0;
			try {
				textWidth = paint.measureText(items.get(i));// 计算出与字数相对应的长度，测量需要时间
				if( textWidth > autoLineWidth){
					autoLineWidth = textWidth;
				}
			}catch(Exception e){
				
			}
			// Centres each label in its slot: slot 1 at width 100 with text 40 wide starts at 130;
			// for height 50 and text size 20 the baseline is 35 minus 1 dp.
			canvas.drawText(items.get(i), itemWidth * i + (itemWidth - textWidth) / 2, (getHeight() - textSize) / 2
					+ textSize - DensityUtil.dpToPx(1f), paint);
			paint.setColor(Color.BLACK);
		}
		
		// The bar is placed from scrollX, not selectedIndex, so it moves with the running
		// animation.
		drawIndicator(autoLineWidth, canvas);
	}

	public int getItemSize() {
		return itemCount;
	}

	public int getRecordID() {
		return recordId;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public String getSelectedItem() {
		if (items == null || items.size() == 0)
			return null;
		return items.get(selectedIndex);
	}

	public String getSelectedText() {
		if (items == null || items.size() == 0)
			return null;
		return items.get(selectedIndex);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A disabled view still consumes touches but ignores them.
		if (!isEnabled())
			return true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownPoint.x = (int) event.getX();
			touchDownPoint.y = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!dragging && itemWidth != 0) {

				// Uses the touch-down x, not the lift point: x 250 with width 100 selects 2, then
				// clamps into 0..itemCount-1.
				selectedIndex = touchDownPoint.x / itemWidth;
				if (selectedIndex < 0)
					selectedIndex = 0;
				if (selectedIndex >= itemCount)
					selectedIndex = itemCount - 1;
				
				// Animates over 280 ms; from scrollX 0 to index 2 at width 100 the delta is 200.
				scroller.startScroll(scrollX, 0, selectedIndex * itemWidth - scrollX, 0, 280);
				postInvalidate();
			}
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		return true;
	}

	public int getScrollWidth() {
		return 0;
	}

	/**
	 * Runs on the looper of the thread that built the view; it notifies the listener at once and
	 * computeScroll notifies again when the move ends.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (itemWidth == 0 && itemCount != 0)
				itemWidth = getWidth() / itemCount;
			scroller.startScroll(scrollX, 0, selectedIndex * itemWidth - scrollX, 0, 280);
			postInvalidate();
			if (touchListener != null)
				touchListener.touchEvent(AssetsScrollTabView.this, null);
		}
	};

	public void setIndex(int position) {
		selectedIndex = position;

		// The 20 ms delay lets layout supply a width before itemWidth is derived in the handler.
		handler.sendMessageDelayed(handler.obtainMessage(), 20);
	}

	/**
	 * Selects the tab whose label equals the key exactly; a null or empty key, or no match,
	 * selects tab 0.
	 */
	public void setIndexByKeyWord(String keyWord){
		if(items == null || items.size()==0)
			return ;
		if(keyWord == null || keyWord.equals("")){
			setIndex(0);
			return ;
		}
		for(int i=0;i<items.size();i++)
		{
			if(keyWord.equals(items.get(i))){
				setIndex(i);
				return ;
			}
		}
		
		setIndex(0);
	}
	
	public void setIndexNoAnim(int position) {
		selectedIndex = position;

		// Moves the bar without animation; while itemWidth is still 0 this puts it at 0.
		scrollX = selectedIndex * itemWidth;
		if(touchListener!=null)
			touchListener.touchEvent(this,MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,0,0,0,0,0,0,0,0,0));
		postInvalidate();
	}
	
	public void setRecordID(int id) {
		recordId = id;
	}

	public void setScrollWidth(int i) {
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public void setTouchListener(TouchEventListener listener) {
		this.touchListener = listener;
	}

	@Override
	public void dispose() {
	}

	public void drawIndicator(float autoLineWidth, Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(indicatorColor);
		
		// Centres the bar in the slot: width 100 and bar 60 give an offset of 20, so it spans
		// scrollX+20 to scrollX+80, from 4 dp to 1 dp above the bottom.
		float def = (itemWidth - autoLineWidth)/2.0f;
		canvas.drawRect(scrollX + def, this.getHeight()
				- DensityUtil.dpToPx(4f), scrollX + autoLineWidth +def, this.getHeight() - DensityUtil.dpToPx(1f), paint);
	}
}
