package app.message.notice;

import wind.deposit.bussiness.message.model.RespMessageInfo;

import app.callback3.ResultCallback;
import app.trade.request2.TradeResultListener;

/**
 * Adapts a raw request result to a ResultCallback carrying RespMessageInfo.
 */
public class MessageInfoCallback implements TradeResultListener {
    public final ResultCallback resultCallback;

    public MessageInfoCallback(MessageHelper messageHelper, ResultCallback baseCallback) {
        this.resultCallback = baseCallback;
    }

    @Override
    public void onResult(String str, String str2, int i, Object obj) {
        RespMessageInfo respMessageInfo = (RespMessageInfo) obj;
        // Only "E0000" is success; other codes pass through with the server message.
        if ("E0000".equals(str)) {
            resultCallback.onSuccess(respMessageInfo, 0, null);
        } else {
            resultCallback.onError(str, str2, 0, null);
        }
    }
}
