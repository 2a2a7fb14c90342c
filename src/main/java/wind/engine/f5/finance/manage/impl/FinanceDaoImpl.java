/*
 * Implements the finance data-access calls. Each call builds one request object holding this
 * object, the caller's listener and that call's query arguments. It passes that object to the
 * inherited dealSkyOperation and returns the IntegerToken it gives back. The listener is handed to
 * the request unchanged and is never called here, and no state is kept between calls. The filter
 * constants give the report name, operation type and field list of the filtered query.
 */
package wind.engine.f5.finance.manage.impl;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;
import net.renvatec.processor.BaseBo;

import wind.engine.f5.finance.manage.interf.IFinanceDao;
import wind.engine.f5.finance.product.FinanceProduct;

public class FinanceDaoImpl extends BaseBo implements IFinanceDao {
	public static final int SerialCode_Web_List = 2;
	public static final int SerialCode_List = 1;

	/** 产品筛选请求模版 */
	public static final String REPORT_COMMAND_BANK_FILTER = "report name=Misc.FinancingMaster.BankFinancingInfoConditionSelect sector=[%s] %s";

	/** 操作类型-筛选 */
	public static final int REPORT_COMMAND_TYPE_BANK_FILTER = 3;

	/** 服务器请求返回字段--筛选项目 */
	public static final String REPORT_COMMAND_BANK_SUBFIELD = "_windCode,_secId,_productName,_yearProfit,_trustPeriod,"
			+ "_consignStartMoney,_profitType,_startDateOfSale,_issueMan,_totalNum";

	/**
	 * The context is passed straight to BaseBo. Every query method below depends on what that base
	 * class sets up from it.
	 */
	public FinanceDaoImpl(BaseHandle context) {
		super(context);
	}

	@Override
	public IntegerToken getFinanceInfo(String windCode,
			BaseRequestListListener<FinanceProduct> listener) {
		// Looks up one product by windCode. Only the code and listener go into the request.
		return dealSkyOperation(new FinanceInfoRequest(this, listener, windCode));
	}

	@Override
	public IntegerToken getFinanceList(String startDate, String endDate, String profitType,
			String productState, BaseRequestListListener<FinanceProduct> listener) {
		// The four filter strings are passed through in declared order, with no checks, so null or
		// empty values reach the request as given.
		return dealSkyOperation(new FinanceListRequest(this, listener, startDate, endDate,
				profitType, productState));
	}

	@Override
	public IntegerToken getFinanceList(String windCodes,
			BaseRequestListListener<FinanceProduct> listener) {
		// An overload keyed by a single windCodes string instead of a date range and filters. It
		// goes through its own request class.
		return dealSkyOperation(new FinanceCodeListRequest(this, listener, windCodes));
	}

	@Override
	public IntegerToken getFinanceFilterList(final BaseRequestListListener<FinanceProduct> listener,
		final 	String profitType,  final String productState, 
		final Sort[] sorts, final Integer pageIndex,final Integer pageSize) {
		// pageIndex and pageSize are boxed Integers passed on untouched, so a null page value
		// reaches the request rather than failing here.
		return dealSkyOperation(new FinanceFilterRequest(this, listener, profitType, productState, sorts, pageIndex, pageSize));
	}
}
