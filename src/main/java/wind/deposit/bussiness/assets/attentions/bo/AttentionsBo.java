/*
 * Builds the request for a user's followed-fund list: reqUserAttentions puts the uid into a report
 * command string, attaches a callback that forwards the response to the given listener, and passes
 * the request to dealSkyOperation from the base class, returning its token.
 */
package wind.deposit.bussiness.assets.attentions.bo;

import app.sky2.ValueHolder;

import app.sky2.callback.RequestCallback;
import com.selmetix.sky.api.BaseHandle;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

import app.core.fund.business.attention.model.FundItem;

/**
 * 关注基金列表的BO层。
 * 
 */
public class AttentionsBo extends BaseBo implements IAttentions {

	/** 关注基金列表的命令。 */
	public static final String REPORT_COMMAND_FOCUSED_FUND = "report name=Fund.AssetPortfolio.FocusedFund uid=[%s]";

	public AttentionsBo(BaseHandle protocolSender) {
		super(protocolSender);
	}

	@Override
	public IntegerToken reqUserAttentions(final String uid, final BaseRequestListListener<FundItem> listener, final int obj) {
		DefaultApp1301Command3001SkyData skyData = new DefaultApp1301Command3001SkyData() {

			@Override
			public String getReportCommand() {
				// The uid is inserted verbatim between the brackets; a null uid becomes the text
				// "null" through String.format.
				return String.format(REPORT_COMMAND_FOCUSED_FUND, uid);
			}

			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandlerForCloud(listener);
			}

			@Override
			public ValueHolder getSkylog() {
				return null;
			}
		};
		return dealSkyOperation(skyData);
	}

}
