package wind.engine.f5.fund.view;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.deposit.R;
import wind.engine.common.view.chart.IndustryConfigView;
import wind.engine.f5.fund.model.ReportRow;

/** The fund's industry weights (a heading row, then code, industry, percent) into the industry bars. On failure the chart stays empty. */
class IndustryConfigListener extends BaseRequestListListener<ReportRow> {
	private final ChartInvestmentView view;

	IndustryConfigListener(ChartInvestmentView view) {
		this.view = view;
	}

	@Override
	public void render(List<ReportRow> data) {
		final ArrayList<ReportRow> rows = new ArrayList<ReportRow>(data);
		view.post(new Runnable() {
			@Override
			public void run() {
				((IndustryConfigView) view.findViewById(R.id.industryConfig)).populate(rows);
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
