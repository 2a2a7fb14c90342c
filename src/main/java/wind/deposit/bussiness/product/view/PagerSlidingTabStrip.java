package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

/**
 * A sideways-scrolling row of tab titles from a page adapter; the current tab is selected, and a
 * tap on a tab makes it current and tells the listener (notify true).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public interface TabChangeListener {
        void onTabChanged(int tabId, boolean... notify);

        void onTabScrolled(int indicateLeft, int offSet);
    }

    public interface PageAdapter {
        int getCount();

        String getPageTitle(int position);
    }

    public final LinearLayout tabsContainer;
    public PageAdapter adapter;
    public TabChangeListener listener;
    public int currentPosition = 0;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public void setPageAdapter(PageAdapter adapter) {
        this.adapter = adapter;
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int pad = DensityUtil.dp2px(12);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPosition(position);
                    if (listener != null) {
                        listener.onTabChanged(position, true);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (currentPosition >= adapter.getCount()) {
            currentPosition = 0;
        }
        setCurrentPosition(currentPosition);
    }

    public int getCurrentTabIndex() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    /** Brings the current tab into view once the strip is laid out. */
    public void scheduleScrollToCurrentTab() {
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabsContainer.getChildAt(currentPosition);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft(), 0);
                    if (listener != null) {
                        listener.onTabScrolled(tab.getLeft(), getScrollX());
                    }
                }
            }
        });
    }
}
