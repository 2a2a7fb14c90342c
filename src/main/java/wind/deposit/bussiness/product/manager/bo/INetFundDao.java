/*
 * Declares asynchronous fund queries layered on INetFundDaoBase. Each method takes a list listener
 * that receives YearRate or FilterFund rows, and returns an IntegerToken for the started request.
 */
package wind.deposit.bussiness.product.manager.bo;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;

import wind.deposit.bussiness.product.model.YearRate;
import wind.engine.f5.fund.bo.INetFundDaoBase;
import wind.engine.f5.fund.model.FilterFund;

/*
 * netfund自定义接口, 新推接口需要在此处自定义
 */
public interface INetFundDao extends INetFundDaoBase{
	public IntegerToken getNetfundInterest(BaseRequestListListener<YearRate> listListener, String beginDate, String endDate, String code, String[] IDs);
	/**
	 * The filter, normal and currency queries share one shape: a filter id, a sort id, a Sort
	 * array, and a page number and size.
	 */
	public IntegerToken filterFund(BaseRequestListListener<FilterFund> listListener,String filterId, String sortId, Sort[] sorts, int pageNo, int pageSize);
	public IntegerToken getNormalFund(BaseRequestListListener<FilterFund> listListener,String filterId,String sortId,Sort[] sorts,int pageNo,int pageSize);
	public IntegerToken getCurrencyFund(BaseRequestListListener<FilterFund> listListener,String filterId,String sortId,Sort[] sorts,int pageNo,int pageSize);
	public IntegerToken getInterestIncome(BaseRequestListListener<YearRate> listListener, String[] IDs);

}
