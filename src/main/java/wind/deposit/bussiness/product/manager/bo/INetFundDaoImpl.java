/*
 * Implements INetFundDao on top of NetFundDaoImpl by wrapping each call's arguments in a task
 * object bound to this DAO and its listener. Each task is handed to the inherited
 * dealSkyOperation, and its IntegerToken is returned unchanged. No method does the query work
 * itself; results reach callers through the listener.
 */
package wind.deposit.bussiness.product.manager.bo;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;

import wind.deposit.bussiness.product.model.YearRate;
import wind.engine.f5.fund.bo.NetFundDaoImpl;
import wind.engine.f5.fund.model.FilterFund;

public class INetFundDaoImpl extends NetFundDaoImpl implements INetFundDao{

	public INetFundDaoImpl(BaseHandle requestContext) {
		super(requestContext);
	}

	@Override
    public IntegerToken getNetfundInterest(
			BaseRequestListListener<YearRate> listListener, String begDate,
			String endDate, String interval, String[] args) {
		// The interface's code argument arrives here as interval and is passed last, after args
		// and the dates, following the task constructor's order rather than the interface's.
		return dealSkyOperation(new NetfundInterestTask(this,listListener,args,begDate,endDate,interval));
	}


	@Override
    public IntegerToken filterFund(
			BaseRequestListListener<FilterFund> listListener, String filterId,
			String sortId, Sort[] sorts, int pageNo, int pageSize) {
		return dealSkyOperation(new FilterFundTask(this,listListener,filterId,sortId,sorts,pageNo,pageSize));
		
	}
	
	@Override
    public IntegerToken getNormalFund(
			BaseRequestListListener<FilterFund> listListener, String filterId,
			String sortId, Sort[] sorts, int pageNo, int pageSize) {
		return dealSkyOperation(new NormalFundTask(this,listListener,filterId,sortId,sorts,pageNo,pageSize));
	}

	@Override
    public IntegerToken getCurrencyFund(
			BaseRequestListListener<FilterFund> listListener, String filterId,
			String sortId, Sort[] sorts, int pageNo, int pageSize) {
		return dealSkyOperation(new CurrencyFundTask(this,listListener,filterId,sortId,sorts,pageNo,pageSize));
	}


	@Override
    public IntegerToken getInterestIncome(
			BaseRequestListListener<YearRate> listListener, String[] IDs) {
		// Only IDs are forwarded; no date range or paging applies to this query.
		return dealSkyOperation(new InterestIncomeTask(this,listListener,IDs));
	}
	
	
}
