/*
 * Finishes a subscription save. Code "E0000" stores the SubscribeInfo given at construction
 * through CommDao and reports success; any other code reports failure.
 */
package app.message.notice;

import com.selmetix.db.CommDao;

import app.assets.callback.ResultCallback;
import app.trade.request2.TradeResultListener;

import wind.deposit.bussiness.message.model.RespSubscribeInfo;
import wind.deposit.bussiness.message.model.SubscribeInfo;

public class SubscribeSaveCallback implements TradeResultListener {
    public final SubscribeInfo subscribeInfo;
    public final ResultCallback callback;

    public SubscribeSaveCallback(MessageBoHolder messageBoHolder, SubscribeInfo subscribeInfo, ResultCallback baseCallback) {
        this.subscribeInfo = subscribeInfo;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(String code, String msg, int nextStep, Object body) {
        RespSubscribeInfo respSubscribeInfo = (RespSubscribeInfo) body;
        // The record is stored before onSuccess, so the caller sees saved data; both outcomes send
        // fixed texts meaning "saved" and "save failed" instead of the server message.
        if ("E0000".equals(code)) {
            CommDao.getInstance().createOrUpdateByKey(subscribeInfo, SubscribeInfo.class);
            callback.onSuccess("保存成功", 0, null);
        } else {
            callback.onError(code, "保存失败", 0, null);
        }
    }
}
