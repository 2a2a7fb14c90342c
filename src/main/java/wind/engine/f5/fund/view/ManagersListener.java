package wind.engine.f5.fund.view;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Error.ParseError;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundManagerInfo;

/** The managers reply of a ManagersView: the rows become its items on the UI thread; a failure its error text. */
class ManagersListener extends BaseRequestListListener<FundManagerInfo> {
	private final ManagersView view;

	ManagersListener(ManagersView view) {
		this.view = view;
	}

	@Override
	public void render(final List<FundManagerInfo> data) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setManagers(data);
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		view.showError(request instanceof String ? (String) request : ParseError.parse2Str(error));
	}
}
