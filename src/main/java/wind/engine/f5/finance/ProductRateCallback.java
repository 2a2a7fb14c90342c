package wind.engine.f5.finance;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.finance.product.ComparisonRate;

/**
 * The comparison rates: the product's income (amount, yearly rate in percent, days) is set beside
 * what each rate earns on the same money; without them the product stands alone.
 */
class ProductRateCallback extends BaseRequestListListener<ComparisonRate> {
	private final FinanceView view;
	private final String amount;
	private final String rate;
	private final String days;

	ProductRateCallback(FinanceView view, String amount, String rate, String days) {
		this.view = view;
		this.amount = amount;
		this.rate = rate;
		this.days = days;
	}

	private void show(final List<ComparisonRate> rates) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.showIncomeCompare(amount, rate, days, rates);
			}
		});
	}

	@Override
	public void render(List<ComparisonRate> data) {
		show(data);
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		show(null);
	}
}
