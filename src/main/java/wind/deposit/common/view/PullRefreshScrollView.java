/*
 * Specializes the pull-to-refresh base for a vertical ScrollView, with the header and footer
 * labels taken from string resources. The base calls createRefreshableView to build the inner
 * scroll view and then asks isReadyForPullStart and isReadyForPullEnd whether a pull may begin at
 * the top or the bottom. The inner OverscrollScrollView computes its real scroll range on each
 * overscroll and passes it, with the scroll deltas, to OverscrollHelper together with this outer
 * view. Each constructor calls initLabels after the superclass constructor, which is where
 * mHeaderLayout and mFooterLayout become available.
 */
package wind.deposit.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import ui.pulltorefresh.OverscrollHelper;
import ui.pulltorefresh.PullToRefreshBase;

import wind.deposit.R;

public class PullRefreshScrollView extends PullToRefreshBase<ScrollView>
{
    
    public PullRefreshScrollView(Context context)
    {
        super(context);
        initLabels();
    }
    
    public PullRefreshScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLabels();
    }
    
    public PullRefreshScrollView(Context context, Mode mode, AnimationStyle style)
    {
        super(context, mode, style);
        initLabels();
    }
    
    public PullRefreshScrollView(Context context, Mode mode)
    {
        super(context, mode);
        initLabels();
    }
    
    @Override
    public boolean isHideLoadingView()
    {
        return false;
    }
    
    /**
     * The release label is the same string for both the header and the footer; only the pull
     * labels differ between pulling down and pulling up.
     */
    public final void initLabels()
    {
        mHeaderLayout.setPullLabel(getContext().getResources().getString(R.string.refresh_pull_label));
        mHeaderLayout.setReleaseLabel(getContext().getResources().getString(R.string.refresh_release_label));
        
        mFooterLayout.setPullLabel(getContext().getResources().getString(R.string.refresh_up_label));
        mFooterLayout.setReleaseLabel(getContext().getResources().getString(R.string.refresh_release_label));
    }
    
    @Override
    public final Orientation getPullToRefreshScrollDirection()
    {
        return Orientation.VERTICAL;
    }
    
    @Override
    public boolean isReadyForPullEnd()
    {
        // A pull from the bottom needs content to measure; an empty scroll view is never ready.
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild)
        {
            // The content height is compared with the height of this outer view. With content 1500
            // and view 1000, the bottom is reached once scrollY is at least 500; content shorter
            // than the view makes the threshold negative, so the test passes at scrollY 0.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
    
    @Override
    public boolean isReadyForPullStart()
    {
        // A pull from the top may begin only when the content is scrolled exactly to its top.
        return mRefreshableView.getScrollY() == 0;
    }
    
    @Override
    public ScrollView createRefreshableView(Context context, AttributeSet attrs)
    {
        // The scroll view is given a fixed id, which lets the framework find it again, for example
        // when saving and restoring its state.
        ScrollView scrollView = new OverscrollScrollView(context, attrs);
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }
    
    /**
     * Scroll view that ignores focus changes in its children.
     */
    public class NoFocusScrollView extends ScrollView
    {
        
        public NoFocusScrollView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }
        
        /**
         * Not calling super means the ScrollView does not scroll to bring a newly focused child
         * into view.
         */
        @Override
        public void requestChildFocus(View child, View focused)
        {
        }
        
    }
    
    /**
     * overScrollBy first appeared in Gingerbread, which is why this class is marked with that API
     * level as its target.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final class OverscrollScrollView extends NoFocusScrollView
    {
        
        public OverscrollScrollView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }
        
        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
        {
            // The superclass result is kept and returned, so normal overscroll behavior is left as
            // it was.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            int rc = 0;
            if (this.getChildCount() > 0)
            {
                // The scroll range is the content height minus the visible height inside the
                // padding, clamped at 0. With content 1200, height 1000 and padding 20 top and
                // bottom, the range is 1200 - 960 = 240.
                rc = Math.max(0, this.getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            
            OverscrollHelper.overScrollBy(PullRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY, rc,
                isTouchEvent);
            
            return returnValue;
        }
        
    }
    
}
