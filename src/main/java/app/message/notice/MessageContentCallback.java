/*
 * Forwards a message content response to a ResultCallback. The body is cast to RespMessageContent
 * and reported as success only for code "E0000". Other codes go to onError with the server's code
 * and message, using next step 0 and null extra.
 */
package app.message.notice;

import wind.deposit.bussiness.message.model.RespMessageContent;

import app.callback3.ResultCallback;
import app.trade.request2.TradeResultListener;

public class MessageContentCallback implements TradeResultListener {
    public final ResultCallback resultCallback;

    public MessageContentCallback(MessageHelper messageHelper, ResultCallback baseCallback) {
        this.resultCallback = baseCallback;
    }

    @Override
    public void onResult(String code, String msg, int nextStep, Object body) {
        RespMessageContent respMessageContent = (RespMessageContent) body;
        if ("E0000".equals(code)) {
            resultCallback.onSuccess(respMessageContent, 0, null);
        } else {
            resultCallback.onError(code, msg, 0, null);
        }
    }
}
