/*
 * Runs on the main thread after a home ad load ends. If the manager still holds a video listener,
 * it posts a SplashFinishTask to that listener's activity. It then clears the listener, so a later
 * dismiss or skip task does nothing.
 */
package advert.download;

import app.splash.ad.VideoAdFinishListener;

import wind.deposit.SplashActivity;

import x.page.SplashFinishTask;

public final class HomeAdDismissTask implements Runnable {
    public final HomeAdManager manager;

    public HomeAdDismissTask(HomeAdManager homeAdManager) {
        this.manager = homeAdManager;
    }

    @Override
    public final void run() {
        HomeAdManager homeAdManager = this.manager;
        VideoAdFinishListener videoAdFinishListener = homeAdManager.videoListener;
        if (videoAdFinishListener != null) {
            SplashActivity.VideoAdListener videoAdListener = (SplashActivity.VideoAdListener) videoAdFinishListener;
            videoAdListener.activity.post(new SplashFinishTask(videoAdListener));
            homeAdManager.videoListener = null;
        }
    }
}
