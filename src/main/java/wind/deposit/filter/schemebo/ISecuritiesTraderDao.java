package wind.deposit.filter.schemebo;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;

import wind.engine.f5.brokage.model.BrokageInfo;
import wind.engine.f5.fund.bo.IF5ApplicationBo;

/**
 * 用途：过滤代销机构列表
 */
public interface ISecuritiesTraderDao extends IF5ApplicationBo{

	/**
	 * 获取交易商列表
	 * @param listener
	 * @param sector
	 * @param condition
	 * @param sorts
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public IntegerToken getFilterList(BaseRequestListListener<BrokageInfo> listener, String sector,  String condition, Sort[] sorts,
			Integer pageNum, Integer pageSize);
}
