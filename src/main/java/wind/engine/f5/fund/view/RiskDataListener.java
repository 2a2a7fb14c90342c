package wind.engine.f5.fund.view;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundRiskData;

/** The risk rows of a fund and its peers, into the risk table; on failure its zeros stay. */
class RiskDataListener extends BaseRequestListListener<FundRiskData> {
	private final CommentView view;
	private final String code;

	RiskDataListener(CommentView view, String code) {
		this.view = view;
		this.code = code;
	}

	@Override
	public void render(List<FundRiskData> data) {
		view.riskAssessmentView.showRiskList(code, data);
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
