/*
 * Manages web plugins kept as unpacked folders under the app's files directory in
 * webplugins/<plugin id>, and hands a plugin's sorted HTML page paths to an IWebShellListener
 * registered under that id. getWebPlug serves pages from disk or, when there are none, unpacks a
 * bundled zip on a new thread. updateWebViews reads each plugin's local version from its
 * config.json and posts the id and version list to a strategy server. For each plugin the server
 * reports as newer, the zip is downloaded, the folder replaced and the new paths pushed. The
 * listeners map is shared by callers, the network callback and background threads: a listener
 * stays registered while an update may still report to it and is removed once no update is due.
 */
package wind.deposit.bussiness.recommend.webshell.manager;

import com.blankj.utilcode.util.FileIOUtils;
import app.common.strings.ExceptionReporter;
import wind.logging.LogHelper2;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sky2.ServerList;
import kernel.http.HttpClientProvider;

import com.selmetix.init.component.BaseApplication;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Token;
import net.renvatec.model.util.CommonUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import shell.model.PluginReqModel;
import shell.model.PluginVersionInfo;

import tools.PluginStats;
import wind.BundledPluginUnzipper;
import app.httplog.HttpCallback;
import app.httplog.HttpRequest;

import app.business.shell.bundle.constants.PluginIdsD;
import app.business.shell.common.PluginIdsC;
import app.business.shell.navigation.constants.PluginIdsB;
import app.business.shell.offline.constants.PluginIdsA;
import app.business.shell.offline.filter.HtmlFileFilter;
import app.business.version.AppInfo;

import h.m.s.util.CommonUtil2;

import com.selmetix.sky.api.BaseHandle;

import wind.deposit.DownloadService;
import wind.deposit.bussiness.recommend.webshell.listener.IWebShellListener;

/**
 * WebShell插件管理,采用单列模式
 * 插件解压保存在 webplugins/插件id 目录下
 */
@SuppressLint("UseSparseArrays")
public class WebShellManager {
    /**
     * LOGFILE and TAG hold the same value and are passed together to every LogHelper2.logTagged
     * call in this class.
     */
    public static  final String LOGFILE = "WebShell";
    public static final String TAG = "WebShell";
    /**
     * Static and written by the constructor, so every instance and the static getPluginRootFolder
     * read the same root. If the files directory cannot be read, it keeps its previous value,
     * which is "" before the first successful construction.
     */
    public static String shellFilePath = "";
    public Context context;
    /**
     * One listener per plugin id, which a later put replaces. It is wrapped in a synchronized map
     * because it is read and changed from the caller's thread, the HTTP callback and the unzip and
     * download threads.
     */
    public Map<String, IWebShellListener> listeners;
    public WebShellManager(Context context) {
        this.context = context;
        listeners = Collections.synchronizedMap(new HashMap<>());
        String filesPath = null;
        try {
            filesPath = BaseApplication.getInstance().getFilesDir().getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (filesPath == null) {
            return;
        }
        // Ends in a separator, so callers build plugin paths by appending the id directly, e.g.
        // root + "finance520".
        shellFilePath = ExceptionReporter.concat(filesPath, "/webplugins/");//webshell插件下载保存位置
    }
    public static WebShellManager wsm;

    /**
     * Lazily creates one shared instance; only the first call's context is kept, and later calls
     * return that instance whatever context they pass.
     */
    public static WebShellManager getInstance(Context context) {
        if (wsm == null) {
            wsm = new WebShellManager(context);

        }
        return wsm;
    }

    private void doPostPluginInfo(String content, BaseRequestObjectListener<String> listener){
        // Picks a random address from the strategy server list; if none is usable, the method
        // returns without ever calling the listener.
        String serverUrl = ServerList.getInstance().pickRandomAddress(ServerList.strategy);
        if(TextUtils.isEmpty(serverUrl) || !serverUrl.startsWith("http")){
            return;
        }
        // The JSON content is placed as-is in the param query parameter of a POST with no body.
        String urlstr = ExceptionReporter.concat(serverUrl, String.format("/strategyservice/app/expoHttp.htm?cmdCode=%s&param=%s","0402002", content));
        HttpRequest request = new HttpRequest("POST", urlstr, null, null, new HttpCallback<Object>() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (listener != null) {
                    listener.render(null);
                }
            }

            @Override
            public Object parseResponse(Call call, Response response) {
                // Returns the resultObject field as a string, or null when the body is missing, is
                // not JSON, or lacks that key.
                if (response != null && response.body() != null) {
                    try {
                        String string = response.body().string();
                        JSONObject parseObject = null;
                        try {
                            parseObject = JSON.parseObject(string);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (parseObject != null && parseObject.containsKey("resultObject")) {
                            return parseObject.getString("resultObject");
                        }
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                if (listener != null) {
                    // A null result becomes "", so render receives "" for a reply without
                    // resultObject and null only when the request itself fails; render treats both
                    // as "no update".
                    listener.render(response == null ? "" : response.toString());
                }
            }

        });
        request.enqueue();
    }

    /**
     * 下载zip到临时文件
     *
     * @param urlPath 下载地址
     * @return 临时文件路径
     */
    @SuppressWarnings("all")
    private String downloadZip(String urlPath) {
        File tempFile = null;
        try {
            FileOutputStream os = null;
            // Creates a temp file in the platform's default temp directory. On any failure below
            // it is deleted before rethrowing, so callers only ever get a path to a complete
            // download.
            tempFile = File.createTempFile("temp", ".zip");
            String filePath = tempFile.getAbsolutePath();

            HttpGet get = new HttpGet(urlPath);
            HttpResponse response = ((DefaultHttpClient) HttpClientProvider.get()).execute(get);
            HttpEntity entity = response.getEntity();
            // Only a 200 reply with an entity is written to disk. Any other status releases the
            // entity and fails with the status code in the message.
            if (entity != null && response.getStatusLine().getStatusCode() == 200) {
                long length = entity.getContentLength();
                InputStream is = entity.getContent();
                if (is == null) {
                    throw new RuntimeException("stream is null");
                }
                try {
                    os = new FileOutputStream(tempFile);
                    byte[] buf = new byte[24 * 1024];
                    int ch = -1;
                    int process = 0;
                    // Copies in 24 KB chunks until read returns 0 or -1. The input stream is
                    // closed in the finally even if a write fails.
                    while ((ch = is.read(buf)) > 0) {
                        process += ch;
                        long percent = process * 100L / length;
                        os.write(buf, 0, ch);
                    }
                } finally {
                    is.close();
                    if (os != null) {
                        os.close();
                    }
                }
            } else {
                if (entity != null) {
                    entity.consumeContent();
                }
                throw new IOException("download failed: " + response.getStatusLine().getStatusCode());
            }
            return filePath;
        } catch (Throwable e) {
            if (tempFile != null) {
                tempFile.delete();
            }
            // Rethrows the original Throwable unchanged, checked or not, so updatePlugin's catch
            // (Exception) sees the real cause; the throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    /**
     * 下载

     * @param urlPath 下载地址
     */
    private void downloadZipOnService(String urlPath) {
        // Hands the URL to DownloadService under the extra key "download_url" instead of
        // downloading in-process.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("download_url", urlPath);
        context.startService(intent);
    }

    /**
     * 获取当前插件目录下的html文件
     *
     * @param moduleid
     *            插件id
     */
    private File[] getFiles(String moduleid) {
        File[] listFile = null;
        // Plugin folder is root + id with no separator, relying on the root ending in "/".
        String path = getPluginRootFolder() + moduleid;
        File file = new File(path);

        try {
            // Lists the folder through HtmlFileFilter("html"); a missing folder yields null from
            // listFiles rather than an exception.
            listFile = file.listFiles(new HtmlFileFilter("html"));
        } catch (NullPointerException e) {
        }
        return listFile;
    }

    /**
     * 已下载的插件根目录
     */
    public static String getPluginRootFolder(){
        return shellFilePath;
    }

    /**
     * 根据插件ID获取插件下所有的html页面路径，按文件名排序
     */
    public List<String> getHtmlFilesPath(String moduleid) {
        // Returns null, never an empty list, when the plugin folder is missing or holds no
        // matching files; callers check both null and size.
        List<String> listFilesPath = null;
        File[] files = this.getFiles(moduleid);
        if(files != null && files.length >= 1) {
            files = this.sortByName(files);
            listFilesPath = new ArrayList<>(); // 创建 一个空
            for (int i = 0; i < files.length; i++) {

                listFilesPath.add(files[i].getPath());

            }
        }else{
            listFilesPath = null;
        }
        return listFilesPath;

    }

    /**
     * Sorts by plain String.compareTo on file names, so "page10.html" sorts before "page2.html".
     * Each sorted name is then matched back to its File; names are unique within one folder, so
     * every slot is filled exactly once.
     */
    private File[] sortByName(File[] files){
        if(files != null && files.length > 1){
            List<String> filesList = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                filesList.add(files[i].getName());
            }
            Collections.sort(filesList, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            File[] fs = new File[filesList.size()];
            for (int i = 0; i < filesList.size(); i++) {
                String name = filesList.get(i);
                for (int j = 0; j < files.length; j++) {
                    if (name.equals(files[j].getName())) {
                        fs[i] = files[j];
                        break;
                    }
                }
            }
            return fs;
        }else{
            return files;
        }
    }


    /**
     * 根据插件id获取页面，本地不存在时从zip解压
     */
    public void getWebPlug(final String moduleID, final String assetZipFile, final IWebShellListener listener) {
        if (listener == null) {
            return;
        }
        // The listener is stored before the disk lookup so that the background unzip, and any
        // later update, can find it by id through the map.
        this.listeners.put(moduleID, listener);
        List<String> listFilesPath = this.getHtmlFilesPath(moduleID);
        // Pages already on disk are reported synchronously on the caller's thread; otherwise the
        // report arrives later from the unzip thread.
        if (listFilesPath != null && listFilesPath.size() > 0) { // 本地存在
            LogHelper2.logTagged(LOGFILE,TAG, "本地缓存:"+moduleID);
            listener.onWebViewsBack(listFilesPath);
        }else{
            LogHelper2.logTagged(LOGFILE,TAG, "本地解压:"+moduleID);
            // 本地不存在，本地解压
            this.loadLocalWebPlug(moduleID, assetZipFile);
        }
    }

    /**
     * 从本地zip解压加载插件
     *
     * @param moduleID 插件id
     * @param assetZipFile 本地插件zip
     */
    public void loadLocalWebPlug(final String moduleID, final String assetZipFile) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Unpacks the whole zip into the plugin root rather than into root + id, so
                    // pages are found afterwards only if the zip contains a top-level folder named
                    // after the plugin id.
                    new BundledPluginUnzipper().unzip(assetZipFile, getPluginRootFolder());
                    // 回调函数，告诉上层调用，页面导航已准备就绪
                    List<String> listFilesPath = getHtmlFilesPath(moduleID);
                    IWebShellListener listener = listeners.get(moduleID);
                    // The listener is looked up again here, not captured, so a listener replaced
                    // or removed in the meantime decides who is told. onWebViewsBack then runs on
                    // this background thread.
                    if (listener != null && listFilesPath != null && listFilesPath.size() > 0) {
                        PluginStats stats = PluginStats.instance;
                        String message = "ZipFile:" + moduleID;
                        stats.report();
                        listener.onWebViewsBack(listFilesPath);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    notifyError(moduleID);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(moduleID);
                }

            }
        }).start();
    }

    /**
     * 初始化加载插件列表
     */
    public void initPlugs(String[] modules) {
        // An empty array returns at once; a null array throws NullPointerException here.
        if (modules.length < 1) {
            return;
        }
        this.updateWebViews(modules);
    }

    /**
     * 刷新多个插件
     * @param modules 插件id列表
     */
    public void updateWebViews(String[] modules) {
        if (modules.length < 1) {
            return;
        }
        String versions[] = new String[modules.length];
        for(int i=0;i<modules.length;i++){
            String configPath = getPluginRootFolder() + modules[i] + File.separator;
            LogHelper2.logTagged(LOGFILE,TAG, "updateWebViews:"+configPath);
            // Version sent to the server is, in order: the non-empty "version" field of the
            // plugin's config.json, else "1.7.39" for finance520 when it has no config.json, else
            // "1.0.0".
            String version = "1.0.0";
            try {
                if(new File(configPath+"config.json").exists()){
                    String cfg = FileIOUtils.readFile2String(configPath + "config.json");
                    JSONObject json = JSON.parseObject(cfg);
                    String strv = json.getString("version");
                    if(!TextUtils.isEmpty(strv)) {
                        LogHelper2.logTagged(LOGFILE, TAG, "config.json version:" + strv);
                        version = strv;
                    }
                }else{
                    if("finance520".equals(modules[i])){
                        version="1.7.39";
                    }
                }
                LogHelper2.logTagged(LOGFILE,TAG, "old version:"+version);
                versions[i] = version;
            } catch (Exception e) {
                e.printStackTrace();
                versions[i] = version;
                LogHelper2.logTagged(LOGFILE,TAG, "read config.json error:"+modules[i]);
            }
        }

        List<PluginReqModel> pluginList = new ArrayList<>();
        // versions is parallel to modules, so index i pairs each id with its own version.
        for (int i = 0; i < modules.length; i++) {
            PluginReqModel model = new PluginReqModel();
            model.setPluginid(modules[i]);
            model.setPluginversion(versions[i]);
            pluginList.add(model);
        }
        this.reqVerUpdate(pluginList);

    }
    /**
     * 请求插件的版本信息，通知上层是否需要更新
     *
     * @param modules 插件id列表
     */
    private void reqVerUpdate(List<PluginReqModel> modules) {
        if(modules == null || modules.isEmpty()){
            return;
        }
        // The plugin list is serialized to a JSON string and stored as a string value inside the
        // outer object, not as a nested array.
        String pluginInfo = CommonUtil2.toJsonString(modules);
        if(TextUtils.isEmpty(pluginInfo)){
            return;
        }
        JSONObject jo = new JSONObject();
        jo.put("pluginInfo", pluginInfo);
        jo.put("clientType", ((AppInfo) BaseApplication.getInstance().getConfig()).getClientType());
        jo.put("softType", ((AppInfo) BaseApplication.getInstance().getConfig()).getSoftType());
        jo.put("softVer", ((AppInfo) BaseApplication.getInstance().getConfig()).getSoftVersion());
        doPostPluginInfo(jo.toJSONString(), new BaseRequestObjectListener<String>() {

            @Override
            public void render(String content) {
                try {
                    if (!TextUtils.isEmpty(content)) {
                        // 返回了插件的列表
                        List<PluginVersionInfo> verlst = null;
                        try {
                            verlst = JSON.parseArray(content, PluginVersionInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A reply that does not parse as a list, or parses as an empty one, clears
                        // every listener, including those for plugins not in this request.
                        if (verlst == null || verlst.size() <= 0) {
                            listeners.clear();
                            return;
                        }

                        for (int i = 0; i < verlst.size(); i++) {
                            final PluginVersionInfo pluginInfo = verlst.get(i);
                            if (pluginInfo == null) {
                                continue;
                            }
                            String updateFlag = pluginInfo.getUpdateFlag();
                            LogHelper2.logTagged(LOGFILE, TAG, "get version result:"+updateFlag);

                            // 检查版本
                            // 检查文件夹的版本和本地的版本
                            String version = "0.0.0";
                            // Finds the version this request sent for the plugin; an id the
                            // request did not contain keeps "0.0.0", so any server version with a
                            // positive part counts as newer.
                            for (int k = 0; k < modules.size(); k++) {
                                if (modules.get(k).getPluginid().equals(pluginInfo.getPluginId())) {
                                    version = modules.get(k).getPluginversion();
                                    break;
                                }
                            }

                            // Newer plugins keep their listener so updatePlugin can report to it;
                            // all others are unregistered.
                            boolean resultNew = isAppNewVersion(version, pluginInfo.getPluginVersion());
                            //升级插件 推送升级链接
                            if (resultNew) {
                                updatePlugin(pluginInfo);
                            } else {
                                removeWebShellListener(pluginInfo.getPluginId());
                            }
                        }
                    } else {
                        // An empty or failed reply unregisters only the listeners of the plugins
                        // this request asked about.
                        for (PluginReqModel item: modules){
                            removeWebShellListener(item.getPluginid());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(net.renvatec.model.Error error, Token<?> token, BaseHandle requestInfo,
                                Object baseRequestBody) {


            }

        });
    }

    /**
     * 判断当前app最新版本是否大于本地版本
     * @param currentVersion 本地版本
     * @param newversion 最新版本
     * @return 最新版本大于本地版本时为true
     */
    public static boolean isAppNewVersion(String currentVersion, String newversion) {
        // Compares dot-separated parts numerically from the left. For "1.7.39" and "1.8.0", 1
        // equals 1, then 8 > 7 returns true. For "1.2" and "1.2.1", the common parts match and the
        // longer new version wins. A non-numeric part throws NumberFormatException.
        if (currentVersion.equals(newversion)) {
            return false;
        }
        String preArray[] = currentVersion.split("\\.");
        String curArray[] = newversion.split("\\.");
        for (int i = 0, min = preArray.length < curArray.length ? preArray.length : curArray.length; i < min; i++) {
            if (Integer.parseInt(curArray[i]) > Integer.parseInt(preArray[i])) {
                return true;
            } else if (Integer.parseInt(curArray[i]) < Integer.parseInt(preArray[i])) {
                return false;
            }
        }
        return curArray.length > preArray.length;
    }

    /**
     * 存在插件的新版本，请求下载并解压
     *
     * @param versionInfo 插件信息
     */
    private void updatePlugin(final PluginVersionInfo versionInfo) {
        // Runs on the ThreadUtils IO pool. Errors are handled inside doInBackground, so the empty
        // onFail and onCancel are not the error path.
        ThreadUtils.Task<Object> task = new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() {
                String filePath = "";
                String url = versionInfo.getUrl();
                LogHelper2.logTagged(LOGFILE,TAG, ExceptionReporter.newBuilder(">>>>url>>>", url, " moduleId:").append(versionInfo.getPluginId())
                        .append(" version:").append(versionInfo.getPluginVersion()).toString());
                String moduleIds = versionInfo.getPluginId();
                try {
                    filePath = downloadZip(url);
                    // The old folder is deleted before unzipping so files dropped from the new
                    // version do not remain. If deletion fails, the unzip is skipped silently and
                    // the listener gets neither pages nor an error.
                    File f = new File (getPluginRootFolder() + File.separator + versionInfo.getPluginId());
                    final boolean oldexist = f.exists();
                    boolean delresult = false;
                    if(oldexist){
                        delresult = CommonUtil.deleteFile(f);
                        LogHelper2.logTagged(LOGFILE,TAG, delresult + ">>>>delResult "+ " moduleId:" + versionInfo.getPluginId());
                    }
                    //oldexist=false,首次安装插件
                    if(delresult || oldexist == false){
                        // Unzipped into the root like the bundled zip, so the archive must hold a
                        // folder named after the plugin id.
                        CommonUtil.unZipFolder(filePath, getPluginRootFolder());

                        // 更新页面路径列表
                        List<String> listFilesPath = getHtmlFilesPath(moduleIds);
                        IWebShellListener moduleListener = listeners.get(moduleIds);
                        if (moduleListener != null && listFilesPath != null && listFilesPath.size() > 0) {
                            LogHelper2.logTagged(LOGFILE,TAG, ">>>>onWebViewsUpdate "+ " moduleId:" + versionInfo.getPluginId());
                            moduleListener.onWebViewsUpdate(moduleIds, listFilesPath);
                            // Every other listener registered under one of these four ids is also
                            // told of the update, and it receives this plugin's id-less page list
                            // under its own id.
                            String ids[] = new String[]{PluginIdsA.id, PluginIdsB.id, PluginIdsC.id, PluginIdsD.id};
                            for (String id : ids) {
                                IWebShellListener other = listeners.get(id);
                                if(other != null && moduleListener != other){
                                    other.onWebViewsUpdate(id, listFilesPath);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(moduleIds);
                }
                // Runs on both success and failure. After a failed download filePath is still "",
                // and downloadZip has already removed its temp file.
                delFile(filePath);//删除掉下载的文件

                return null;
            }

            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onCancel() {

            }
        };
        ThreadUtils.executeByIo(task);
    }
    private void notifyError(String moduleID) {
        // Reports to whoever is registered for the id at the time of the failure; with no
        // listener, the error is only printed.
        IWebShellListener listener = listeners.get(moduleID);
        if (listener != null) {
            listener.onError(net.renvatec.model.Error.PlugUpdateError);
        }
    }

    public void delFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }
    /**
     * 注册 listener
     *
     * @param moduleid 模块id
     * @param listener 通知上层连接变化
     */
    public void setWebShellListener(String moduleid, IWebShellListener listener) {
        // A null listener is ignored rather than stored, so a null value never sits in the map; to
        // unregister, use removeWebShellListener.
        if (listener == null) {
            return;
        }
        this.listeners.put(moduleid, listener);
    }

    /**
     * 移除 moduleid 的listener
     *
     * @param moduleid 模块id
     */
    public void removeWebShellListener(String moduleid) {
        if (this.listeners.containsKey(moduleid)) {
            this.listeners.remove(moduleid);
        }
    }
    /**
     * 删除所有已下载的插件
     */
    public void clearPlugins(){
        // Deletes the whole root through CommonUtil.deleteFile, removing every plugin, and logs
        // the result. Later getWebPlug calls then fall back to unpacking the bundled zips.
        File root = new File(getPluginRootFolder());
        if(root.exists()){
            boolean result = CommonUtil.deleteFile(root);
            LogHelper2.logTagged(LOGFILE,TAG, result + ">>>>clear  plugins:" + result);
        }

    }

    /**
     * Instance accessor for the same value as the static getPluginRootFolder.
     */
    public String getPluginRootPath(){
        return shellFilePath;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown
        // unwrapped. The RuntimeException return type lets callers write throw sneakyThrow(e),
        // which ends their method for the compiler.
        throw (T) thrown;
    }

}
