package wind.engine.f5.finance;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.finance.product.FinanceProduct;

/** The product's detail fills the page and the delegate hears of it; either way the pull ends. */
class ProductLoadCallback extends BaseRequestListListener<FinanceProduct> {
	private final FinanceView view;

	ProductLoadCallback(FinanceView view) {
		this.view = view;
	}

	@Override
	public void render(final List<FinanceProduct> data) {
		view.post(new Runnable() {
			@Override
			public void run() {
				if (!data.isEmpty()) {
					view.bindProduct(data.get(0));
					view.loadCount++;
					view.notifyDelegate();
				}
			}
		});
		view.postRefreshFinish();
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		view.postRefreshFinish();
	}
}
