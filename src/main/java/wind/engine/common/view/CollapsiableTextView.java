package wind.engine.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import util.DensityUtil;

import wind.deposit.R;

/**
 * Draws an up or down arrow after the text once the parent class has shortened it to its line
 * limit. Taps on the arrow are reported through OnArrowClickListener.
 */
public class CollapsiableTextView extends EllipsizingTextView {

	// A rectangle to describe the bounds of the arrow
	// drawable that indicates expansion or collapsing
	private Rect arrowBounds = new Rect();
	
	// Padding (in pixels) around the arrow image. This padding provides
	// some acceptance of sloppy clicks that do not land exactly on the image.
	private final int arrowPadding = DensityUtil.dpToPx(5.0F);
	
	// Down arrow 
	private Bitmap downArrow;
	
	// Up arrow
	private Bitmap upArrow;
	
	// Arrow currently in use
	private Bitmap arrowBitmap;

	private int touchX;
	
	private int touchY;
	
	// Flag indicates if the TextView is expandable, required so we 
	// can disable the clicks if not needed
	private boolean expandable = true;
	
	// Flag indicates that we have already adjusted the height of this
	// TextView to accommodate the arrow when the TextView is collapsed
	private boolean heightAdjusted = false;

	// Flag indicates that the height was extended to put the up arrow
	// on an extra line while all lines are shown
	private boolean expanded = false;
	
	OnArrowClickListener clickListener;

	public CollapsiableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadArrows();
	}

	public CollapsiableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadArrows();
	}

	private void loadArrows() {
		downArrow = BitmapFactory.decodeResource(getResources(), R.drawable.span_down_arrow);
		upArrow = BitmapFactory.decodeResource(getResources(), R.drawable.span_up_arrow);
		
		// expandable is already true here, because field initializers run before the constructor
		// body. So the toggle listener is installed on every instance.
		if (expandable) {
			setOnClickListener(toggleListener);	
		}
	}
	
	/**
	 * Reset the height adjustment flag when the text changes
	 * 
	 * @see TextView#setText(CharSequence, android.widget.TextView.BufferType)
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
	    super.setText(text, type);
	    heightAdjusted = false;
	}
	
	/**
	 * Make sure we reset the height adjustment flag if the
	 * max number of lines changes
	 * 
	 * @see TextView#setMaxLines(int)
	 */
	@Override
	public void setMaxLines(int maxlines) {
	    super.setMaxLines(maxlines);
	    heightAdjusted = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// No arrow is drawn until the parent has truncated the text at least once.
		if (!ellipsisApplied) {
			return;
		}
		int maxLines = getComputedLineCount();
		int lastLineWidth = 0;

		// When every line is shown, the up arrow goes on the last laid-out line. Otherwise the
		// down arrow goes on the last line allowed by the limit.
		if (fitsAllLines) {
			arrowBitmap = upArrow;
			maxLines = getComputedLineCount();
			lastLineWidth = (int) layout.getLineWidth(getComputedLineCount() - 1);
		} else {
			arrowBitmap = downArrow;
			maxLines = getEllipsizeMaxLines();
			lastLineWidth = (int) layout.getLineWidth(getEllipsizeMaxLines() - 1);
		}

		int arrowWidth = arrowBitmap.getWidth();
		int textViewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int lineHeight = getLineHeight();

		// calculate the bounds of the arrow
		int arrowBoundLeft = textViewWidth - arrowWidth;
		// This is the top of the arrow's line. For example, 3 lines at 40px give a top of 80.
		int arrowBoundTop = (maxLines -1) * lineHeight;
		// The hit rectangle is shifted up and left by arrowPadding, and right and bottom add it
		// back once. For example, width 300, a 24px arrow and 10px padding give left 266 and right
		// 300. The slack is therefore only on the left and top.
		arrowBounds.left = arrowBoundLeft - arrowPadding;
		arrowBounds.top = arrowBoundTop - arrowPadding;
		arrowBounds.right = arrowBounds.left + arrowWidth + arrowPadding;
		arrowBounds.bottom = arrowBounds.top + arrowBitmap.getHeight() + arrowPadding;

		int availableRowSpace = textViewWidth - lastLineWidth;

		// Collapsed
		if (!fitsAllLines) {// If the space left on the last line is less than the arrow width...
			if (availableRowSpace < arrowWidth && !heightAdjusted) {
				// Trim more characters from the last line so that 
				// the arrow fits behind the ellipsis
				int charCnt = 2;
				// The parent drops this many trailing characters before adding "...". It drops
				// twice as many if they are all digits.
				ellipsisCharCount = charCnt;
				// Next, we force another ellipsis pass to apply the 
				// extra trimming
				needsEllipsize = true;
				
				// Don't request this twice
				heightAdjusted = true;
				
				// force layout pass by setting the height so that
				// the view ends with the arrow
				setHeight(arrowBitmap.getHeight() + arrowBoundTop);

				// Since we've made changes to views, onDraw will get invoked again in short order
				// and we don't want to do anything else
				expanded = false;
				return;
			} else if (expanded) {
				// This runs when coming back from the expanded state. It shrinks the height so the
				// view ends at the arrow on the last visible line.
				setHeight(arrowBitmap.getHeight() + arrowBoundTop);
				expanded = false;
			}
		} else if (availableRowSpace < arrowWidth) {
			// There is no room beside the last line, so the arrow moves to an extra line below all
			// the text. The top becomes lineCount * lineHeight.
			arrowBoundTop = maxLines * lineHeight;
			if (!expanded) {
				setHeight(arrowBoundTop + arrowBitmap.getHeight());
				expanded = true;

				// Since we've made changes to views, onDraw will get invoked again in short order
				// and we don't want to do anything else
				return;
			}
		}

		// Scales the arrow to one line height and keeps its aspect ratio. For example, a 24x32
		// bitmap with 40px lines becomes 30x40.
		int bitmapScaledWidth = lineHeight * arrowWidth / arrowBitmap.getHeight();
		Bitmap arrow = arrowBitmap;
		
		Bitmap bm = arrow;
		int w = bm.getWidth();
		int h = bm.getHeight();
		
		int newWidth = bitmapScaledWidth;
		int newHeight = lineHeight;
		
		float scaleWidth = ((float) newWidth) / w;
		float scaleHeight = ((float) newHeight) / h;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
		canvas.drawBitmap(resizedBitmap, arrowBoundLeft, arrowBoundTop + 1, null);
	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	//click event
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The hit test on UP uses where the finger went down, not where it was lifted.
			touchX = (int) event.getX();
			touchY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// arrowBounds comes from the most recent onDraw, so a tap before the first arrow draw
			// tests against an empty rectangle.
			if (touchX >= arrowBounds.left && touchX <= arrowBounds.right && touchY >= arrowBounds.top && touchY <= arrowBounds.bottom) {
		    	// "UP" when all lines are shown
		    	String action = "SOWN";
		    	if (fitsAllLines) {
		    		action = "UP";
		    	}
		        // The event is consumed only when a listener is set. Otherwise it falls through to
		        // super, so the view's own click listener also fires.
		        if (clickListener != null) {
		            clickListener.onClick(action);
		        	return true;
		        }
		    }
		}
    	// Redraws on every event that is not consumed above.
    	invalidate();
    	return super.dispatchTouchEvent(event);
    }
    
	/** Listener invoked when the arrow is tapped */
    public interface OnArrowClickListener {

        /**
         * type is "UP" when all lines are shown, otherwise "SOWN".
         */
        public void onClick(String type);
    }

    /**
     * Set listener to be invoked when the arrow is tapped
     *
     * @param listener OnArrowClickListener
     */
    public final void setOnArrowClickListener(OnArrowClickListener listener) {
        clickListener = listener;
    }
    
	/**
	 * Click listener set on the view while it is expandable
	 */
	private OnClickListener toggleListener = new ArrowToggleListener(this);
}
