package ui.bell.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import app.res.ViewIds;
import common.base.text.format.TimeFormatter;

/**
 * The ListView twin of DragRefreshExpandableListView: pull the list down past the header's height to
 * refresh, pull it up (or tap the footer) at the end to load more. Footer states as ListViewFooter's:
 * 0 can load more, 1 loading, 2 hidden, 3 result text.
 */
public class DragRefreshListView extends ListView {
    private static final int SCROLL_DURATION = 400;
    private static final float OFFSET_RADIO = 1.5f;

    private final Scroller scroller;
    private final ListViewHeader headerView;
    private final RelativeLayout headerContent;
    private final TextView headerTimeView;
    private final ListViewFooter footerView;
    private int headerViewHeight;
    private float lastY = -1;
    private boolean footerReady;
    private boolean headerEnabled = true;
    private boolean pullRefreshing;
    private boolean pullLoading;
    private boolean enablePullLoad;
    private boolean loadMoreGesture;
    private DragRefreshListViewListener dragRefreshListViewListener;

    public interface DragRefreshListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public DragRefreshListView(Context context) {
        this(context, null);
    }

    public DragRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerView = new ListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(ViewIds.listview_header);
        headerTimeView = (TextView) headerView.findViewById(ViewIds.listview_header_time);
        addHeaderView(headerView);
        footerView = new ListViewFooter(context);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerViewHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must be added before the adapter is set.
        if (!footerReady) {
            footerReady = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setDragRefreshListViewListener(DragRefreshListViewListener listener) {
        dragRefreshListViewListener = listener;
    }

    public void setHeaderViewEnable(boolean enable) {
        headerEnabled = enable;
    }

    public void setFooterViewColor(int color) {
        ((TextView) footerView.findViewById(ViewIds.listview_footer_textview)).setTextColor(color);
    }

    public void setFooterViewState(int state) {
        setFooterViewState(state, null);
    }

    public void setFooterViewState(int state, String hint) {
        footerView.setState(state, hint);
        pullLoading = state == 1;
        enablePullLoad = state == 0;
        footerView.setOnClickListener(state == 0 ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        } : null);
    }

    /** Ends a refresh or load; with hasRefresh the header shows refreshTime (0: now) as MM-dd HH:mm. */
    public void refreshComplete(boolean hasRefresh, long refreshTime) {
        if (pullRefreshing) {
            pullRefreshing = false;
            resetHeaderHeight();
        }
        if (pullLoading) {
            setFooterViewState(0);
        }
        if (hasRefresh) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTimeInMillis(refreshTime == 0 ? System.currentTimeMillis() : refreshTime);
            headerTimeView.setText(TimeFormatter.padZero(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2) + "-"
                    + TimeFormatter.padZero(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2) + " "
                    + TimeFormatter.padZero(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), 2) + ":"
                    + TimeFormatter.padZero(String.valueOf(calendar.get(Calendar.MINUTE)), 2));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                loadMoreGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - lastY;
                lastY = ev.getY();
                if (headerEnabled && getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    headerView.setVisiableHeight((int) (deltaY / OFFSET_RADIO) + headerView.getVisiableHeight());
                    if (!pullRefreshing) {
                        headerView.setState(headerView.getVisiableHeight() > headerViewHeight ? ListViewHeader.STATE_READY : ListViewHeader.STATE_NORMAL);
                    }
                    setSelection(0);
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    loadMoreGesture = true;
                }
                break;
            default:
                lastY = -1;
                if (headerEnabled && getFirstVisiblePosition() == 0) {
                    if (headerView.getVisiableHeight() > headerViewHeight && dragRefreshListViewListener != null) {
                        pullRefreshing = true;
                        headerView.setState(ListViewHeader.STATE_REFRESHING);
                        setFooterViewState(2);
                        dragRefreshListViewListener.onRefresh();
                    }
                    resetHeaderHeight();
                } else if (loadMoreGesture && enablePullLoad && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            headerView.setVisiableHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0 || (pullRefreshing && height <= headerViewHeight)) {
            return;
        }
        int finalHeight = pullRefreshing ? headerViewHeight : 0;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void startLoadMore() {
        setFooterViewState(1);
        if (dragRefreshListViewListener != null) {
            dragRefreshListViewListener.onLoadMore();
        }
    }
}
