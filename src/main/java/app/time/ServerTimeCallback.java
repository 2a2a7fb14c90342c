/*
 * Records in SessionManager's serverTimeOffset how far the server clock is ahead of the device, on
 * a successful "E0000" reply.
 */
package app.time;

import app.session2.SessionManager;
import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.community.bo.model.ServerTimeResp;
import wind.deposit.common.receiver.TimeReceiver;

public class ServerTimeCallback implements TradeResultListener {
    public ServerTimeCallback(TimeReceiver timeReceiver) {
    }

    @Override
    public void onResult(String result, String errorCode, int operationId, Object obj) {
        // 接收服务器时间，对比本地时间，并计算出时间差
        ServerTimeResp resp = (ServerTimeResp) obj;
        // A hostTime of 0 is treated as absent and keeps the old offset. A server 1500 ms ahead of
        // the device gives an offset of 1500.
        if ("E0000".equals(result) && resp != null && resp.hostTime != 0) {
            SessionManager.getInstance().serverTimeOffset = resp.hostTime - System.currentTimeMillis();
        }
    }
}
