package wind.engine.f5.brokage;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.brokage.model.BrokageInfo;

/** The product's facts: its name and kind join the page's model, and the page shows them once. */
class LatestCallback extends BaseRequestListListener<BrokageInfo> {
	private final BrokageView view;

	LatestCallback(BrokageView view) {
		this.view = view;
	}

	@Override
	public void render(List<BrokageInfo> data) {
		if (data.isEmpty()) {
			return;
		}
		BrokageInfo info = data.get(0);
		view.fundModel.name = info.name;
		view.fundModel.fundType = info.fundType;
		view.fundModel.establishingDate = info.establishingDate;
		view.fundModel.issueOrganization = info.company;
		view.loadCount++;
		BrokageView.notifyDelegate(view);
		BrokageView.onFundInfoLoaded(view, info);
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		BrokageView.postRefreshUi(view);
	}
}
