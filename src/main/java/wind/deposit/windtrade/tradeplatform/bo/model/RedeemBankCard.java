/*
 * Serializable bean for one card a fund can be redeemed to. It holds the bind-card and channel
 * IDs, a share amount, a value named cityValue, the redeem limits and an estimated-date
 * description, with plain getters and setters that copy values unchecked.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * 可以赎回的卡
 * 
 */
public class RedeemBankCard implements Serializable {

	private static final long serialVersionUID = 5497994679855741609L;
	/**
	 * The IDs are primitive ints, so an unset ID reads as 0 rather than null.
	 */
	public int bindCardID;
	// 渠道id
	public int channelID;
	/**
	 * cityValue and share are doubles that default to 0.0. The redeem limits and minimum shares
	 * below are strings that callers must parse before using them as numbers.
	 */
	public double cityValue;
	public String descriptionForEstimatedDate;
	public String redeemLimitMax;
	public String redeemLimitMin;
	public String redeemMinShares;
	public double share;

	public int getBindCardID() {
		return bindCardID;
	}

	public int getChannelID() {
		return channelID;
	}

	public double getCityValue() {
		return cityValue;
	}

	public String getDescriptionForEstimatedDate() {
		return descriptionForEstimatedDate;
	}

	public String getRedeemLimitMax() {
		return redeemLimitMax;
	}

	public String getRedeemLimitMin() {
		return redeemLimitMin;
	}

	public String getRedeemMinShares() {
		return redeemMinShares;
	}

	public double getShare() {
		return share;
	}

	public void setBindCardID(int bindCardID) {
		this.bindCardID = bindCardID;
	}

	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	public void setCityValue(double cityValue) {
		this.cityValue = cityValue;
	}

	public void setDescriptionForEstimatedDate(
			String descriptionForEstimatedDate) {
		this.descriptionForEstimatedDate = descriptionForEstimatedDate;
	}

	public void setRedeemLimitMax(String redeemLimitMax) {
		this.redeemLimitMax = redeemLimitMax;
	}

	public void setRedeemLimitMin(String redeemLimitMin) {
		this.redeemLimitMin = redeemLimitMin;
	}

	public void setRedeemMinShares(String redeemMinShares) {
		this.redeemMinShares = redeemMinShares;
	}

	public void setShare(double share) {
		this.share = share;
	}
}
