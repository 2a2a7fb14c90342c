package wind.engine.f5.fund.view;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundReturnData;

/**
 * The return rows of a money-market fund and its peers: into the risk table, and the return text
 * with its level (high when both its mean return and its deviation are above the peers', low when
 * both are below). On failure the placeholders stay.
 */
class MoneyRiskDataListener extends BaseRequestListListener<FundReturnData> {
	private final CommentView view;
	private final String code;

	MoneyRiskDataListener(CommentView view, String code) {
		this.view = view;
		this.code = code;
	}

	@Override
	public void render(final List<FundReturnData> data) {
		view.riskAssessmentView.showReturnList(code, data);
		view.post(new Runnable() {
			@Override
			public void run() {
				FundReturnData fund = null;
				FundReturnData peers = null;
				for (FundReturnData row : data) {
					if (CommentView.isSameCode(code, row.fundCode)) {
						fund = row;
					} else {
						peers = row;
					}
				}
				if (fund == null || peers == null) {
					return;
				}
				String mean = CommentView.compareText(fund.returnValue, peers.returnValue);
				String deviation = CommentView.compareText(fund.deviation, peers.deviation);
				String level = mean.equals(deviation) && !"等于".equals(mean) ? ("大于".equals(mean) ? "高" : "低") : "中";
				view.riskGradeLabel.setText(level);
				view.riskCommentView.setText(String.format(view.returnDescFormat, CommentView.formatRate(fund.returnValue),
						mean, CommentView.formatRate(fund.deviation), deviation, level));
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
