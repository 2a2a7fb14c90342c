/*
 * Empty type with no fields or methods, so it carries no data yet.
 */
package wind.deposit.bussiness.activities.coupon.model;

public class CouponShareInfo {
}
