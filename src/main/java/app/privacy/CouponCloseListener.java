/*
 * Close button of the coupon result dialog: saves the coupon start time from the share info, then
 * dismisses the holder's result dialog.
 */
package app.privacy;

import android.view.View;

import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo;

import app.common.util.AppHelper;

public class CouponCloseListener implements View.OnClickListener {

    public final CouponDialogHolder holder;
    public final ComShareInfo shareInfo;

    public CouponCloseListener(CouponDialogHolder holder, ComShareInfo shareInfo) {
        this.holder = holder;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onClick(View v) {
        AppHelper.saveCouponStartTime(shareInfo);
        // resultDialog is set by ShowCouponDialogTask before this listener is attached.
        holder.resultDialog.dismiss();
    }

}
