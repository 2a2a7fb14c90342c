/*
 * Row of a fund list that serial fills from a list of strings whose positions match the
 * @CloudField orders 0 to 7. serial copies the code, name, date and type strings as given. It
 * parses the four money figures and turns an empty or null cell into NaN rather than 0. The
 * setters let other code overwrite any field afterwards, and Serializable lets instances go
 * through Java serialization.
 */
package wind.deposit.bussiness.assets.attentions.model;

import android.text.TextUtils;

import net.renvatec.annotation.CloudField;
import net.renvatec.interf.CloudSerialList;

import java.io.Serializable;
import java.util.List;

/***
 * 自选基金信息
 */
public class FundInfo implements CloudSerialList,Serializable{

	/**
	 * Fixed version id, so changing it makes previously serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1493354468579835735L;
	@CloudField(order=0, value="windCode")
	private String windCode;		    //产品代码
	@CloudField(order=1, value="fundName")
	private String fundName;            //产品名称
	@CloudField(order=2, value="netPrice")
	private double netPrice;			    //净值
	@CloudField(order=3, value="earnings")
	private double earnings;					//累计收益
	@CloudField(order=4, value="marketValue")
	private double marketValue;             //当前市值
	@CloudField(order=5, value="investAmount")
	private double investAmount;			//投资金额
	@CloudField(order=6, value="focusedDate")
	private String focusedDate;			//关注日期
	@CloudField(order=7, value="investType")
	private String investType;			//投资分类
	
	
	public double getEarnings() {
		return earnings;
	}
	public String getFocusedDate() {
		return focusedDate;
	}
	public String getFundName() {
		return fundName;
	}
	public double getInvestAmount() {
		return investAmount;
	}
	public String getInvestType() {
		return investType;
	}
	public double getMarketValue() {
		return marketValue;
	}
	public double getNetPrice() {
		return netPrice;
	}
	public String getWindCode() {
		return windCode;
	}
	
	@Override
	public void serial(List<String> result, int index) {
		windCode = result.get(0);
		fundName = result.get(1);
		// TextUtils.isEmpty treats null and "" alike, so a blank cell yields NaN; e.g.
		// ["F1","N","","5.2",...] leaves netPrice NaN and earnings 5.2. Test these values with
		// Double.isNaN, because NaN never equals itself.
		if(!TextUtils.isEmpty(result.get(2))) {
			netPrice = Double.parseDouble(result.get(2));
		}else {
			netPrice = Double.NaN;
		}
		
		if(!TextUtils.isEmpty(result.get(3))) {
			earnings = Double.parseDouble(result.get(3));
		}else {
			earnings = Double.NaN;
		}
		
		if(!TextUtils.isEmpty(result.get(4))) {
			marketValue = Double.parseDouble(result.get(4));
		}else {
			marketValue = Double.NaN;
		}
		
		if(!TextUtils.isEmpty(result.get(5))) {
			investAmount = Double.parseDouble(result.get(5));
		}else {
			investAmount = Double.NaN;
		}
		
		focusedDate = result.get(6);
		investType = result.get(7);
		
	}
	public void setEarnings(double earnings) {
		this.earnings = earnings;
	}
	public void setFocusedDate(String focusedDate) {
		this.focusedDate = focusedDate;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	public void setInvestAmount(double investAmount) {
		this.investAmount = investAmount;
	}
	public void setInvestType(String investType) {
		this.investType = investType;
	}
	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}
	public void setNetPrice(double netPrice) {
		this.netPrice = netPrice;
	}
	public void setWindCode(String windCode) {
		this.windCode = windCode;
	}
	
	
}
