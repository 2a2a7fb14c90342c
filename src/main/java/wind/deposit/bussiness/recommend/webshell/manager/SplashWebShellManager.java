/*
 * Finds the HTML entry file of a splash web plugin and hands its path to an IWebShellListener.
 * getWebPlug stores the listener in a field. If the plugin's PackageSetting.json already exists
 * under the plugin root, the path is resolved right away on the caller's thread. If it does not
 * exist, a worker thread first unzips the bundled zip, and the listener is then called on that
 * thread. The path is chosen by getValidatePlugs, which reads the time windows in
 * PackageSetting.json and picks the packageConfig entry whose window contains the current time.
 * Resolving the path also updates showTime from that entry's delay.
 */
package wind.deposit.bussiness.recommend.webshell.manager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.FileIOUtils;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import v.Tracer;
import wind.BundledPluginUnzipper;


import wind.deposit.bussiness.recommend.webshell.listener.IWebShellListener;

public class SplashWebShellManager extends WebShellManager {

    public static final String TAG = " [SplashWebShellManager] ";

    /**
     * Starts at 3000 and is replaced by the "delay" value of whichever config getPluginFilePath
     * last read.
     */
    public int showTime = 3000;

    public static SplashWebShellManager spm;

    public IWebShellListener listener;

    public SplashWebShellManager(Context ctx) {
        super(ctx);
    }

    /**
     * Only the first call creates the instance. The ctx passed in later calls is ignored.
     */
    public static SplashWebShellManager getInstance(Context ctx) {
        if (spm == null) {
            spm = new SplashWebShellManager(ctx);
        }
        return spm;
    }

    @Override
    public void getWebPlug(String plugKey, String zipFile, IWebShellListener listener) {
        // With no listener there is nowhere to deliver a path, so nothing is loaded or unzipped.
        if (listener == null) {
            return;
        }
        this.listener = listener;
        boolean shellPlugs = hasShellPlugs(plugKey);
        if (!shellPlugs) {
            Tracer.INSTANCE.start();
            loadLocalWebPlug(plugKey, zipFile);
        } else {

			loadWebPlugin(plugKey);

        }
    }

    @Override
    public void loadLocalWebPlug(final String pluginId, final String defaultAssetZipFile) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A failure here is printed, and the listener then receives whatever path can be
                // resolved, possibly an empty one.
                boolean unzipped = false;
                try {
                    new BundledPluginUnzipper().unzip(defaultAssetZipFile, getPluginRootFolder());
                    unzipped = true;
                    loadWebPlugin(pluginId);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch(Exception e){
                    e.printStackTrace();
                }
                if (!unzipped) {
                    loadWebPlugin(pluginId);
                }
                delFile("");
            }
        }).start();
    }





    /**
     * getValidatePlugs returns "" rather than null when it fails, so this delivers even an empty
     * path whenever a listener is set. It returns false only after clear() has removed the
     * listener.
     */
    private boolean loadWebPlugin(final String pluginId) {
        String flailFileName = getValidatePlugs(pluginId);
        if (listener != null && flailFileName != null) {
            List<String> webViews = new ArrayList<String>();
            webViews.add(flailFileName);
            listener.onWebViewsBack(webViews);
            return true;
        }
        return false;
    }


    public void clear() {
        // Once this runs, later loads still resolve a path but no longer call back.
        listener = null;
    }

    private boolean hasShellPlugs(final String pluginId) {
        String pluginDirPath = getPluginRootFolder() + pluginId;
        String pkgFileName = pluginDirPath + File.separator + "PackageSetting.json";
        return FileUtils.isFileExists(pkgFileName);
    }

    private String getValidatePlugs(final String plugkey) {
        String pluginDirPath = getPluginRootFolder() + plugkey + File.separator;
        Tracer.INSTANCE.start();

        try {
            String settingFileName = pluginDirPath + "PackageSetting.json";
            String packageSetting = FileIOUtils.readFile2String(settingFileName);
            if (TextUtils.isEmpty(packageSetting)) {
                return "";
            }

            JSONObject settings = JSON.parseObject(packageSetting);
            if (settings.containsKey("timeStamps") && settings.containsKey("packageConfig")) {
                JSONArray jsonTimeStamps = settings.getJSONArray("timeStamps");

                long shellCurrentTime = System.currentTimeMillis();
                // timeStamps holds begin/end pairs, and j counts the pairs so that pair j selects
                // packageConfig[j]. For example, i=2 reads the second pair, j becomes 1, and a
                // match uses packageConfig[1].
                for (int i = 0, j = -1; i < jsonTimeStamps.size(); i += 2) {
                    j++;
                    long _beginTime = jsonTimeStamps.getLong(i);
                    // A value below 9999999999 is taken to be in seconds and converted to
                    // milliseconds, so 5 becomes 5000. Larger values are already in milliseconds.
                    // The window includes its begin time and excludes its end time.
                    if (_beginTime < 9999999999L) {
                        _beginTime *= 1000;
                    }
                    long _endTime = jsonTimeStamps.getLong(i + 1);
                    if (_endTime < 9999999999L) {
                        _endTime *= 1000;
                    }

                    if (_beginTime <= shellCurrentTime && _endTime > shellCurrentTime) {
                        JSONArray _jsonPackageConfig = settings.getJSONArray("packageConfig");
                        JSONObject _pConfig = _jsonPackageConfig.getJSONObject(j);
                        return getPluginFilePath(_pConfig, plugkey);
                    }
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getPluginFilePath(JSONObject config, String plugKey) {
        if (config == null || !config.containsKey("url")) {
            return "";
        }

        String _pName = config.getString("packageName");
        showTime = config.getIntValue("delay");

        String folder = getPluginRootFolder() + plugKey + File.separator;
        // The path is the root folder plus the plugin key, then the optional packageName folder,
        // then url. For example, key "a", packageName "p" and url "index.html" give the root
        // followed by "a/p/index.html".
        if (!TextUtils.isEmpty(_pName)) {
            folder += _pName + File.separator;
        }
        StringBuilder fileBuilder = new StringBuilder(folder);

        fileBuilder.append(config.getString("url"));
        return fileBuilder.toString();
    }
}
