package app.fund.business.more.presenter;

import android.content.Context;

import wind.deposit.bussiness.dradebex.WebDelegate;

/** Web delegate of the risk result page; showContinue tells whether the page offers to go on buying. */
public class RiskResultPresenter extends WebDelegate {
    public final boolean showContinue;

    public RiskResultPresenter(Context context, boolean showContinue) {
        super(context);
        this.showContinue = showContinue;
    }
}
