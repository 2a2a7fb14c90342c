package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

/** The existing-account screen's next button. */
public class OldNextClickListener implements View.OnClickListener {
    private final BaseOldIdNoActivity activity;

    public OldNextClickListener(BaseOldIdNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseOldIdNoActivity.next(activity);
    }
}
