/*
 * Takes a trade request result for the total income and casts its tag to the total income stub. It
 * then posts a TotalIncomeTask to the requester's handler, so the ResultCallback runs on that
 * handler's thread.
 */
package app.assets.income.request;

import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.bo.model.TotalIncomeStub;
import app.assets.callback.ResultCallback;

public class TotalIncomeCallback implements TradeResultListener {
    public final ResultCallback callback;
    public final IncomeRequester requester;

    public TotalIncomeCallback(IncomeRequester requester, ResultCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onResult(String code, String message, int requestCode, Object tag) {
        final TotalIncomeStub stub = (TotalIncomeStub) tag;
        requester.handler.post(new TotalIncomeTask(this, code, stub, message));
    }
}
