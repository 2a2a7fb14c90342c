/*
 * Lets CouponFetcher reach the main WDepositAppDelegate as its host through the owner field.
 */
package wind.deposit;

import app.coupon.boot.CouponFetcher;

public class ActionCallback implements CouponFetcher.Host {

	public final WDepositAppDelegate owner;

	public ActionCallback(WDepositAppDelegate owner) {
		this.owner = owner;
	}
}
