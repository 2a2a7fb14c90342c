/*
 * Adapts a trade request result into a ResultCallback. Code "E0000" passes the body to onSuccess
 * as a FundAnnouncementInfo, and any other code passes the code and message to onError. Both calls
 * use 0 for the next step and null for extra.
 */
package app.message.notice;

import wind.deposit.bussiness.message.model.FundAnnouncementInfo;

import app.callback3.ResultCallback;
import app.trade.request2.TradeResultListener;

public class FundAnnouncementCallback implements TradeResultListener {
    public final ResultCallback resultCallback;

    public FundAnnouncementCallback(MessageHelper messageHelper, ResultCallback baseCallback) {
        this.resultCallback = baseCallback;
    }

    @Override
    public void onResult(String code, String msg, int nextStep, Object body) {
        FundAnnouncementInfo respAnnouncementDetailInfo = (FundAnnouncementInfo) body;
        if ("E0000".equals(code)) {
            resultCallback.onSuccess(respAnnouncementDetailInfo, 0, null);
        } else {
            resultCallback.onError(code, msg, 0, null);
        }
    }
}
