/*
 * Adds fund-screening requests to the brokerage DAO. As a subclass of BrokageDaoImpl it keeps all
 * six inherited queries and builds two more tasks, which go through the same dealSkyOperation
 * path. The filter report template takes a sector list plus a free clause appended after it. Its
 * field list is a subset of the all-AD field list, which adds six-month return and annual yield.
 */
package wind.engine.f5.brokage.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;
import com.selmetix.sky.api.BaseHandle;

import wind.engine.f5.brokage.manage.interf.ISecuritiesTraderDaoV;
import wind.engine.f5.brokage.model.BrokageInfo;

public class ISecuritiesTraderDaoImplV extends BrokageDaoImpl implements
		ISecuritiesTraderDaoV {
	public ISecuritiesTraderDaoImplV(BaseHandle protocolContext) {
		super(protocolContext);
	}

	/**
	 * 券商基金条件选股
	 */
	public static final String REPORT_COMMAND_QUAN_FILTER =
    		"report name=Misc.FinancingMaster.BrokerFundConditionSelect sector=[%s] %s";
	/**
	 * 券商基金条件选股字段
	 */
	public static final String REPORT_COMMAND_QUAN_FILTER_SUBFIELD =
			"_windCode,_fundName,_fundCompany,_thisYearBenifit,_latestUnit,_latestWeekBenifit,_latestMonthBenifit,_latest3MonthBenifit,_latestYearBenifit,_purchaseMin,_totalNum";
	/**报告名：券商基金查询
	windcode:券商基金windcode
	 */
	public static final String REPORT_COMMAND_BROKAGE_ALL_AD =
			"report name=Misc.FinancingMaster.BrokerFundConditionSelect windcode=[%s] ";
	/**
	 * 券商基金查询report指标
     */	
    public static final String REPORT_COMMAND_BROKAGE_ALL_AD_SUBFIELD =
        	"_windCode,_fundName,_fundCompany,_thisYearBenifit,_latestUnit,_latestWeekBenifit,_latestMonthBenifit,_latest3MonthBenifit,_latestYearBenifit,_purchaseMin,_totalNum,_latest6MonthBenifit,_annualyeild";
    
	@Override
	public IntegerToken getFilterList(
			BaseRequestListListener<BrokageInfo> listener,
			String sector,
			String clause,
			Sort[] sorts,
			Integer pageNo,
			Integer pageRow) {
		// Sector, clause, sort order and paging values go to the task unchanged. This method
		// applies no defaults or checks, so a null pageNo or pageRow reaches the task as null.
		FilterListTask task = new FilterListTask(this, listener, 
				sector,clause,sorts,pageNo,pageRow);
		return dealSkyOperation(task);
	}

	@Override
	public IntegerToken getFilterForTrade(
			BaseRequestListListener<BrokageInfo> listener,
			String windCode) {
		FilterTradeTask task = new FilterTradeTask(this, listener, windCode);
		return dealSkyOperation(task);
	}

}
