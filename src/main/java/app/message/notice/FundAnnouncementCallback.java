package app.message.notice;

import wind.deposit.bussiness.message.model.FundAnnouncementInfo;

import app.callback3.ResultCallback;
import app.trade.request2.TradeResultListener;

/**
 * Adapts the announcement detail result to a ResultCallback carrying FundAnnouncementInfo.
 */
public class FundAnnouncementCallback implements TradeResultListener {
    public final ResultCallback resultCallback;

    public FundAnnouncementCallback(MessageHelper messageHelper, ResultCallback baseCallback) {
        this.resultCallback = baseCallback;
    }

    @Override
    public void onResult(String str, String str2, int i, Object obj) {
        FundAnnouncementInfo respAnnouncementDetailInfo = (FundAnnouncementInfo) obj;
        // Only "E0000" is success; other codes pass through with the server message.
        if ("E0000".equals(str)) {
            resultCallback.onSuccess(respAnnouncementDetailInfo, 0, null);
        } else {
            resultCallback.onError(str, str2, 0, null);
        }
    }
}
