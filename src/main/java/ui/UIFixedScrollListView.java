package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import common.layout.ListLayoutConfig;

/**
 * A list with a fixed first column under a title row: a sideways drag scrolls the title and every
 * row's scrolled part (getScrollView) together, up to maxScrollWidth; a row tap goes to the row
 * select listener.
 */
public class UIFixedScrollListView extends ListView {
    public interface FixedRowSelectListener {
        void onRowSelected(View row, int position);
    }

    public View titleView;
    public int maxScrollWidth;
    public int offsetX;
    public FixedRowSelectListener rowSelectListener;
    private float downX, downY;
    private boolean draggingSideways;
    private final int touchSlop;

    public UIFixedScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    public UIFixedScrollListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    private void init() {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (rowSelectListener != null && view != null) {
                    rowSelectListener.onRowSelected(view, position - getHeaderViewsCount());
                }
            }
        });
    }

    public void setAddRowSelectListener(FixedRowSelectListener listener) {
        this.rowSelectListener = listener;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
        setCacheColorHint(color);
    }

    public void setItemBackground(int resId) {
        setSelector(resId);
    }

    /** The scrolled part of the visible row at index, or null when the row has none. */
    public View getScrollView(int index) {
        return null;
    }

    /** How far the title's visible columns after the first reach beyond the title's width. */
    public void updateMaxScrollWidth() {
        if (!(titleView instanceof ViewGroup)) {
            return;
        }
        ViewGroup title = (ViewGroup) titleView;
        int width = 0;
        for (int i = 0; i < title.getChildCount(); i++) {
            View child = title.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                width += child.getLayoutParams() != null && child.getLayoutParams().width > 0
                        ? child.getLayoutParams().width : child.getMeasuredWidth();
            }
        }
        maxScrollWidth = Math.max(0, width - titleView.getWidth());
        if (title.getChildCount() > 0) {
            ListLayoutConfig.fixedColumnWidth = title.getChildAt(0).getWidth();
        }
        scrollColumns(Math.min(offsetX, maxScrollWidth));
    }

    /** Puts the title and the rows back to their first column. */
    public void refreshList() {
        scrollColumns(0);
    }

    /** Drops the pressed look of the row under (x, y), as a tap on a control inside it is not a row tap. */
    public void restoreItemBG(int x, int y) {
        int pos = pointToPosition(x, y);
        if (pos != AdapterView.INVALID_POSITION) {
            View row = getChildAt(pos - getFirstVisiblePosition());
            if (row != null) {
                row.setPressed(false);
            }
        }
    }

    public void scrollColumns(int x) {
        offsetX = Math.max(0, Math.min(x, maxScrollWidth));
        if (titleView instanceof ViewGroup && ((ViewGroup) titleView).getChildCount() > 1) {
            for (int i = 1; i < ((ViewGroup) titleView).getChildCount(); i++) {
                ((ViewGroup) titleView).getChildAt(i).setTranslationX(-offsetX);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View part = getScrollView(i);
            if (part != null) {
                part.scrollTo(offsetX, 0);
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View part = getScrollView(i);
            if (part != null && part.getScrollX() != offsetX) {
                part.scrollTo(offsetX, 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            draggingSideways = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && maxScrollWidth > 0
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            draggingSideways = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (draggingSideways) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                scrollColumns(offsetX + (int) (downX - ev.getX()));
                downX = ev.getX();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                draggingSideways = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
