package wind.deposit.bussiness.recommend.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmetix.sky.api.BaseHandle;

import app.sky2.ValueHolder;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Token;
import net.renvatec.processor.InterfaceFactory;
import wind.deposit.bussiness.recommend.model.WindTreasure;
import wind.engine.f5.adavancefund.bo.FundBo;
import wind.engine.f5.adavancefund.bo.IFundBo;

/**
 * The recommended funds' product information, asked of the server as the JSON command (Sky
 * 1853/5202) CMD_FUND_INFO; a reply that does not parse is a data error.
 */
public class RecommendManager {
	public static final String CMD_FUND_INFO = "FundInfo";
	private static final RecommendManager INSTANCE = new RecommendManager();

	public static RecommendManager getInstance() {
		return INSTANCE;
	}

	public IntegerToken requestFundInfo(String windCode, final BaseRequestObjectListener<WindTreasure> callback) {
		JSONObject param = new JSONObject();
		param.put("WindCode", windCode);
		IFundBo bo = InterfaceFactory.getInterface(IFundBo.class, FundBo.class, null);
		return bo.execute(CMD_FUND_INFO, param.toJSONString(), new BaseRequestObjectListener<String>() {

			@Override
			public void onError(Error error, Token<?> token, BaseHandle category, Object tag) {
				callback.onError(error, token, category, tag);
			}

			@Override
			public void render(String result) {
				WindTreasure treasure;
				try {
					treasure = JSON.parseObject(result, WindTreasure.class);
				} catch (RuntimeException e) {
					callback.onError(Error.DataError, null, null, null);
					return;
				}
				callback.render(treasure);
			}
		}, new ValueHolder(CMD_FUND_INFO + "：" + windCode), 0);
	}
}
