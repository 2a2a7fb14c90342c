/*
 * Serializable bean that pairs a fund code (windCode) with an estimated-date description and the
 * array of bank cards the fund can be redeemed to. Its fields are public and can also be reached
 * through plain getters and setters.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

public class FundChannelCardInfo implements Serializable {

	private static final long serialVersionUID = 857943473388940828L;
	public String descriptionForEstimatedDate;
	/**
	 * The getter returns this same array, so changes made to its elements show in this object.
	 */
	public RedeemBankCard[] redeemBankCardList;
	public String windCode;
	
	public String getDescriptionForEstimatedDate() {
		return descriptionForEstimatedDate;
	}
	public RedeemBankCard[] getRedeemBankCardList() {
		return redeemBankCardList;
	}
	public String getWindCode() {
		return windCode;
	}
	public void setDescriptionForEstimatedDate(String descriptionForEstimatedDate) {
		this.descriptionForEstimatedDate = descriptionForEstimatedDate;
	}
	public void setRedeemBankCardList(RedeemBankCard[] redeemBankCardList) {
		this.redeemBankCardList = redeemBankCardList;
	}
	public void setWindCode(String windCode) {
		this.windCode = windCode;
	}	
}
