/*
 * Holds one asset holding as parsed from JSON by fastjson, with each public field matched to the
 * key of the same name. Money figures, ranks and their Float variants are floats, except
 * pendingAmount, which is a double. The ids are ints, while userId, productName, showStyle and
 * image are strings. It is Serializable, so instances can be passed whole between components.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AssetDetail implements Serializable  {

	@JSONField
    public float amount;
	@JSONField
    public float amountRank;
	@JSONField
    public int appId;
	@JSONField
    public float amountFloat;
	@JSONField
    public float amountRankFloat;
	@JSONField
    public float earnings;
	@JSONField
    public float earningsRank;
	@JSONField
    public float earningsFloat;
	@JSONField
    public float earningsRankFloat;
	@JSONField
    public int fundShare;
	@JSONField
    public float fundShareFloat;
	@JSONField
    public int id;
	/**
	 * Times here are longs, whereas HoldTotal carries the same kinds of times as Strings.
	 */
	@JSONField
    public long insertTime;
	@JSONField
    public double pendingAmount;
	@JSONField
    public float pendingAmountRedeem;
	@JSONField
    public int productId;
	@JSONField
    public String productName;
	@JSONField
    public int readStatus;
	@JSONField
    public int status;
	@JSONField
    public long syncTime;
	@JSONField
    public float todayEarnings;
	@JSONField
    public float todayEarningsRank;
	@JSONField
    public float todayEarningsFloat;
	@JSONField
    public float todayEarningsRankFloat;
	@JSONField
    public long updateTime;
	@JSONField
    public String userId;
	@JSONField
    public String showStyle;
	@JSONField
    public String image;

	@JSONField
    public float totalAmount;

}
