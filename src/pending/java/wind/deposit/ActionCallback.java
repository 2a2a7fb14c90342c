/*
 * Implements the coupon manager's action listener and keeps a final reference to the main activity
 * it serves.
 */
package wind.deposit;

import app.main.business.activities.coupon.logic.CouponManager;

public class ActionCallback implements CouponManager.ActionListener {

	public final WDepositAppDelegate owner;

	public ActionCallback(WDepositAppDelegate owner) {
		this.owner = owner;
	}
}
