/*
 * Gives the load-more footer a FrameLayout base that implements LoadMoreCallback and
 * ListLoadStateListener with every callback left empty, so a subclass overrides only the states it
 * draws.
 */
package wind.deposit.bussiness.product.view.swipeloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.config.listener.ListLoadStateListener;
import app.config.listener.LoadMoreCallback;

public class SwipeLoadMoreFooterLayout extends FrameLayout implements LoadMoreCallback, ListLoadStateListener {

    /**
     * Delegates with defStyle 0; this two-argument form is the constructor used when the view is
     * inflated from XML attributes.
     */
    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }


    @Override
    public void onPrepare() {
        //不需要实现
    }

    @Override
    public void onPageLoaded(int currentPos, boolean pullRefreshEnable, boolean loadMoreEnable) {
        //不需要实现
    }

    @Override
    public void onLoadMore() {
        //不需要实现
    }

    @Override
    public void onLoading() {
        //不需要实现
    }

    @Override
    public void onComplete() {
        //不需要实现
    }

    @Override
    public void onFailed() {
        //不需要实现
    }
}
