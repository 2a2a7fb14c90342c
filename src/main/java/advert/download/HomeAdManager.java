/*
 * Fetches the home-page ad description, keeps its main image on disk, and tells the splash screen
 * when loading has ended. HomePageResponseCallback parses the response and stores the image ad in
 * adData and the type-4 ad in splashAdData. It then either reuses a file already on disk or starts
 * a download, which HomePageDownloadCallback handles. The failure, skip and completion paths of
 * both callbacks end in notifyLoadFinished, which posts HomeAdDismissTask to the main thread. The
 * file name saved in preferences marks the one complete download; it is blanked before a download
 * starts and written again only on success.
 */
package advert.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.selmetix.advert.model.AdResponseModel;
import com.selmetix.log.log1.LogHelper;

import app.sky2.ServerList;
import h.m.s.util.CommonUtil2;
import app.splash.ad.AdConfig;
import app.splash.ad.AdConstants;
import app.splash.ad.VideoAdFinishListener;
import app.support.PreferenceStore;
import app.httplog.HttpCallback;

import launch.page.ad.SplashAdConfig;

import java.io.File;
import java.util.Objects;

import okhttp3.Call;

public class HomeAdManager {
    /**
     * File names are appended directly to this directory path, so it must end with a slash, which
     * AdConstants provides.
     */
    public static final String AD_DIR = AdConstants.HOME_AD_DIR;
    /**
     * HomeAdDismissTask and HomeAdTimeoutTask both read this listener and set it to null after
     * use. Whichever runs first is the only one that acts on the splash screen.
     */
    public VideoAdFinishListener videoListener;
    /**
     * Only tested for null and cast to SplashAdConfig. While it is null, buildAdUrl returns the
     * path without a host, and onSuccess throws before it starts a download.
     */
    public AdConfig clickHandler;
    public final Handler handler;
    public String pagePath;
    public String redirectCommand;
    /**
     * Stays true until the first notifyLoadFinished, whatever the outcome of the load.
     */
    public boolean firstLoad;
    /**
     * Starts as an empty object, so readers never see null before a response arrives. A response
     * without a type-0/1 entry leaves the previous value in place.
     */
    public AdResponseModel.AdData adData;
    public AdResponseModel.AdData splashAdData;

    private HomeAdManager() {
        this.pagePath = "";
        this.redirectCommand = "";
        this.firstLoad = true;
        this.adData = new AdResponseModel.AdData();
        this.splashAdData = new AdResponseModel.AdData();
        // Bound to the main looper, so the dismiss task reaches the splash listener on the UI
        // thread even when the HTTP callbacks run on another thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true only when the file exists and its name equals the stored name. In any other
     * case it deletes the file named by the stored name. Example: stored "12a.png" and a request
     * for "15b.png" deletes homeAd/12a.png and returns false.
     */
    public final boolean isDownloaded(String fileName) {
        String downloadFilename = PreferenceStore.getInstance().prefs.getString(
                "ADS_HOME_PAGE_DOWNLOAD_FILENAME", "");
        if (new File(AD_DIR + fileName).exists() && TextUtils.equals(downloadFilename, fileName)) {
            return true;
        }
        FileUtils.delete(AD_DIR + downloadFilename);
        return false;
    }

    /**
     * A leading slash is added if missing, so "img/a.png" becomes "/img/a.png". When clickHandler
     * is set, a host is prefixed: the test host if preference sky_tag is 1, otherwise a random
     * address from ServerList.ACTIVITY_HOST.
     */
    public final String buildAdUrl(String path) {
        String host;
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (this.clickHandler != null) {
            Objects.requireNonNull((SplashAdConfig) this.clickHandler);
            if (PreferenceStore.getInstance().prefs.getInt("sky_tag", 0) == 1) {
                host = "https://test.ad-service.example";
            } else {
                host = ServerList.getInstance().pickRandomAddress(ServerList.ACTIVITY_HOST);
            }
            return host + path;
        }
        return path;
    }

    /**
     * Synchronized on the manager, like savePagePath and the block in onSuccess, so the finish
     * signal is never posted in the middle of a save.
     */
    public final synchronized void notifyLoadFinished() {
        this.firstLoad = false;
        this.handler.post(new HomeAdDismissTask(this));
    }

    /**
     * Uses commit, which writes synchronously, so a later isDownloaded call sees the new name
     * right away.
     */
    public final synchronized void savePagePath(String pagePath, String fileName, String redirectCommand) {
        LogHelper.d("ADImageManager", "updateHomePagePath : " + pagePath);
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        preferenceStore.editor.putString("ADS_HOME_PAGE_DOWNLOAD_FILENAME", fileName);
        preferenceStore.editor.commit();
        this.pagePath = pagePath;
        this.redirectCommand = redirectCommand;
    }

    public class HomePageResponseCallback extends HttpCallback.StringCallback {
        public HomePageResponseCallback() {
        }

        @Override
        public void onFailure(Call call, Exception exc) {
            LogHelper.e("ADImageManager", "onFailure");
            HomeAdManager.this.notifyLoadFinished();
        }

        @Override
        public void onSuccess(String response) {
            LogHelper.d("ADImageManager", "onResponse response = " + response);
            HomeAdManager manager = HomeAdManager.this;
            Objects.requireNonNull(manager);
            boolean hasAdUrl;
            if (TextUtils.isEmpty(response)) {
                LogHelper.e("ADImageManager",
                        "createAdResponseModel, but response is null");
                hasAdUrl = false;
            } else {
                AdResponseModel model = CommonUtil2.parseJsonBean(response, AdResponseModel.class);
                if (model != null && !CommonUtil2.isNullOrEmpty(model.getData())) {
                    for (AdResponseModel.AdData ad : model.getData()) {
                        if (ad == null) {
                            continue;
                        }
                        int adMaterialType = ad.adMaterialType;
                        // Material type 1 or lower marks the main image ad and 4 marks the splash
                        // ad; other types are ignored. When several entries share a type, the last
                        // one wins.
                        if (adMaterialType <= 1) {
                            manager.adData = ad;
                            continue;
                        }
                        if (adMaterialType == 4) {
                            manager.splashAdData = ad;
                        }
                    }
                    AdResponseModel.AdData mainImageAdData = manager.adData;
                    hasAdUrl = mainImageAdData != null && !TextUtils.isEmpty(mainImageAdData.url);
                } else {
                    LogHelper.e("ADImageManager",
                            "createAdResponseModel, but responseModel is null");
                    hasAdUrl = false;
                }
            }
            if (!hasAdUrl) {
                LogHelper.e("ADImageManager", "parseADResponse is false");
                manager.notifyLoadFinished();
                return;
            }
            // Throws NullPointerException if no click handler has been set. At that point
            // notifyLoadFinished is not reached on this path.
            Objects.requireNonNull(manager.clickHandler);
            AdResponseModel.AdData mainImageAdData = manager.adData;
            String url = mainImageAdData.url;
            int adMaterialId = mainImageAdData.adMaterialId;
            String redirect = mainImageAdData.redirectCommand;
            String[] urlParts = url.split("/");
            // The material id is prefixed to the last URL segment. Example: id 15 and
            // ".../img/banner.png" give "15banner.png".
            String fileName = adMaterialId
                    + (urlParts != null && urlParts.length > 0 ? urlParts[urlParts.length - 1] : null);
            // The check, the save and the start of the download run under the manager's lock; the
            // synchronized methods called inside re-enter it.
            synchronized (manager) {
                if (TextUtils.isEmpty(url)) {
                    manager.notifyLoadFinished();
                } else if (TextUtils.isEmpty(fileName)) {
                    manager.notifyLoadFinished();
                } else {
                    String localPath = AD_DIR + fileName;
                    if (manager.isDownloaded(fileName)) {
                        manager.savePagePath(localPath, fileName, redirect);
                        manager.notifyLoadFinished();
                    } else {
                        PreferenceStore preferenceStore = PreferenceStore.getInstance();
                        // The stored name is blanked before downloading, so a download that never
                        // finishes cannot make a partial file pass isDownloaded. savePagePath
                        // writes the name again on success.
                        preferenceStore.editor.putString("ADS_HOME_PAGE_DOWNLOAD_FILENAME", "");
                        preferenceStore.editor.commit();
                        CommonUtil2.getAsync(manager.buildAdUrl(url), null, null,
                                manager.new HomePageDownloadCallback(localPath, fileName, redirect));
                    }
                }
            }
        }
    }

    public class HomePageDownloadCallback extends HttpCallback.FileDownloadCallback {
        public final String path;
        public final String fileName;
        public final String redirectCommand;

        public HomePageDownloadCallback(String path, String fileName, String redirectCommand) {
            // The parent class is given AD_DIR and fileName as the download target; path is kept
            // only for the failure log.
            super(AD_DIR, fileName);
            this.path = path;
            this.fileName = fileName;
            this.redirectCommand = redirectCommand;
        }

        @Override
        public void onFailure(Call call, Exception exc) {
            LogHelper.d("ADImageManager", " onFailure path:" + this.path);
            HomeAdManager.this.notifyLoadFinished();
        }

        @Override
        public void onSuccess(File file) {
            // The stored path comes from the returned File rather than the precomputed path, so it
            // points at wherever the download actually landed.
            if (file != null && file.exists()) {
                HomeAdManager.this.savePagePath(file.getPath(), this.fileName,
                        this.redirectCommand);
                HomeAdManager.this.notifyLoadFinished();
            } else {
                LogHelper.d("ADImageManager",
                        "onResponse, but response is null");
                HomeAdManager.this.notifyLoadFinished();
            }
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, the first time Holder is
     * accessed.
     */
    public static class Holder {
        public static final HomeAdManager INSTANCE = new HomeAdManager();
    }
}
