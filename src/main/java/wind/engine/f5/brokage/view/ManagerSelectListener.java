package wind.engine.f5.brokage.view;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Error.ParseError;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundManagerInfo;

/** The managers' details: the chosen manager's row is shown as his item; a failure shows its text. */
class ManagerSelectListener extends BaseRequestListListener<FundManagerInfo> {
	private final BrokageManagerView view;

	ManagerSelectListener(BrokageManagerView view) {
		this.view = view;
	}

	@Override
	public void render(List<FundManagerInfo> data) {
		String id = view.managers.get(view.managerIndex).id;
		final List<FundManagerInfo> chosen = new ArrayList<FundManagerInfo>();
		for (FundManagerInfo row : data) {
			if (row.id != null && row.id.equals(id)) {
				chosen.add(row);
			}
		}
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setManagers(chosen);
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		view.showError(request instanceof String ? (String) request : ParseError.parse2Str(error));
	}
}
