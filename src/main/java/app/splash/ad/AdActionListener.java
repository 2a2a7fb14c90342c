package app.splash.ad;

/**
 * Marker of the splash screen's ad callback that the ad classes hold (HomeAdUtils.homeAdManager,
 * HomeAdManager.videoListener); SplashActivity implements it.
 */
public interface AdActionListener {
}
