/*
 * Turns the server-time reply into an offset from the device clock, stores it on the session
 * manager and reports the task's outcome to its group.
 */
package deposit.subscribe;

import wind.deposit.bussiness.community.bo.model.ServerTimeResp;

import app.session2.SessionManager;
import app.trade.request2.TradeResultListener;

public class ServerTimeListener implements TradeResultListener {
    public final ServerTimeTask task;

    public ServerTimeListener(ServerTimeTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String retCode, String retMsg, int requestId, Object object) {
        ServerTimeResp resp = (ServerTimeResp) object;
        // A failed code, a missing reply or a zero host time fails the task with code 0 and leaves
        // the previous offset unchanged.
        if (!"E0000".equals(retCode)
                || resp == null || resp.hostTime == 0L) {
            if (this.task.group != null)
                ((TaskGroup) this.task.group).failTask(0, this.task);
            return;
        }

        //差值
        long offset = resp.hostTime - System.currentTimeMillis();
        SessionManager.getInstance().serverTimeOffset = offset;

        if (this.task.group != null)
            ((TaskGroup) this.task.group).succeedTask(this.task);
    }

}
