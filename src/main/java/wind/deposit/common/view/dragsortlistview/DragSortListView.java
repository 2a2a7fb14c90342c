package wind.deposit.common.view.dragsortlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place: a long press lifts the row, an image of it
 * follows the finger, and the drop tells the DropListener the row's old and new positions.
 */
public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {

	/** Told where a dragged row was dropped. */
	public interface DropListener {
		void drop(int from, int to);
	}

	/** Supplies the image of a dragged row. */
	public interface FloatViewProvider {
	}

	public DropListener dropListener;
	public int dragFrom = INVALID_POSITION;
	public Bitmap floatBitmap;
	public int floatY;
	public int touchOffsetY;
	public int lastTouchY;

	public DragSortListView(Context context) {
		super(context);
		setOnItemLongClickListener(this);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public boolean isDragging() {
		return dragFrom != INVALID_POSITION;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return startDrag(position);
	}

	/** Lifts the row at the given position; the next touch events move it. */
	public boolean startDrag(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null || dropListener == null) {
			return false;
		}
		dragFrom = position;
		if (row.getWidth() > 0 && row.getHeight() > 0) {
			floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
			row.draw(new Canvas(floatBitmap));
		}
		touchOffsetY = lastTouchY - row.getTop();
		floatY = row.getTop();
		row.setVisibility(View.INVISIBLE);
		invalidate();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		lastTouchY = (int) ev.getY();
		return isDragging() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		lastTouchY = (int) ev.getY();
		if (!isDragging()) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				floatY = lastTouchY - touchOffsetY;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				stopDrag(positionAt(lastTouchY));
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag(dragFrom);
				break;
		}
		return true;
	}

	/** The row position under the given y, clamped to the first and the last row. */
	public int positionAt(int y) {
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION) {
			position = y < 0 || getChildCount() == 0 || y < getChildAt(0).getTop() ? getFirstVisiblePosition()
					: getLastVisiblePosition();
		}
		int lastRow = getCount() - 1 - getFooterViewsCount();
		return Math.max(getHeaderViewsCount(), Math.min(position, lastRow));
	}

	public void stopDrag(int to) {
		int from = dragFrom;
		dragFrom = INVALID_POSITION;
		floatBitmap = null;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		invalidate();
		if (dropListener != null && from != INVALID_POSITION) {
			dropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
		}
	}

	/** Moves the checked states of the rows between from and to along with a dropped row. */
	public void moveCheckState(int from, int to) {
		SparseBooleanArray checked = getCheckedItemPositions();
		if (checked == null || from == to) {
			return;
		}
		int low = Math.min(from, to);
		int high = Math.max(from, to);
		boolean[] states = new boolean[high - low + 1];
		for (int i = low; i <= high; i++) {
			states[i - low] = checked.get(i);
		}
		int step = from < to ? 1 : -1;
		boolean moved = checked.get(from);
		for (int i = from; i != to; i += step) {
			setItemChecked(i, states[i + step - low]);
		}
		setItemChecked(to, moved);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, 0, floatY, null);
		}
	}
}
