package wind.engine.f5.brokage.view;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Error.ParseError;
import net.renvatec.model.Token;

import wind.engine.f5.brokage.model.BrokageManagerInfo;

/** The product's managers: the first one is shown; a failure shows its text. */
class ManagerLoadListener extends BaseRequestListListener<BrokageManagerInfo> {
	private final BrokageManagerView view;

	ManagerLoadListener(BrokageManagerView view) {
		this.view = view;
	}

	@Override
	public void render(final List<BrokageManagerInfo> data) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.showManager(data, 0);
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		view.showError(request instanceof String ? (String) request : ParseError.parse2Str(error));
	}
}
