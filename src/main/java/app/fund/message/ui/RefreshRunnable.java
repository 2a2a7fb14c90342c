package app.fund.message.ui;

import wind.deposit.push.activity.MessageCenterActivity;

/** Ends the pull-to-refresh once the loaded list is shown. */
public class RefreshRunnable implements Runnable {
    public final MessageCenterActivity activity;

    public RefreshRunnable(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullListView.onRefreshComplete();
    }
}
