package wind.engine.f5.fund.view;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.deposit.R;
import wind.engine.common.view.chart.OwnershipStyleView;
import wind.engine.f5.fund.model.ReportRow;

/** The fund's holder style (one row of eleven cells, the nine grid weights between) into the style grid. On failure the chart stays empty. */
class OwnershipListener extends BaseRequestListListener<ReportRow> {
	private final ChartInvestmentView view;

	OwnershipListener(ChartInvestmentView view) {
		this.view = view;
	}

	@Override
	public void render(List<ReportRow> data) {
		final ArrayList<ReportRow> rows = new ArrayList<ReportRow>(data);
		view.post(new Runnable() {
			@Override
			public void run() {
				((OwnershipStyleView) view.findViewById(R.id.ownershipStyleView)).setData(rows.isEmpty() ? null : rows.get(0));
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
