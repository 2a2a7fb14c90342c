package core.app.business.assets.attention.listener;

import wind.deposit.R;
import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;

/**
 * After an add: the lists' watch buttons update through the manager's change listener, and the
 * watch list screen reloads when this one closes.
 */
public class AddSuccessTask implements Runnable {

    public final AttentionAddActivity activity;
    public final Boolean result;

    public AddSuccessTask(AttentionAddActivity activity, Boolean result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.closeProgressBar();
        if (Boolean.TRUE.equals(result)) {
            activity.setResult(android.app.Activity.RESULT_OK);
        } else {
            activity.showMessage(activity.getString(R.string.attention_add_failed));
        }
    }
}
