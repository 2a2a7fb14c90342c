package wind.engine.f5.brokage;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.ReportRow;

/** A money-market product's yield curve, the chart's first series. */
class CurrencyCallback extends BaseRequestListListener<ReportRow> {
	private final BrokageView view;

	CurrencyCallback(BrokageView view) {
		this.view = view;
	}

	@Override
	public void render(List<ReportRow> data) {
		final ArrayList<ReportRow> rows = new ArrayList<ReportRow>(data);
		view.post(new Runnable() {
			@Override
			public void run() {
				view.yieldCurveView.setData(rows, null);
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
