package core.app.business.assets.attention.listener;

import wind.deposit.R;
import wind.deposit.bussiness.assets.attentions.activity.AttentionsActivity;
import wind.deposit.bussiness.assets.attentions.view.SlideLayout;

/**
 * After a cancel: the cell's buttons close; the grid itself reloads through the manager's change
 * listener.
 */
public class AttentionCancelTask implements Runnable {

    public final AttentionsActivity activity;
    public final Boolean result;
    public final Object sign;

    public AttentionCancelTask(AttentionsActivity activity, Boolean result, Object sign) {
        this.activity = activity;
        this.result = result;
        this.sign = sign;
    }

    @Override
    public void run() {
        activity.closeProgressBar();
        if (sign instanceof SlideLayout) {
            ((SlideLayout) sign).close();
        }
        if (!Boolean.TRUE.equals(result)) {
            activity.showMessage(activity.getString(R.string.attention_delete_failed));
        }
    }
}
