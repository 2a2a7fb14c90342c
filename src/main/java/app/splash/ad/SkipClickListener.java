/*
 * On skip, cancels the ad screen's pending finishRunnable and sets result -1 (RESULT_OK). If a
 * shared listener is set, it sends the splash activity straight to the main screen and clears that
 * listener. The ad screen is then closed.
 */
package app.splash.ad;

import android.view.View;

import com.selmetix.advert.LogoAdActivity;

import advert.download.HomeAdUtils;

import wind.deposit.SplashActivity;

public final class SkipClickListener implements View.OnClickListener {
    public final LogoAdActivity activity;

    public SkipClickListener(LogoAdActivity logoAdActivity) {
        this.activity = logoAdActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LogoAdActivity logoAdActivity = this.activity;
        Runnable runnable = logoAdActivity.finishRunnable;
        if (runnable != null) {
            // The callback is removed before the field is nulled, so the timed finish cannot fire
            // after this manual one.
            logoAdActivity.mainHandler.removeCallbacks(runnable);
            logoAdActivity.finishRunnable = null;
        }
        logoAdActivity.setResult(-1);
        AdActionListener adModel = HomeAdUtils.homeAdManager;
        if (adModel != null) {
            SplashActivity.skipToMain(((SplashActivity.SplashAdListener) adModel).activity);
            HomeAdUtils.homeAdManager = null;
        }
        logoAdActivity.finish();
    }
}
