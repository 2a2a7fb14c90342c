/*
 * Wraps a list of Coupon entries so JSON can be mapped onto it.
 */
package wind.deposit.bussiness.activities.coupon.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CouponArray {
	/**
	 * fastjson maps the JSON key "coupons" onto this field instead of the field's own name.
	 */
	@JSONField(name = "coupons")
	public ArrayList<Coupon> couponList;
}
