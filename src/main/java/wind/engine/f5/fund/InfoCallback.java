package wind.engine.f5.fund;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundExponentData;

/**
 * The fund's facts (name, type, founding date, issuer, scale) join the page's fund; the page is
 * then laid out for its kind once, and the delegate hears of it.
 */
class InfoCallback extends BaseRequestListListener<FundExponentData> {
	private final FundView view;

	InfoCallback(FundView view) {
		this.view = view;
	}

	@Override
	public void render(List<FundExponentData> data) {
		if (data.isEmpty() || view.destroyed) {
			return;
		}
		FundExponentData info = data.get(0);
		FundExponentData fund = (FundExponentData) view.fundInfo;
		fund.name = info.name;
		fund.fundType = info.fundType;
		fund.establishingDate = info.establishingDate;
		fund.issueOrganization = info.issueOrganization;
		fund.lasestScale = info.lasestScale;
		view.loadCount++;
		view.updateDelegate();
		view.postFundInfo(fund);
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		view.postRefreshTask();
	}
}
