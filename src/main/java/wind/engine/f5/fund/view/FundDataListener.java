package wind.engine.f5.fund.view;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundRiskData;

/**
 * The risk rows of a fund and its peers for the comment panel: alpha and beta go to the statistics;
 * for a fund that is no money-market fund the rows also make the risk text and grade (high when
 * both its downside risk and its deviation are above the peers', low when both are below).
 * On failure the placeholders stay.
 */
class FundDataListener extends BaseRequestListListener<FundRiskData> {
	private final CommentView view;
	private final String code;

	FundDataListener(CommentView view, String code) {
		this.view = view;
		this.code = code;
	}

	@Override
	public void render(final List<FundRiskData> data) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.riskStatisticsView.showStatistics(code, data);
				if (view.fundType != null && view.fundType.indexOf("货币市场型") != -1) {
					return;
				}
				FundRiskData fund = null;
				FundRiskData peers = null;
				for (FundRiskData row : data) {
					if (CommentView.isSameCode(code, row.fundCode)) {
						fund = row;
					} else {
						peers = row;
					}
				}
				if (fund == null || peers == null) {
					return;
				}
				String down = CommentView.compareText(fund.downRisk, peers.downRisk);
				String deviation = CommentView.compareText(fund.deviation, peers.deviation);
				String grade = down.equals(deviation) && !"等于".equals(down) ? ("大于".equals(down) ? "高" : "低") : "中";
				view.riskGradeLabel.setText(grade);
				view.riskCommentView.setText(String.format(view.riskDescFormat, CommentView.formatRate(fund.downRisk),
						down, CommentView.formatRate(fund.deviation), deviation, grade));
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
