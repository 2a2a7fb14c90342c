package launch.page.ad;

import app.splash.ad.AdConfig;

/**
 * The splash screen's ad configuration.
 */
public class SplashAdConfig implements AdConfig {
}
