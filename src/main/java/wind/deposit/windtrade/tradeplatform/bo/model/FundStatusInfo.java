/*
 * Serializable bean that says whether a fund supports a business on one channel and bound card. It
 * holds the fund code, the channel and bind-card IDs, purchase limits, an estimated-date
 * description and risk information. The getters and setters only copy fields and never check or
 * convert them.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * 形态名称：基金业务状态 描述： 查询当前基金是否支持XX业务的数据结构实体
 * 
 */
public class FundStatusInfo implements Serializable {

	/**
	 * The risk flags are the strings "0" and "1", so compare them with equals, not ==.
	 */
	public static final String NEEDRISK = "0";
	public static final String UNNEEDRISK = "1";
	public String fundCode;// 基金外码
	public int channelID;// 银行（渠道）ID
	public int bindCardID;// 绑定ID
	/**
	 * The limits are kept as strings, so callers must parse them before comparing amounts.
	 */
	public String purchaseLimitMin;// 购买下限
	public String purchaseLimitMax;// 购买封顶
	public String descriptionForEstimatedDate;// 描述
	public String riskInfo;

	public int getBindCardID() {
		return bindCardID;
	}

	public int getChannelID() {
		return channelID;
	}

	public String getDescriptionForEstimatedDate() {
		return descriptionForEstimatedDate;
	}

	public String getFundCode() {
		return fundCode;
	}

	public String getPurchaseLimitMax() {
		return purchaseLimitMax;
	}

	public String getPurchaseLimitMin() {
		return purchaseLimitMin;
	}

	public String getRiskInfo() {
		return riskInfo;
	}

	public void setBindCardID(int bindCardID) {
		this.bindCardID = bindCardID;
	}

	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	public void setDescriptionForEstimatedDate(
			String descriptionForEstimatedDate) {
		this.descriptionForEstimatedDate = descriptionForEstimatedDate;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setPurchaseLimitMax(String purchaseLimitMax) {
		this.purchaseLimitMax = purchaseLimitMax;
	}

	public void setPurchaseLimitMin(String purchaseLimitMin) {
		this.purchaseLimitMin = purchaseLimitMin;
	}

	public void setRiskInfo(String riskInfo) {
		this.riskInfo = riskInfo;
	}

	/**
	 * Prints only fundCode, channelID and bindCardID, e.g. FundStatusInfo---> fundCode = 000001;
	 * channelID = 3; bindCardID = 7. The limits, description and risk fields are left out.
	 */
	@Override
	public String toString() {
		return new StringBuilder("FundStatusInfo---> fundCode = ")
				.append(fundCode).append("; channelID = ").append(channelID)
				.append("; bindCardID = ").append(bindCardID).toString();
	}

}
