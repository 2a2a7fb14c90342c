package app.fund.business.more.presenter;

import android.content.Context;

import wind.deposit.bussiness.dradebex.WebDelegate;

/** Web delegate of the risk survey: the page closing itself leaves the screen through the contract. */
public class RiskWebPresenter extends WebDelegate {
    public final RiskWebContract contract;

    public RiskWebPresenter(Context context, RiskWebContract contract) {
        super(context);
        this.contract = contract;
    }

    @Override
    public void onUIPopvc() {
        contract.onExit();
    }
}
