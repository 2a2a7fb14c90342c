package app.fund.message.ui;

import android.view.View;

import wind.deposit.push.activity.NoticeActivity;

/** The "clear" option of the notice screen's bar asks before deleting every message. */
public class ClearNoticeClickListener implements View.OnClickListener {
    public final NoticeActivity activity;

    public ClearNoticeClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoticeActivity.openClearDialog(activity);
    }
}
