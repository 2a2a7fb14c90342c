package wind.engine.f5.brokage.view;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.ReportRow;

/** The product's asset allocation (each row: code, class, percent) into its ring; on failure it stays empty. */
class AssetAllocationListener extends BaseRequestListListener<ReportRow> {
	private final BrokageInvestmentView view;

	AssetAllocationListener(BrokageInvestmentView view) {
		this.view = view;
	}

	@Override
	public void render(List<ReportRow> data) {
		final ArrayList<ReportRow> rows = new ArrayList<ReportRow>(data);
		view.post(new Runnable() {
			@Override
			public void run() {
				view.assetAllocationView.setData(rows);
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
