package wind.deposit.bussiness.recommend.activity;

import android.view.MotionEvent;
import android.view.View;

import callback.MessageHandlerCallback;
import wind.engine.view.ScrollTabView;

/**
 * The period tabs: a selection set from code (ACTION_UP) or the end of a tap's underline animation
 * (no event) loads the curves of the selected period.
 */
public class NextClickListener implements MessageHandlerCallback {
    public final RecommendDetailActivity activity;

    public NextClickListener(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void touchEvent(View v, MotionEvent event) {
        if (event == null || event.getAction() == MotionEvent.ACTION_UP) {
            activity.selectedPeriod = ((ScrollTabView) v).getSelectedIndex();
            activity.switchPeriod(activity.selectedPeriod);
        }
    }
}
