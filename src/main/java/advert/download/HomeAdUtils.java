/*
 * Holds the shared splash ad action listener and finds the local file for the type-4 splash ad
 * kept by HomeAdManager. The path is looked up in ADVideoManager by material type and id; an empty
 * string is returned when no splash ad is stored.
 */
package advert.download;

import com.selmetix.advert.model.AdResponseModel;

import app.splash.ad.AdActionListener;
import app.splash.ad.AdConstants;

public class HomeAdUtils {
    /**
     * AdClickHandler and SkipClickListener read this and set it to null after acting, so each
     * listener is used once.
     */
    public static AdActionListener homeAdManager;
    private static final String adDirectory = AdConstants.HOME_AD_DIR;

    public static String getAdPath() {
        AdResponseModel.AdData adData = HomeAdManager.Holder.INSTANCE.splashAdData;
        if (adData == null) {
            return "";
        }
        int i = adData.adMaterialType;
        String adMaterialId = adData.adMaterialId + "";
        return ADVideoManager.InstanceHolder.INSTANCE
                .getLocalPath(i, adMaterialId);
    }
}
