/*
 * Declares the finance query contract: one detail lookup, two list lookups and one sorted, paged
 * filter lookup. Each returns an IntegerToken and takes a listener typed to FinanceProduct. The
 * report command templates hold %s slots inside square brackets for the values they take.
 */
package wind.engine.f5.finance.manage.interf;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;

import wind.engine.f5.finance.product.FinanceProduct;

public interface IFinanceDao extends IBaseBo {
	/**
	 * One %s slot, filled with a single windCode.
	 */
	public static final String FINANCE_DETAILINFO_COMMAND = "report name=Misc.FinancingMaster.MSBankFinancingProductBasicInfo windCode=[%s]";
	/**
	 * One %s slot for the whole windCodes string, which goes inside one pair of brackets.
	 */
	public static final String FINANCE_LIST_COMMAND = "report name=Misc.CapitalDiagnose.FinancingProductsOfBaseInfo windCodes=[%s]";
	/**
	 * Four %s slots filled in order: startDate, endDate, profitType, productState. Filling it with
	 * String.format and fewer arguments throws MissingFormatArgumentException.
	 */
	public static final String FINANCE_PRODUCTLIST_COMMAND = "report name=Fund.BankFinancing.ProfitType startDate=[%s] endDate=[%s] profitType=[%s] productState=[%s]";
    
	public IntegerToken getFinanceInfo(String windCode,BaseRequestListListener<FinanceProduct> listener);
	
	public IntegerToken getFinanceList(String startDate, String endDate,
			String profitType, String productState, BaseRequestListListener<FinanceProduct> listener);

	public IntegerToken getFinanceList(String windCodes,BaseRequestListListener<FinanceProduct> listener);
	
	/**
	 * Unlike the other methods, the listener comes first here, followed by the filters, sort keys
	 * and paging values.
	 */
	public IntegerToken getFinanceFilterList(final BaseRequestListListener<FinanceProduct> listener,
			final 	String profitType,  final String productState, 
			final Sort[] sorts, final Integer pageIndex,final Integer pageSize);
}
