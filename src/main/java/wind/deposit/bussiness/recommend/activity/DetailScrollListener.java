package wind.deposit.bussiness.recommend.activity;

import android.os.Message;

import wind.deposit.bussiness.recommend.listener.ScrollViewListener;
import wind.deposit.bussiness.recommend.view.ObservableScrollView;

/**
 * Hands the detail page's scrolling to its handler: 144 while scrolling up (the content moves
 * up), 145 while scrolling down, each with the new vertical offset in arg1.
 */
public class DetailScrollListener implements ScrollViewListener {
    public final RecommendDetailActivity activity;

    public DetailScrollListener(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
        Message msg = Message.obtain();
        msg.what = y > oldy ? 144 : 145;
        msg.arg1 = y;
        activity.sendMessage(msg);
    }
}
