package core.app.business.assets.attention.listener;

import android.view.View;

import wind.deposit.bussiness.assets.attentions.activity.AttentionsActivity;

/**
 * The error view's retry button.
 */
public class ReloadClickListener implements View.OnClickListener {

    public final AttentionsActivity activity;

    public ReloadClickListener(AttentionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
