/*
 * Delivers one income graph result to the owner's ResultCallback. Code "E0000" calls onSuccess
 * with the stub, and any other code, null included, calls onError with the message; both calls
 * pass 0 and null as extra arguments.
 */
package app.assets.income.request;

import wind.deposit.bussiness.assets.bo.model.IncomeGraphStub;

public class IncomeGraphTask implements Runnable {
    public final IncomeGraphCallback owner;
    public final String code;
    public final IncomeGraphStub stub;
    public final String message;

    public IncomeGraphTask(IncomeGraphCallback owner, String code, IncomeGraphStub stub, String message) {
        this.owner = owner;
        this.code = code;
        this.stub = stub;
        this.message = message;
    }

    @Override
    public void run() {
        if ("E0000".equals(code)) {
            owner.callback.onSuccess(stub, 0, null);
        } else {
            owner.callback.onError(code, message, 0, null);
        }
    }
}
