/*
 * Plain holder for one coupon's display fields, all public strings with no behaviour.
 */
package wind.deposit.bussiness.activities.coupon.model;

public class Coupon {
	/** 抵扣金额 */
	public String value;

	/** 抵扣券描述 */
	public String desc;

	/** 抵扣券名称 */
	public String name;

	/** 备注 */
	public String notice;

}
