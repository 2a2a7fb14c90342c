/*
 * Holds the home ad directory under the app's internal files directory.
 */
package app.splash.ad;

import app.bootstrap.WindApp;

public class AdConstants {
    /**
     * Built once at class load; the trailing slash lets callers append file names directly.
     */
    public static final String HOME_AD_DIR =
            WindApp.getApplication().getFilesDir().getAbsolutePath() + "/file/homeAd/";
}
