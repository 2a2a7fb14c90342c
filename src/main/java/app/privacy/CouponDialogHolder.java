/*
 * Holds the context and the two coupon dialogs that the coupon tasks and listeners read and
 * replace. Building one installs a ShareCallbackImpl for it on the CouponFetcher singleton,
 * replacing the previous listener.
 */
package app.privacy;

import android.app.Dialog;
import android.content.Context;

import app.coupon.boot.CouponFetcher;

public class CouponDialogHolder {
    public Context context;
    public Dialog resultDialog;
    public Dialog receiveDialog;

    public CouponDialogHolder(Context context) {
        this.context = context;
        CouponFetcher.instance.listener = new ShareCallbackImpl(this);
    }

}
