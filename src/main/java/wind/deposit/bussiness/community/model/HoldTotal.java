/*
 * Holds the totals across all holdings as parsed from JSON. It mirrors the money fields of
 * AssetDetail without the per-product image and style.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HoldTotal {
	
	@JSONField
	public float amount;
	@JSONField
	public float amountFloat;
	@JSONField
	public float amountRank;
	@JSONField
	public float amountRankFloat;
	@JSONField
	public float appId;
	@JSONField
	public float earnings;
	@JSONField
	public float earningsFloat;
	@JSONField
	public float earningsRank;
	@JSONField
	public float earningsRankFloat;
	@JSONField
	public float fundShare;
	@JSONField
	public float fundShareFloat;
	/**
	 * Every numeric field here is a float, including id, appId, productId, status and readStatus,
	 * which AssetDetail types as ints.
	 */
	@JSONField
	public float id;
	@JSONField
	public float pendingAmount;
	@JSONField
	public float pendingAmountRedeem;
	@JSONField
	public float productId;
	@JSONField
	public float readStatus;
	@JSONField
	public float status;
	@JSONField
	public float todayEarnings;
	@JSONField
	public float todayEarningsFloat;
	@JSONField
	public float todayEarningsRank;
	@JSONField
	public float todayEarningsRankFloat;
	
	/**
	 * Times are Strings here, unlike the long times in AssetDetail.
	 */
	@JSONField
	public String insertTime;
	@JSONField
	public String productName;
	@JSONField
	public String syncTime;
	@JSONField
	public String updateTime;
	@JSONField
	public String userId;
	
}
