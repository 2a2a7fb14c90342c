/*
 * Runs after MessageSyncCallback.onSuccess: it stops the pull indicator and passes the returned
 * messages to MessageHomeActivity.updateList.
 */
package app.message.home;

import wind.deposit.bussiness.message.activity.MessageHomeActivity;
import wind.deposit.bussiness.message.model.RespMessageBody;

public class SyncCompleteTask implements Runnable {

    public final MessageSyncCallback callback;
    public final RespMessageBody body;

    public SyncCompleteTask( MessageSyncCallback callback, RespMessageBody body) {

        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        callback.activity.pullListView.onRefreshComplete();
        // A null body or a null list leaves the shown messages as they were, though the indicator
        // still stops.
        if (body != null) {
            if (body.noticeInfoList != null) {
                MessageHomeActivity.updateList(
                        callback.activity, body.noticeInfoList);
            }
        }
    }
}
