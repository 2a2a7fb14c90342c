/*
 * Draws a pill-shaped on/off switch whose round thumb the user drags sideways, then snaps it to
 * one end on release. onSizeChanged derives the geometry (margin, radius, slide range, clip path)
 * once, onDraw paints the track, labels and thumb from the shared position field, and onTouch,
 * setSwitchOn and setSwitchStatusOpen change position and state. position counts the pixels the
 * thumb sits left of its rightmost place: 0 is the on end (state 1), slideRange the off end (state
 * 2), and state 0 is neither. Redraws come either from invalidate or from a message that the
 * handler turns into invalidate.
 */
package wind.deposit.bussiness.interconnect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import listener.TouchEventListener;

import app.view.listener.SlideSwitchOnTask;
import app.view.listener.SlideSwitchOffTask;

/**
 * 左右滑动的自定义开关控件
 *
 */
public class SlideSwitchButton extends View implements
        View.OnTouchListener {
	
	public Paint paint;
	public int position = 0;
	public int lastX;
	public int downX;
	public int slideRange;
	public int marginV = 0;
	public int radius;
	public Path path = null;
	public RectF rect = new RectF();

	/**
	 * Stays -1 until the first draw measures the label at the current text size; it is never
	 * measured again after that.
	 */
	public int textWidth = -1;

	/**
	 * 总共支持三状态
	 */
	public int state = 0;
	public OnSlideSwitchListener listener = null;
	
	/**
	 * Reacts only to message 0x171, which postPosTask sends, and answers it by redrawing the
	 * switch.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if ( msg.what == 0x171 ) {
				SlideSwitchButton.this.invalidate();
			}
		};
	};
	public int onColor = Color.WHITE;
	public int offColor = Color.WHITE;
	public int switchOnColor = Color.parseColor("#ff9a17");
	public int switchOffColor = Color.parseColor("#bfbfbf");

	public SlideSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.setOnTouchListener(this);
	}
	
	/**
	 * Queues the redraw instead of invalidating directly, so the repaint runs on the handler's
	 * looper after the current call returns.
	 */
	public final void postPosTask(int start, int target) {
		Message msg = handler.obtainMessage();
		msg.what = 0x171;
		msg.arg1 = start;
		msg.arg2 = target;
		handler.sendMessage(msg);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 绘制底面
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(onColor);

		// Left half-disc of the track, spanning x 0 to the thumb's diameter.
		rect.set(0, marginV, radius * 2, getHeight() - marginV);

		canvas.drawArc(rect, 90, 180, true, paint);

		// On-colour band from the left cap to the thumb; it shrinks as position grows.
		canvas.drawRect(radius, marginV, getWidth() - position - radius,
				getHeight() - marginV, paint);

		paint.setColor(offColor);

		rect.left = getWidth() - radius * 2;
		rect.right = getWidth() + 0;

		canvas.drawArc(rect, 270, 180, true, paint);

		// Off-colour band from the thumb centre to the right cap; it widens as position grows.
		canvas.drawRect(getWidth() - radius - position, marginV, getWidth()
				- radius, getHeight() - marginV, paint);
		
		canvas.save();

		// Everything up to restore is clipped to the rounded track built in onSizeChanged, so the
		// shifted rectangle and both labels never spill past the pill.
		canvas.clipPath(path);
		
		rect.set(-position, getHeight() / 2, getWidth() - position + slideRange,
				getHeight() / 2 + getHeight());
		canvas.drawRoundRect(rect, radius, radius, paint);
		

		paint.setTextSize(radius * 11 / 10);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		if ( textWidth == -1 ) {
			textWidth = (int) paint.measureText("abc");
		}
		if(state==1){
			paint.setColor(switchOnColor);
		}
		else{
			paint.setColor(switchOffColor);
		}
		// Both labels move left by position, and the second sits width - radius further right, so
		// only the part inside the clip shows.
		canvas.drawText("abc", (getWidth() - radius - textWidth) / 2 - position,
				getHeight() / 2 + radius / 2 - radius * 11 / 100 - 2, paint);

		canvas.drawText(" * * *",(getWidth() - radius - textWidth) / 2 - position
						+ getWidth() - radius,
				getHeight() / 2 + radius / 2 - radius * 11 / 100 - 2, paint);
		canvas.restore();

		// The thumb centre is at width - radius - position; for example, w 200, radius 40 and
		// position 120 give x 40, the left end.
		canvas.drawCircle(getWidth() - radius - position, getHeight() / 2, radius,
				paint);
		// Style stays STROKE to the end of the draw, so the white circle and the outline below are
		// rings; the FILL at the top resets it.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(getWidth() - radius - position, getHeight() / 2, radius,
				paint);
		
		paint.setColor(Color.WHITE);

		canvas.drawCircle(getWidth() - radius - position, getHeight() / 2, radius,
				paint);

		if(state==1){
			paint.setColor(switchOnColor);
		}
		else{
			paint.setColor(switchOffColor);
		}
		// The outline is inset by 1 px on each side so the stroke is not cut at the view edges.
		rect.set(1, marginV, getWidth() - 1, getHeight() - marginV);
		canvas.drawRoundRect(rect, radius, radius, paint);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Only an EXACTLY spec is taken as is; in any other mode the size super.onMeasure chose
		// stays.
		setMeasuredDimension(widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize
				: getMeasuredWidth(),
				heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize
						: getMeasuredHeight());
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Geometry is fixed at the first size, and later size changes keep the old radius and
		// range. Example: h 100 and w 200 give marginV 10, radius 40 and slideRange 120.
		if (path == null) {
			path = new Path();

			marginV = h / 10;
			radius = (h - marginV * 2) / 2;
			slideRange = w - radius * 2;
			RectF pathRect = new RectF(0, marginV, w + 0, h - marginV);
			// A state set to off before layout left position at 0, because slideRange was still 0;
			// here it moves to the off end.
			if(state==2){
				position = slideRange;
			}
			path.addRoundRect(pathRect, radius, radius,
					Path.Direction.CCW);
			
			new RectF(0, marginV, w , h-marginV);
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		int newPos = 0;
		if (action == MotionEvent.ACTION_MOVE) {
			float moveOff = Math.abs(event.getX() - downX);
			// 平移
			if (event.getX() > 0 && event.getX() < view.getWidth()) {
				// Dragging right lowers position and moves the thumb right: position 50, lastX 100
				// and new x 120 give 30.
				newPos = position + lastX - (int) event.getX();
				
				position = newPos;
				// Clamped to 0..slideRange so the thumb stays inside the track.
				if ( position < 0 ) {
					position = 0;
				}
				else if ( position > slideRange ) {
					position = slideRange;
				}
				
				// lastX updates only while the finger is inside the view, so release uses the last
				// in-bounds x.
				lastX 	 = (int)event.getX();
				
				invalidate();
			}
		}
		else if ( action == MotionEvent.ACTION_DOWN) {
			lastX 	 = (int)event.getX();
			downX	 = (int)event.getX();
		}
		else if ( action == MotionEvent.ACTION_UP ||
				action == MotionEvent.ACTION_CANCEL ) {
			// 获取当前滑块位置
			// 如果当前位置是在开关的中线右侧
			// 则回弹到开，否则，回弹到关的位置
			
			int pos = lastX;
			// Release snaps by the last finger x, not by the thumb: at or right of the middle goes
			// to the on end (position 0).
			if ( pos >= getWidth() / 2 ) {
				// 回弹到开的位置
				position = 0;
				postPosTask( 0, 0 );
				// The task is queued after the redraw message, so it runs after that repaint.
				handler.post(new SlideSwitchOnTask(this));
			}
			else {
				// width - 2 * radius equals slideRange while the width matches the first size.
				position = getWidth() - radius * 2;
				postPosTask( position, slideRange );
				handler.post(new SlideSwitchOffTask(this));
			}

		}
		return true;
	}

	public void setOntSlideSwitchListener(OnSlideSwitchListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Acts only on a change from the opposite end; from state 0 or from the same state nothing
	 * happens.
	 */
	public void setSwitchOn(boolean isOut){
		if(isOut){
			if(state==2){
				position = 0;
				postPosTask( 0, 0 );
				state=1;

			}
		}
		else{
			if(state==1){
				position = getWidth() - radius * 2;
				postPosTask( position, slideRange );
				state=2;

			}
		}
	}
	
	/**
	 * Sets state and position without redrawing. Before onSizeChanged, slideRange is 0, and
	 * onSizeChanged corrects this for the off case.
	 */
	public void setSwitchStatusOpen(boolean open){
		if(open){
			state=1;//开
			position = 0;
		}
		else{
			state=2;//关
			position = slideRange;
		}
	}

	public interface OnSlideSwitchListener {
		public void onSwitchChanged(boolean isSwitchOn);
	}

	public void setTouchListener(TouchEventListener touchListener){
	}
}
