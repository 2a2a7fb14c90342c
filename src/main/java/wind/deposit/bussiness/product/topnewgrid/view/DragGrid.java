/*
 * A GridView that lets the user reorder items by long-pressing one and dragging it. Each
 * ACTION_DOWN is recorded and a long-click listener is registered with that event's coordinates.
 * The long press snapshots the item into a floating window through WindowManager and hides the
 * original. While the finger moves, onTouchEvent moves the floating image and handleDragMove
 * slides the cells between the start and target positions by one cell each. When the target cell's
 * animation ends, the adapter's data list is reordered and the positions reset. isReordering
 * blocks new shifts while an animation runs, and on ACTION_UP the floating image is removed and
 * the adapter is refreshed in edit mode.
 */
package wind.deposit.bussiness.product.topnewgrid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import util.DensityUtil;

import h.m.s.util.CommonUtil2;

import wind.bussiness.shared.grid.fund.adapter.GridAdapter;

import wind.deposit.bussiness.product.model.FundTypeConfig;
import wind.deposit.bussiness.product.view.DragItemView;

public class DragGrid extends GridView {

	public interface StateChangeListener {
		void onStateChanged(int currentState);
	}

	/**
	 * Floating snapshot window; non-null only while an item is being dragged.
	 */
	public View dragView = null;
	public WindowManager windowManager = null;
	public WindowManager.LayoutParams dragLayoutParams = null;
	/**
	 * View-local coordinates of the last ACTION_DOWN, used to compute dragOffsetX/Y.
	 */
	public int downX;
	public int downY;
	/**
	 * Screen minus view-local coordinates of the down event that started the long press.
	 */
	public int deltaX;
	public int deltaY;
	/**
	 * Adapter positions: startPosition is where the dragged item sits in the data, and
	 * dropPosition is the cell under the finger.
	 */
	public int dragPosition;
	public int startPosition;
	public int dropPosition;
	/**
	 * Finger position inside the grabbed item, so the floating image keeps the grab point under
	 * the finger.
	 */
	public int dragOffsetX;
	public int dragOffsetY;
	/**
	 * Must equal the grid's real column count for the row math in the long-click handler and
	 * handleDragMove.
	 */
	public int numColumns = 4;
	public StateChangeListener stateListener;
	public int itemHeight;
	public int itemWidth;
	/**
	 * True from the start of a shift animation until its data swap finishes.
	 */
	public boolean isReordering = false;
	/**
	 * The floating image is drawn this many times the bitmap size, e.g. 200x100 becomes 240x120.
	 */
	public double dragScale = 1.2;

	/**
	 * animOffsetX is converted from dp to px in init; animOffsetY stays a raw 15.
	 */
	public int animOffsetX = 15;
	public int animOffsetY = 15;

	/** 正常模式*/
	private static final int MODE_NORMAL = 0x1001;
	/** 编辑模式 (可拖动)*/
	private static final int MODE_DRAG = 0x1002;
	public int editMode = MODE_NORMAL;

	public Vibrator vibrator;
	public ViewGroup	dragItem;
	public int itemCount;
	public int rowCount;
	public int lastRowItemCount;


	public DragGrid(Context context) {
		super(context);
		init(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Multiplies animOffsetX in place, so init must run only once per instance, as the
	 * constructors do.
	 */
	public void init(Context context){
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		animOffsetX = DensityUtil.dipToPx(animOffsetX);
	}

	public void enableDragMode(){
		editMode = MODE_DRAG;
	}

	public void disableDragMode(){
		editMode = MODE_NORMAL;
	}

	/**
	 * Re-registers the long-click listener on every down so that it captures this touch's
	 * coordinates.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			setOnItemClickListener(ev);
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * AT_MOST with a very large size makes the grid measure all of its rows. Shifting right by 2
	 * keeps the size clear of the two high bits that MeasureSpec uses for the mode.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
				>> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Removes the floating window so it does not outlive the grid.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without an active drag, touch handling falls back to plain GridView behaviour.
		if (this.dragView == null||dragPosition == -1) {
			return super.onTouchEvent(ev);
		}

		super.onTouchEvent(ev);

		int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				int x1 = (int) ev.getX();
				downX = (int) ev.getX();
				int y1 = (int) ev.getY();
				downY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The floating window is placed in screen coordinates, so raw values are used,
				// while pointToPosition needs view-local ones.
				updateDragViewPosition((int) ev.getRawX(), (int) ev.getRawY());
				if(!isReordering){
					handleDragMove(x, y);
				}
				int position = pointToPosition(x, y);
				break;
			case MotionEvent.ACTION_UP:
				if (dragView != null) {
					windowManager.removeView(dragView);
					dragView = null;
				}
				// While an animation is running, dropPosition keeps the target it already chose.
				if (!isReordering) {
					dropPosition = pointToPosition(x, y);
				}
				// The adapter must be a GridAdapter, or this cast throws.
				GridAdapter adpt = (GridAdapter)this.getAdapter();
				adpt.setEditMode(true);
				adpt.notifyDataSetChanged();
				// Lets parents intercept touches again once the drag is over.
				requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dragView != null) {
					windowManager.removeView(dragView);
					dragView = null;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Despite the name, this installs a long-click listener that closes over the down event's
	 * coordinates.
	 */
	public void setOnItemClickListener(final MotionEvent event) {
		final float eventX = event.getX();
		final float eventY = event.getY();
		final float eventRawX = event.getRawX();
		final float eventRawY = event.getRawY();

		this.setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, final int position, long id) {
						// The first long press switches to drag mode and tells the listener.
						if(editMode!=MODE_DRAG){
							editMode = MODE_DRAG;
							if(stateListener!=null){
								stateListener.onStateChanged(MODE_DRAG);
							}
						}
						int onDownX = (int) eventX;
						int onDownY = (int) eventY;
						startPosition = position;
						dragPosition = position;
                        // getChildAt takes an index among visible children, so the first visible
                        // position is subtracted.
                        ViewGroup remindItem = (ViewGroup) DragGrid.this.getChildAt(dragPosition - getFirstVisiblePosition());
                        if(remindItem instanceof DragItemView){
							DragItemView item = (DragItemView)remindItem;
							// Moves the item view from state 1 to 3, or from 2 to 4.
							if (item.getState() == 1){
								item.setState(3);
							}else if (item.getState() == 2){
								item.setState(4);
							}
						}

                        itemHeight = remindItem.getHeight();
                        itemWidth = remindItem.getWidth();
                        itemCount = DragGrid.this.getCount();
						// Rounds up: 10 items in 4 columns give 2 full rows plus 2 left over, so 3
						// rows.
						rowCount = (itemCount / numColumns);
						lastRowItemCount = itemCount % numColumns;
						if(lastRowItemCount!=0){
							rowCount+=1;
						}

						if (dragPosition != AdapterView.INVALID_POSITION) {

                            dragOffsetX = downX - remindItem.getLeft();
                            dragOffsetY = downY - remindItem.getTop();
							deltaX = (int) (eventRawX - onDownX);
							deltaY = (int) (eventRawY - onDownY);
                            dragItem = remindItem;
                               // The drawing cache is copied into a new bitmap so the snapshot
                               // survives disabling the cache.
                               remindItem.setDrawingCacheEnabled(true);
                            Bitmap bm = Bitmap.createBitmap(remindItem
                                    .getDrawingCache());
                            remindItem.setDrawingCacheEnabled(false);

							vibrator.vibrate(50);
							showDragView(bm, (int) eventRawX, (int) eventRawY);

							// Hides the real item so only the floating copy is seen.
							remindItem.setVisibility(View.INVISIBLE);
							isReordering = false;
							// Keeps parents from taking the move events during the drag.
							requestDisallowInterceptTouchEvent(true);
							return true;
						}
						return false;
					}
				});
	}

	public void setOnStateChangeListener(StateChangeListener l) {
		this.stateListener = l;
	}

	public boolean isDragMode() {
		return editMode == MODE_DRAG;
	}

	/**
	 * Replaces any previous floating view. TOP|LEFT gravity makes x and y screen offsets, and the
	 * not-touchable, not-focusable flags let touches keep reaching the grid.
	 */
	public void showDragView(Bitmap bm, int x, int y) {
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}

		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragLayoutParams.x = x - dragOffsetX;
		dragLayoutParams.y = y - dragOffsetY;
		dragLayoutParams.width = (int) (dragScale * bm.getWidth());
		dragLayoutParams.height = (int) (dragScale * bm.getHeight());
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;
		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(iv, dragLayoutParams);
		dragView = iv;
	}

	public final void updateDragViewPosition(int x, int y) {
		if (dragView != null) {
			// The image turns translucent once it starts moving.
			dragLayoutParams.alpha = 0.6f;
			dragLayoutParams.x = x - dragOffsetX;
			dragLayoutParams.y = y - dragOffsetY;
			windowManager.updateViewLayout(dragView, dragLayoutParams);
		}
	}

	/**
	 * Returns when the finger is over no cell or over the dragged cell. Otherwise each cell
	 * between start and target slides one cell toward the gap. With 4 columns, start 1 and target
	 * 6: cells 2, 3, 5 and 6 move left, and cell 4 moves three cells right and one row up to the
	 * end of row 0. Dragging backwards mirrors this.
	 */
	public void handleDragMove(int x, int y) {
		int targetPosition = this.pointToPosition(x, y);
		/*可能到头了，不需要移动。*/
		if (targetPosition==-1){
			return;
		}
		/*本次移动的还是原来的位置，不需要移动。*/
		if(targetPosition==dragPosition){
			return;
		}

		/*目标位置的值*/
		dropPosition =targetPosition;
		/*下一次要拖动的值为原来的值*/
		if(dragPosition!=startPosition){
			dragPosition = startPosition;
		}
		/*如果拖动值也是原来的值（这个值初始就是原来的值），那么不需要移动。*/
		if (dragPosition==startPosition&&dragPosition == dropPosition) {
			return;
		}

		/*获取移动的长度*/
		int moveSPN = dropPosition - dragPosition;
		int moveLen = Math.abs(moveSPN);
		/*移动过程中，dropPosition的值是变化的，与目标位置等价。那么如果目标位置的值未变化，那就无所谓了。*/
		if(targetPosition==dragPosition){
			return;
		}
		/*如果是移动到本来的值，那么不用显示。*/
		View moveView = getChildAt(dragPosition);
		moveView.setVisibility(View.INVISIBLE);

		// Translation as a fraction of the view's own size: one cell plus the gap, e.g. 30px over
		// a 150px width gives 1.2.
		float x_vlaue = (float)animOffsetX/(float)itemWidth+1;
		float y_vlaue = (float)animOffsetY/(float)itemHeight+1;
		com.selmetix.log.log1.LogHelper.d("x_vlaue", "x_vlaue = "+x_vlaue);
		for(int i=0;i<moveLen;i++){
			final float toX,toY;
			if (moveSPN>0){
				animPosition =dragPosition+i+1;
				if (dragPosition/numColumns != animPosition/numColumns && animPosition%4==0){
					toX =3*x_vlaue;
					toY =-y_vlaue;
				}else{
					toX =-x_vlaue;
					toY =0;
				}
			}else{
				animPosition =dragPosition-i-1;
				if (dragPosition/numColumns != animPosition/numColumns && (animPosition+1)%4==0){
					toX =-3*x_vlaue;
					toY =y_vlaue;
				}else{
					toX =x_vlaue;
					toY =0;
				}
			}
			ViewGroup animView = (ViewGroup)getChildAt(animPosition);
			Animation moveAnimation = createMoveAnimation(toX,  toY);

			animView.startAnimation(moveAnimation);
			// Only the target cell's animation is tagged, so only its end triggers the data swap
			// below.
			if(animPosition == dropPosition){
				moveAnimationTag = moveAnimation.toString();
			}
			moveAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isReordering = true;
				}

				@Override
				public void onAnimationEnd(Animation animation) {
						if(animation.toString().equalsIgnoreCase(moveAnimationTag)){
						/*动画结束*/
						/*位置交换*/
						GridAdapter adapter = (GridAdapter) getAdapter();

						int startPostion = startPosition;
						int endPosition = dropPosition;

						FundTypeConfig startItem = adapter.getItem(startPostion);
						com.selmetix.log.log1.LogHelper.d("DragAdapter", "startPostion="+startPostion+";endPosition="+endPosition);
						// Inserts a second reference, then removes the original. For [A,B,C,D]
						// with start 0 and end 2: adding at 3 gives [A,B,C,A,D], removing 0 gives
						// [B,C,A,D]. With start 3 and end 1: adding at 1 gives [A,D,B,C,D],
						// removing 4 gives [A,D,B,C].
						if (startPostion < endPosition){
							adapter.data.add(endPosition+1, startItem);
							adapter.data.remove(startPostion);
						}else {
							adapter.data.add(endPosition, startItem);
							adapter.data.remove(startPostion+1);
						}
						adapter.notifyDataSetChanged();
						/*恢复为其实的值*/
						startPosition = dropPosition;
						// The dragged item now sits at dropPosition, so the next move is measured
						// from there.
						dragPosition = dropPosition;
						isReordering = false;
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}

	}

	/** 移动到目标位置的动画的标记*/
	public String moveAnimationTag;
	public int animPosition;

	/**
	 * 创建平移动画效果
	 */
	public Animation createMoveAnimation(float distanceX,float distanceY) {
		final TranslateAnimation mTranslateAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, distanceX,
					TranslateAnimation.RELATIVE_TO_SELF,0, TranslateAnimation.RELATIVE_TO_SELF, distanceY
		);
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setDuration(300);
		return mTranslateAnimation;
	}
}
