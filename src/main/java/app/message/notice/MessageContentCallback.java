package app.message.notice;

import wind.deposit.bussiness.message.model.RespMessageContent;

import app.callback3.ResultCallback;
import app.trade.request2.TradeResultListener;

/**
 * Adapts a raw request result to a ResultCallback carrying RespMessageContent.
 */
public class MessageContentCallback implements TradeResultListener {
    public final ResultCallback resultCallback;

    public MessageContentCallback(MessageHelper messageHelper, ResultCallback baseCallback) {
        this.resultCallback = baseCallback;
    }

    @Override
    public void onResult(String str, String str2, int i, Object obj) {
        RespMessageContent respMessageContent = (RespMessageContent) obj;
        // Only "E0000" is success; other codes pass through with the server message.
        if ("E0000".equals(str)) {
            resultCallback.onSuccess(respMessageContent, 0, null);
        } else {
            resultCallback.onError(str, str2, 0, null);
        }
    }
}
