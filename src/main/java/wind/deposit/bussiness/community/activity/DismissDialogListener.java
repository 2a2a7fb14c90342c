package wind.deposit.bussiness.community.activity;

import android.view.View;

/** A tap on the profile header closes the loading dialog. */
public class DismissDialogListener implements View.OnClickListener {
    private final MyPostActivity activity;

    public DismissDialogListener(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeProgressBar();
    }
}
