package wind.deposit.bussiness.interconnect;

import android.app.Activity;
import android.content.Intent;

import wind.deposit.bussiness.recommend.activity.FeedbackActivity;

/** Opens the feedback page. */
public class FeedbackHelper {
    public void openFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
