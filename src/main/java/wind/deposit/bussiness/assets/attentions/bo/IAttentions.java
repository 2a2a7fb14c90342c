package wind.deposit.bussiness.assets.attentions.bo;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import app.core.fund.business.attention.model.FundItem;

/**
 * 关注基金列表的BO层接口。Bo接口提供所有与数据操作有关的方法。
 * 
 */
public interface IAttentions extends IBaseBo {

	/**
	 * 请求关注基金列表的数据。
	 * 
	 * @param uid
	 *            用户ID。该参数用于通信参数的配置。
	 * @param listener
	 *            请求成功返回后的结果处理类。
	 * @param obj
	 *            请求时与该操作对象相关的参数。
	 * @return SkyOperation对象的Token。
	 */
	IntegerToken reqUserAttentions(String uid, BaseRequestListListener<FundItem> listener, int obj);

}
