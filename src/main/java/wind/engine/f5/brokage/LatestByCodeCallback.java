package wind.engine.f5.brokage;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.brokage.model.BrokageInfo;

/** A refreshed copy of the product's facts redraws the header and detail panel and ends the pull. */
class LatestByCodeCallback extends BaseRequestListListener<BrokageInfo> {
	private final BrokageView view;

	LatestByCodeCallback(BrokageView view) {
		this.view = view;
	}

	@Override
	public void render(final List<BrokageInfo> data) {
		view.post(new Runnable() {
			@Override
			public void run() {
				if (!data.isEmpty()) {
					BrokageView.showBrokageInfo(view, data.get(0));
					view.detailView.setBrokageInfo(data.get(0));
				}
			}
		});
		BrokageView.postRefreshUi(view);
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		BrokageView.postRefreshUi(view);
	}
}
