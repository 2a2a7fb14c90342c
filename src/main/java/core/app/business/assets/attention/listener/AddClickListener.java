package core.app.business.assets.attention.listener;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;
import wind.deposit.bussiness.assets.attentions.activity.AttentionsActivity;

/**
 * The watch list's add button: opens the fund search, whose result (request 101) reloads the grid.
 */
public class AddClickListener implements View.OnClickListener {

    public final AttentionsActivity activity;

    public AddClickListener(AttentionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, AttentionAddActivity.class), 101);
    }
}
