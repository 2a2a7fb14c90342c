/*
 * Implements the broker filter request on top of BrokageDaoImpl: getFilterList packs its arguments
 * with this object into a FilterListOperation and returns whatever token dealSkyOperation yields.
 */
package wind.deposit.filter.schemebo;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;

import wind.engine.f5.brokage.model.BrokageInfo;
import wind.engine.f5.brokage.manage.impl.BrokageDaoImpl;

/**
 * 证券公司（invest manager）
 * 
 */

public class ISecuritiesTraderDaoImpl extends BrokageDaoImpl implements ISecuritiesTraderDao{


	public ISecuritiesTraderDaoImpl(BaseHandle context) {
		super(context);
	}

	/**
	 * Format template with two %s slots: the sector goes inside the brackets and the condition is
	 * appended after it.
	 */
	public static final String REPORT_COMMAND_QUAN_FILTER = "report name=Misc.FinancingMaster.BrokerFundConditionSelect sector=[%s] %s";
	public static final String REPORT_COMMAND_QUAN_FILTER_SUBFIELD = 
			"_windCode,_fundName,_fundCompany,_thisYearBenifit,_latestUnit,_latestWeekBenifit,_latestMonthBenifit,_latest3MonthBenifit,_latestYearBenifit,_purchaseMin,_totalNum";
	

	@Override
	public IntegerToken getFilterList(BaseRequestListListener<BrokageInfo> listener,
			String sector, String condition, Sort[] sorts,
			Integer pageNo, Integer pageSize) {
		// Arguments pass to the operation unchanged, nulls included.
		return dealSkyOperation(new FilterListOperation(this, listener, sector, condition, sorts, pageNo, pageSize));
	}

}
