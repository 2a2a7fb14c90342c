package wind.deposit.bussiness.community.activity;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Pictures of "my posts" load only while the list is not flung. */
public class ScrollListener implements AbsListView.OnScrollListener {
    private final MyPostActivity activity;

    public ScrollListener(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
