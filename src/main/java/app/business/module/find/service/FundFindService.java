package app.business.module.find.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selmetix.sky.api.BaseHandle;

import app.business.module.find.view.FirstEarnView;
import app.sky2.ValueHolder;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Token;
import net.renvatec.processor.InterfaceFactory;
import wind.deposit.bussiness.find.model.FundFind;
import wind.deposit.bussiness.find.model.FundFindResult;
import wind.engine.f5.adavancefund.bo.FundBo;
import wind.engine.f5.adavancefund.bo.IFundBo;

/**
 * Asks the server for the funds a fund-find scheme link lists: the link goes as the command code
 * of the JSON command (Sky 1853/5202), whose reply is a FundFind with the results as JSON in
 * JResponse. A request without a link or a view sends nothing.
 */
public class FundFindService {
	private static final FundFindService INSTANCE = new FundFindService();

	public static FundFindService getInstance() {
		return INSTANCE;
	}

	public IntegerToken request(final String schemeLink, final FirstEarnView view) {
		if (TextUtils.isEmpty(schemeLink) || view == null) {
			return null;
		}
		IFundBo bo = (IFundBo) InterfaceFactory.getInterface(IFundBo.class, FundBo.class, null);
		return bo.execute(schemeLink, "{}", new BaseRequestObjectListener<String>() {

			@Override
			public void onError(Error error, Token<?> token, BaseHandle category, Object tag) {
				view.onError(error);
			}

			@Override
			public void render(String result) {
				FundFind reply = TextUtils.isEmpty(result) ? null : JSON.parseObject(result, FundFind.class);
				if (reply == null || !reply.IsSuccess) {
					view.onError(Error.ServerError);
					return;
				}
				view.onResultsLoaded(TextUtils.isEmpty(reply.JResponse) ? null
						: JSON.parseArray(reply.JResponse, FundFindResult.class));
			}
		}, new ValueHolder("基金发现：" + schemeLink), 0);
	}
}
