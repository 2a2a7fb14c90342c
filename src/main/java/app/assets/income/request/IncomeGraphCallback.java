/*
 * Takes a trade request result for the income graph and casts its tag to the graph stub. It then
 * posts an IncomeGraphTask to the requester's handler, so the ResultCallback runs on that
 * handler's thread.
 */
package app.assets.income.request;

import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.bo.model.IncomeGraphStub;
import app.assets.callback.ResultCallback;

public class IncomeGraphCallback implements TradeResultListener {
    public final ResultCallback callback;
    public final IncomeRequester requester;

    public IncomeGraphCallback(IncomeRequester requester, ResultCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onResult(String code, String message, int requestCode, Object tag) {
        final IncomeGraphStub stub = (IncomeGraphStub) tag;
        requester.handler.post(new IncomeGraphTask(this, code, stub, message));
    }
}
