package wind.engine.f5.fund;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.ReportRow;

/** The fund's return curve of the chosen period, the first series of the chart. */
class TrendCallback extends BaseRequestListListener<ReportRow> {
	private final FundView view;

	TrendCallback(FundView view) {
		this.view = view;
	}

	@Override
	public void render(List<ReportRow> data) {
		final ArrayList<ReportRow> rows = new ArrayList<ReportRow>(data);
		view.post(new Runnable() {
			@Override
			public void run() {
				if (!view.destroyed) {
					view.yieldCurveView.setData(rows, null);
				}
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
