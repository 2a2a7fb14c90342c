package wind.engine.f5.brokage.manage.interf;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;

import wind.engine.f5.brokage.model.BrokageInfo;

public abstract interface ISecuritiesTraderDaoV extends IBaseBo {
	public abstract IntegerToken getFilterForTrade(BaseRequestListListener<BrokageInfo> paramBaseRequestListListener, String paramString);

	/**
	 * The implementation forwards the two strings, the sorts and the two integers in this order.
	 */
	public abstract IntegerToken getFilterList(BaseRequestListListener<BrokageInfo> paramBaseRequestListListener, String paramString1, String paramString2,
			Sort[] paramArrayOfSort, Integer paramInteger1, Integer paramInteger2);
}
