package app.module.home.helper

import android.os.Handler
import android.os.Looper
import app.coupon.boot.CouponFetcher
import app.privacy.CouponDialogHolder
import app.privacy.ShowCouponDialogTask

/**
 * The main screen's latest-coupon callback: shows the fetched coupon in the holder's dialog on
 * the UI thread.
 */
class LatestCouponTask(val holder: CouponDialogHolder) : CouponFetcher.CouponCallback {
    override fun onCouponReceived(json: String?) {
        Handler(Looper.getMainLooper()).post(ShowCouponDialogTask(holder, json))
    }
}
