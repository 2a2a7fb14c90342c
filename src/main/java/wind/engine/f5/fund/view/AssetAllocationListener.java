package wind.engine.f5.fund.view;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.deposit.R;
import wind.engine.common.view.chart.AssetConfigurationView;
import wind.engine.f5.fund.model.ReportRow;

/** The fund's asset allocation (each row: code, class, percent) into the allocation ring. On failure the chart stays empty. */
class AssetAllocationListener extends BaseRequestListListener<ReportRow> {
	private final ChartInvestmentView view;

	AssetAllocationListener(ChartInvestmentView view) {
		this.view = view;
	}

	@Override
	public void render(List<ReportRow> data) {
		final ArrayList<ReportRow> rows = new ArrayList<ReportRow>(data);
		view.post(new Runnable() {
			@Override
			public void run() {
				((AssetConfigurationView) view.findViewById(R.id.assetAllocation)).setData(rows);
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
