package wind.engine.f5.fund;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FeeRate;
import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.fund.model.FundFeeRate;

/**
 * The fund's buy information becomes its fees (认购 subscription, 申购 purchase, 赎回 redemption,
 * management, custody, minimum purchase), shown once the fund's kind (money-market or not) is known.
 */
class RateCallback extends BaseRequestListListener<FeeRate> {
	private final FundView view;

	RateCallback(FundView view) {
		this.view = view;
	}

	@Override
	public void render(List<FeeRate> data) {
		if (data.isEmpty() || view.destroyed) {
			return;
		}
		FeeRate buy = data.get(0);
		FundFeeRate rate = new FundFeeRate();
		rate.minPurchase = buy.startAmount;
		rate.manageRate = buy.manageFeeRate;
		rate.custodyRate = buy.delegateFeeRate;
		rate.subscribeRateMin = buy.buyPayRateLow;
		rate.subscribeRateMax = buy.buyPayRateHigh;
		rate.redeemRateMin = buy.buyBackRateLow;
		rate.redeemRateMax = buy.buyBackRateHigh;
		rate.purchaseRateMin = buy.totalFeeRateLow;
		rate.purchaseRateMax = buy.totalFeeRateHigh;
		final FundExponentData fund = (FundExponentData) view.fundInfo;
		fund.rate = rate;
		view.post(new Runnable() {
			@Override
			public void run() {
				view.ratesLoaded = true;
				if (fund.fundType != null) {
					view.showFeeRates(fund);
				}
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
