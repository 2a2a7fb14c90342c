package wind.deposit.bussiness.community.activity;

import android.view.MotionEvent;
import android.view.View;

/** A drag on the pull list hides the keyboard; the touch goes on to the list. */
public class PullListTouchListener implements View.OnTouchListener {
    private final PostDetailActivity activity;

    public PullListTouchListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PostDetailActivity.handleTouch(activity, v, event);
        return false;
    }
}
