/*
 * Send button of the coupon result dialog: saves the coupon start time, dismisses the result
 * dialog, then opens CouponActivity from the holder's context.
 */
package app.privacy;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.activities.coupon.activity.CouponActivity;
import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo;

import app.common.util.AppHelper;

public class CouponSendListener implements View.OnClickListener {

    public final CouponDialogHolder holder;
    public final ComShareInfo shareInfo;

    public CouponSendListener(CouponDialogHolder holder, ComShareInfo shareInfo) {
        this.holder = holder;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onClick(View v) {
        // The first two steps match CouponCloseListener; only the navigation to CouponActivity
        // differs.
        AppHelper.saveCouponStartTime(shareInfo);
        holder.resultDialog.dismiss();
        // 进入我的优惠券
        Intent intent = new Intent(holder.context, CouponActivity.class);
        holder.context.startActivity(intent);
    }

}
