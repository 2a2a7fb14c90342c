/*
 * Click handler for the splash banner ad that sends its jump URL down the push-opening path and
 * records the click.
 */
package x.page;

import android.view.View;

import com.alibaba.fastjson.JSON;

import app.common.util.AppHelper;
import wind.deposit.SplashActivity;
import wind.deposit.bussiness.ad.model.BannerAdDetailModel;
import wind.deposit.push.model.PushInfo;

public final class BannerAdClickListener implements View.OnClickListener {
    public final SplashActivity.AdShowTask owner;
    public final BannerAdDetailModel bannerAd;

    @Override
    public final void onClick(View it) {
        SplashActivity.AdShowTask owner = this.owner;
        BannerAdDetailModel bannerAd = this.bannerAd;
        // Clears every pending callback and message on the activity handler, so splash work
        // already queued does not also run after the click.
        owner.activity.handler.removeCallbacksAndMessages(null);
        PushInfo info = new PushInfo();
        // The jump URL is wrapped as MsgTag in a PushInfo and serialized to JSON, so the banner
        // reuses openPush instead of a separate route.
        info.MsgTag = bannerAd.getJumpUrl();
        owner.activity.openPush(JSON.toJSONString(info));
        AppHelper.trackUserAction("922605360002");
    }

    public BannerAdClickListener(SplashActivity.AdShowTask owner, BannerAdDetailModel bannerAd) {
        this.owner = owner;
        this.bannerAd = bannerAd;
    }
}
