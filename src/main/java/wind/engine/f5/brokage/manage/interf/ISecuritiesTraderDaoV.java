/*
 * Declares the two fund-screening queries: a paged, sorted filter by sector and clause, and a
 * lookup keyed by one fund code. Both answer with BrokageInfo rows through the listener.
 */
package wind.engine.f5.brokage.manage.interf;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;

import wind.engine.f5.brokage.model.BrokageInfo;

public abstract interface ISecuritiesTraderDaoV extends IBaseBo {
	public abstract IntegerToken getFilterForTrade(BaseRequestListListener<BrokageInfo> listener, String windCode);

	public abstract IntegerToken getFilterList(BaseRequestListListener<BrokageInfo> listener, String sector, String clause,
			Sort[] sorts, Integer pageNo, Integer pageRow);
}
