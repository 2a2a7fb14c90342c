package app.splash.ad;

/**
 * Set on HomeAdManager.clickHandler by the screen that shows home ads; with it set, ad addresses
 * are made absolute against the ad server.
 */
public interface AdConfig {
}
