package wind.deposit.bussiness.community.activity;

import android.view.MotionEvent;
import android.view.View;

/** A drag on the comment list hides the keyboard; the touch goes on to the list. */
public class ListTouchListener implements View.OnTouchListener {
    private final PostDetailActivity activity;

    public ListTouchListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PostDetailActivity.handleTouch(activity, v, event);
        return false;
    }
}
