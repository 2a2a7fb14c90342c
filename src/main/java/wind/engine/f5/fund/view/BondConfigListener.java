package wind.engine.f5.fund.view;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.deposit.R;
import wind.engine.common.view.chart.FlipHistogramView;
import wind.engine.f5.fund.model.ReportRow;

/** The fund's bond classes (code, class, this period, last period) into the paired bars. On failure the chart stays empty. */
class BondConfigListener extends BaseRequestListListener<ReportRow> {
	private final ChartInvestmentView view;

	BondConfigListener(ChartInvestmentView view) {
		this.view = view;
	}

	@Override
	public void render(List<ReportRow> data) {
		final ArrayList<ReportRow> rows = new ArrayList<ReportRow>(data);
		view.post(new Runnable() {
			@Override
			public void run() {
				((FlipHistogramView) view.findViewById(R.id.bondConfigView)).setPairData(rows, 0);
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
