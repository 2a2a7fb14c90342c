/*
 * Works like the dismiss task but posts SplashSkipTask instead. If the manager still holds a video
 * listener, it sends the skip step to that listener's activity. It then clears the listener, so a
 * later dismiss task does nothing.
 */
package advert.download;

import app.splash.ad.VideoAdFinishListener;

import wind.deposit.SplashActivity;

import x.page.SplashSkipTask;

public final class HomeAdTimeoutTask implements Runnable {
    public final HomeAdManager manager;

    public HomeAdTimeoutTask(HomeAdManager homeAdManager) {
        this.manager = homeAdManager;
    }

    @Override
    public final void run() {
        HomeAdManager homeAdManager = this.manager;
        VideoAdFinishListener videoAdFinishListener = homeAdManager.videoListener;
        if (videoAdFinishListener != null) {
            SplashActivity.VideoAdListener videoAdListener = (SplashActivity.VideoAdListener) videoAdFinishListener;
            videoAdListener.activity.post(new SplashSkipTask(videoAdListener));
            homeAdManager.videoListener = null;
        }
    }
}
