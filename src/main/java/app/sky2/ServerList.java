/*
 * Keeps the table that maps service names to comma-separated address lists. Dynamic addresses come
 * from the "SERVERLIST" cache at construction and from updateServer, and are stored in
 * serverAddresses. Static routes from the init config or AddressLoader are stored in serverRoutes
 * and chosen by site flag. resolveAddress looks in the dynamic table first, then in the static
 * routes, and otherwise falls back to the wxHost entry. pickServer and pickRandomAddress split
 * that result and pick one entry, and toUrl turns a host:port into a URL. saveServerList writes
 * serverAddresses back under "SERVERLIST" for the next construction.
 */
package app.sky2;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.SkyInitApi;
import database.orm.model.ServerNode;
import com.selmetix.sky.utils.NumberUtils;

import app.global.AppGlobals;
import app.login.server.SiteManager;
import app.support.AddressLoader;
import app.support.LiteCache;
import app.support.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServerList {

    /**
     * Dynamic addresses, each value a comma-separated host:port list. Keys are stored lower-cased
     * by updateServer and as cached by the constructor; lookups in resolveAddress use the
     * lower-cased name.
     */
    public final Map<String, String> serverAddresses = new ConcurrentHashMap<>();
    /**
     * Static routes filled by loadServerRoutes. Each route holds a default address and
     * per-site-flag addresses, and resolveAddress consults them when the dynamic table has no
     * entry.
     */
    public final Map<String, ServerRoute> serverRoutes = new ConcurrentHashMap<>();

    /**
     * Names that resolveAddress leaves unresolved: when neither map has one of these, it returns
     * null instead of substituting the wxHost address.
     */
    public final List<String> defaultServerNames = new ArrayList<>();

    /**
     * Written by the constructor from the cache, then overwritten by loadServerRoutes for every
     * routed name, and updated by updateServer. None of this class's lookups read it.
     */
    public final Map<String, String> resolvedAddresses = new ConcurrentHashMap<>();


    /**
     * Created on the first getInstance call; the synchronized method builds only one instance
     * through that path.
     */
    public static ServerList instance;
    /**
     * Round-robin cursor for the speed pool in pickServer. It is static, so it is shared across
     * instances, and pickServer reads and advances it only under the ServerList class lock.
     */
    public static int rotationIndex = 0;

    public static synchronized ServerList getInstance() {

        if (instance == null) {
            instance = new ServerList();
        }
        return instance;
    }

    /**
     * Each service name is lower-cased once here because callers lower-case names before looking
     * them up in the maps.
     */
    public final static String hqServiceName = "hqService".toLowerCase();
    public final static String wiSubServerName = "witserver".toLowerCase();
    public final static String WUDSAppServerName = "WUDSDataService".toLowerCase();
    public final static String apppServerName = "APPSServer".toLowerCase();
    public final static String infoweb = "infoweb".toLowerCase();
    public final static String speedServerName = "SPEED".toLowerCase();
    public final static String skyServerName = "SkyServer".toLowerCase();
    public final static String wbbWebServiceName = "WbbWebService".toLowerCase();
    public final static String skyServerImHost = "skyserver.im".toLowerCase();
    public final static String wfcwebName = "wfcweb".toLowerCase();
    public final static String newsServerName = "news.windin.com".toLowerCase();
    public final static String fundResearchServer = "fundresearchserver".toLowerCase();
    public final static String wudsDataServer = "wudsdataserver".toLowerCase();
    public final static String calanderName = "IwindCalander".toLowerCase();
    public final static String charServerName = "Windin".toLowerCase();
    public final static String reportServerName = "windreportserver".toLowerCase();

    public final static String fundservice = "fundwebserver".toLowerCase();
    public final static String f9webserver = "f9server".toLowerCase();
    public final static String indexf9webserver = "indexf9server".toLowerCase();
    public final static String indusrvserv = "industryrvserver".toLowerCase();
    public final static String oceanserver = "oceanserver".toLowerCase();

    public final static String wudsWebServiceName = "wudsweb".toLowerCase();
    public final static String appMarketServiceName = "MobileNetServer".toLowerCase();
    public final static String snapServiceName = "snap.windin.com".toLowerCase();
    public final static String netDiskServiceName = "NetDiskServer".toLowerCase();
    public final static String virtualWebServerName = "Virtualwebserver".toLowerCase();

    public final static String speedPoolName = "speedpool".toLowerCase();
    public final static String speedL0PoolName = "SpeedL0Pool".toLowerCase();
    public final static String speedL1PoolName = "SpeedL1Pool".toLowerCase();
    public final static String speedL2PoolName = "SpeedL2ServerPool".toLowerCase();


    public final static String c3WebIp = "C3AppServer".toLowerCase();
    public final static String c3Uploader = "C3Server".toLowerCase();
    public final static String c3VideoServer = "VideoServer".toLowerCase();
    public final static String unitedWebServerName = "UnitedWebServer".toLowerCase();
    public final static String mobileSiteHost = "m.selmetix.com.cn".toLowerCase();
    public final static String strategy = "strategyweb".toLowerCase();
    public final static String unitedwebmobile = "unitedwebmobile".toLowerCase();

    public final static String psmsserver = "psmsserver".toLowerCase();
    public final static String riskWebServer = "RiskWebServer".toLowerCase();
    public final static String EquitySalesServer = "EquitySalesServer".toLowerCase();
    public final static String AMSWebAPP = "AMSWebAPP".toLowerCase();
    public final static String skyPoolMobileName = "SkyPool.mobile".toLowerCase();
    public final static String skyServerOutseaName = "Skyserver.outsea".toLowerCase();
    public final static String eagleCServerName = "EagleCServer".toLowerCase();
    public final static String mobWftWebName = "Mob.WFT.Web".toLowerCase();
    public final static String stockconversionName = "StockConversionServer".toLowerCase();
    public final static String commodityWebName = "commoditywebserver".toLowerCase();
    /**
     * commodityName and commodityWebName hold the same string, so both resolve through one table
     * entry.
     */
    public final static String commodityName = "commoditywebserver".toLowerCase();
    public final static String adinfo = "Wind.SmartAD.Service".toLowerCase();
    /** The ad service whose host prefixes the home ad's image paths. */
    public final static String ACTIVITY_HOST = adinfo;
    public final static String bondWebServer = "bondwebserver".toLowerCase();

    public final static String wftopenfunddev = "GOVWebSite".toLowerCase();

    public final static String wxHost = "wx.selmetix.com.cn".toLowerCase();

    /**
     * Names the callers read for the main web host, its file and image services and the
     * communication service; the list holds no separate entries for them, so each resolves through wxHost.
     */
    public final static String mainHost = wxHost;
    public final static String webHost = wxHost;
    public final static String siteHost = wxHost;
    public final static String FILE_SERVER = wxHost;
    public final static String IMAGE_SERVER = wxHost;
    public final static String KEY_COMM_SERVER = wxHost;

    public final static String smartreport = "SmartReport".toLowerCase();
    public final static String iServerName = "iWindServer".toLowerCase();

    public final static String stockshare = "wmstock.share".toLowerCase();
    public final static String wmstockName = "wmstock.selmetix.com.cn".toLowerCase();

    public final static String kCharCnName = "www.kcharts.cn".toLowerCase();

    public final static String wxPayDomain = "wx.tenpay.com".toLowerCase();

    public final static String huawei = "a.app.qq.com".toLowerCase();

    public final static String gel = "gel.selmetix.com.cn".toLowerCase();

    public final static String huaweiOS = "web-drcn.hispace.dbankcloud.cn".toLowerCase();

    public final static String tHost = "t.selmetix.com.cn".toLowerCase();

    public final static String wfundHost = "wfund.windin.com".toLowerCase();

    public final static String staticHost = "static.windstock.com.cn".toLowerCase();

    public final static String threeCHost = "3c.selmetix.com.cn".toLowerCase();

    public final static String peacallHost = "peacall.selmetix.com.cn".toLowerCase();

    public final static String peacallServerName = "peacallServer".toLowerCase();

    public final static String peacallTestHost = "peacalltest.selmetix.com.cn".toLowerCase();

    public final static String threeCTestHost = "3ctest.selmetix.com.cn".toLowerCase();

    /**
     * Holds the five host and service names from threeCHost through threeCTestHost as one array.
     */
    public final static String[] peacallHosts = new String[]{threeCHost, peacallServerName, peacallHost, peacallTestHost, threeCTestHost};

    public final static String moneyH5Name = "windmoneyh5".toLowerCase();
    public final static String sharewebName = "shareWeb".toLowerCase();
    public final static String faceOCR = "AI.Face.OCR".toLowerCase();

    public final static String smartAD = "SmartAD".toLowerCase();

    public final static String smartADCDN = "SmartADMobileCDN".toLowerCase();

    public final static String btakePhotoRestore = "LikingServer".toLowerCase();

    public ServerList() {
        // 1. 初始化固定地址
        String[] strArr = {skyServerName, skyServerImHost, skyPoolMobileName, skyServerOutseaName, wxHost,speedPoolName, speedServerName,speedL0PoolName,speedL1PoolName,speedL2PoolName};
        // Listing these names in defaultServerNames makes resolveAddress return null for them,
        // instead of the wxHost address, when neither map has an entry.
        Collections.addAll(defaultServerNames, strArr);

        // 2. 从缓存初始化运行时数据
        List<ServerNode> allServerLIst = new ArrayList<>();
        // A failed cache read is swallowed and leaves the empty list, so construction continues
        // with no dynamic addresses rather than failing.
        try {
            allServerLIst = LiteCache.getList("SERVERLIST", ServerNode.class);
        } catch (Exception e) {
        }
        if (allServerLIst != null && allServerLIst.size() > 0) {
            for (int i = 0, size = allServerLIst.size(); i < size; i++) {
                ServerNode serverNode = allServerLIst.get(i);
                if (serverNode != null) {
                    // Cached names are stored exactly as they were saved, without lower-casing
                    // again; saveServerList writes back whatever keys this map holds.
                    serverAddresses.put(serverNode.getA_servername(), serverNode.getB_serveraddress());
                    // loadServerRoutes, called next, overwrites resolvedAddresses for every routed
                    // name, so a route address replaces a cached one there, while serverAddresses
                    // keeps the cached value.
                    resolvedAddresses.put(serverNode.getA_servername(), serverNode.getB_serveraddress());
                }
            }
        }

        // 3. 初始化 resolvedAddresses（固定地址）
        loadServerRoutes();

    }

    /**
     * 将域名/ip:端口 组合变成一个有效的URL
     *
     * @param originUrl ip:port或者domain:port
     * @return 将传过来的url变成一个合法的URL， 在原来的域名/地址之前增加 https:// 或者 http://
     */
    public static String toUrl(String originUrl) {
        String wtsUrl = originUrl;
        if (!originUrl.startsWith("http://") && !originUrl.startsWith("https://")) {
            String protocol = "https://";
            originUrl = originUrl.toLowerCase();
            StringBuilder builder = new StringBuilder();
            // Input containing a dot (a domain or a dotted IPv4 address) takes the first branch;
            // input without a dot is treated as an IPv6 address whose port follows the last colon.
            boolean isDomain = originUrl.contains(".");
            if (isDomain) {  //域名或者 域名:port
                if (originUrl.contains(":")) {
                    String[] splits = originUrl.split(":");
                    if (splits.length == 2) {
                        if ("443".equals(splits[1])) {
                            protocol = "https://";
                            builder.append(protocol);
                            builder.append(splits[0]);
                        } else if ("80".equals(splits[1])) {
                            protocol = "http://";
                            builder.append(protocol);
                            builder.append(splits[0]);
                        } else {
                            builder.append(protocol);
                            builder.append(originUrl);
                        }
                    } else {
                        builder.append(protocol);
                        builder.append(originUrl);
                    }
                } else {
                    builder.append(protocol);
                    builder.append(originUrl);
                }

            } else {
                int index = originUrl.lastIndexOf(":");
                String ip = originUrl.substring(0, index);
                String ipPort = originUrl.substring(index + 1);
                if ("443".equals(ipPort)) {
                    protocol = "https://";
                    builder.append(protocol).append("[").append(ip).append("]:").append(ipPort);
                } else if ("80".equals(ipPort)) {
                    protocol = "http://";
                    builder.append(protocol).append("[").append(ip).append("]:").append(ipPort);
                } else {
                    builder.append(protocol).append("[").append(ip).append("]:").append(ipPort);
                }
            }
            wtsUrl = builder.toString();
        }
        return wtsUrl;
    }


    /**
     * Compares the parsed speed-pool list with the cached speedpool entry, and when they differ,
     * resets the stored "speedpoolindex" preference to 0. It changes neither the address maps nor
     * the cache. If the cache has no speedpool entry, nothing happens.
     */
    public void updateSpeedPool(String ncsAddress) {
        if (TextUtils.isEmpty(ncsAddress)) {
            return;
        }

        String servers = parseServerAddresses(ncsAddress);
        if (TextUtils.isEmpty(servers)) {
            return;
        }

        List<ServerNode> allServerLIst = new ArrayList<>();
        try {
            allServerLIst = LiteCache.getList("SERVERLIST", ServerNode.class);
        } catch (Exception e) {
        }
        if (allServerLIst != null && allServerLIst.size() > 0) {
            for (int i = 0, size = allServerLIst.size(); i < size; i++) {
                ServerNode serverNode = allServerLIst.get(i);
                if (serverNode != null) {
                    if (speedPoolName.equalsIgnoreCase(serverNode.getA_servername())) {
                        if (!servers.equalsIgnoreCase(serverNode.getB_serveraddress())) {
                            PreferenceStore preferenceStore = PreferenceStore.getInstance();
                            preferenceStore.editor.putInt("speedpoolindex", 0);
                            preferenceStore.editor.commit();
                        }
                        // Only the first speedpool entry in the cache is compared; the loop stops
                        // there whether or not the index was reset.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 解析IP和端口，兼容多IP格式 [ip1|ip2]:port
     *
     * @param servers 服务器地址配置
     * @return 以逗号分隔的 ip:port 列表
     */
    public final String parseServerAddresses(String servers) {
        if (TextUtils.isEmpty(servers))
            return null;

        String root_Val = null;

        if (servers.contains(";"))
            servers = servers.replaceAll(";", ",");

        if (servers.contains("]") || servers.contains("|")) {
            //提取端口
            int endIndex = servers.lastIndexOf(":");
            // 8443 is used when no colon follows the last "]", e.g. "[a.example]" gives
            // "a.example:8443". Every bracket group shares the port found after the last "]".
            String port = "8443";
            if (endIndex > servers.lastIndexOf("]")) {
                port = servers.substring(endIndex + 1);
                servers = servers.substring(0, endIndex);
            }

            // Text before the first "[" is dropped, so input that has "|" but no "[" produces no
            // entries and the method returns null.
            String[] strings = servers.split("\\[");
            int lenstr = strings.length;
            if (lenstr > 1) {
                for (int i = 1; i < lenstr; i++) {
                    //提取IP
                    String val = strings[i].substring(0, strings[i].indexOf("]"));
                    String[] val_arr = val.split("\\|");
                    int lenarr = val_arr.length;
                    //结果: nginxip:port或nginxip1:port,nginxip2:port.....
                    for (int k = 0; k < lenarr; k++) {

                        // A dotted entry that already has a colon keeps its own port. An entry
                        // without a dot is taken as IPv6 and always gets the port appended, e.g.
                        // "fe80::1" becomes "fe80::1:9000".
                        if (val_arr[k].contains(".")) {
                            //带域名：
                            //带端口：
                            if (val_arr[k].indexOf(":") >= 0) {
                                //已带端口
                            } else {
                                //拼接端口
                                val_arr[k] = val_arr[k] + ":" + port;
                            }
                        } else {
                            //IPV6  拼接端口
                            val_arr[k] = val_arr[k] + ":" + port;
                        }

                        if (root_Val == null) {
                            root_Val = val_arr[k];
                        } else {
                            //去重
                            if (!("," + root_Val + ",").contains("," + val_arr[k] + ",")) {
                                root_Val = root_Val.concat(",").concat(val_arr[k]);
                            }
                        }
                    }

                }
            }
            return root_Val;
        }

        return servers;
    }


    // 供外部使用的方法
    public String pickRandomAddress(String serverName) {
        // Resolves the lower-cased name without retry, splits the result at commas, picks one
        // entry uniformly at random and returns it through toUrl. It returns null for an empty
        // name or when the split yields no entries. A NullPointerException along the way is
        // printed and also yields null.
        String randomAddress = null;
        if (!TextUtils.isEmpty(serverName)) {
            try {
                String servers = resolveAddress(serverName.toLowerCase(), false);

                if (servers == null) servers = "";
                ArrayList<String> serverList = NumberUtils.split(servers, ",");
                if (serverList.size() > 0) {
                    Random random = new Random();
                    int index = random.nextInt(serverList.size());
                    Object s = serverList.get(index);
                    if (s != null) {
                        randomAddress = toUrl((String) s);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return randomAddress;
    }

    public final String resolveAddress(String serviceName, boolean isRetry) {
        SiteManager siteManager = SiteManager.INSTANCE;
        SkyServerBlock skyServerBlock = siteManager.getCurrentSite();
        if (skyServerBlock != null) {
            skyServerBlock.isIpv6();
        }

        // With isRetry set, the dynamic table is skipped and the lookup starts at the static
        // routes.
        String address = null;
        if (!isRetry) {
            address = serverAddresses.get(serviceName); // 优先使用动态全量地址
        }

        //未获取到地址，说明非动态全量配置
        if (address == null) {
            // This log fires only on a first attempt, once the app is initialized or in a debug
            // build, and only while SkyProcessor is ready.
            if (!isRetry && (AppGlobals.initialized || AppUtils.isAppDebug()) && SkyProcessor.isReady()) {
                LogHelper.e("ServerList", serviceName + "未在ServerList中配置，请及时处理!!!");
            }
            //如果不是动态全量的，看看是不是使用静态配置的
            ServerRoute route = serverRoutes.get(serviceName);
            // The site flag is read on every call, so a site change selects the matching region
            // address without reloading routes, unlike resolvedAddresses, which keeps the flag
            // from load time.
            if (route != null) {
                String currentRegion = siteManager.getSiteFlag();
                String regionAddr = route.regionAddresses.get(currentRegion);
                // A route with an address for the current flag returns that address; otherwise it
                // returns defaultAddress, which may itself be null.
                return (regionAddr != null) ? regionAddr : route.defaultAddress;
            }
        }

        // Reached only when neither map matched. Default names return null here; any other name
        // gets the dynamic wxHost address, which is null if the dynamic table has no wxHost entry.
        if (address == null && !defaultServerNames.contains(serviceName)) {
            if (AppGlobals.initialized || AppUtils.isAppDebug()) {
                LogHelper.e("ServerList", serviceName + "未在ServerList中配置，请及时处理!!!");
            }
            return serverAddresses.get(wxHost);
        }
        return address;
    }

    /**
     * Resolves the same way as pickRandomAddress but returns the raw host:port entry without
     * toUrl, and it cycles through the speed pool in order instead of choosing at random.
     */
    public String pickServer(String serverName) {
        if (TextUtils.isEmpty(serverName)) {
            return null;
        }

        final String normalizedName = serverName.toLowerCase();

        try {
            String servers = resolveAddress(normalizedName, false);
            if (servers == null) {
                servers = "";
            }
            ArrayList<String> serverList = NumberUtils.split(servers, ",");
            if (serverList.size() > 0) {
                Object s = null;

                // 处理极速服务器轮转逻辑
                if (normalizedName.equals(speedPoolName)) {
                    synchronized (ServerList.class) {
                        // Taking the modulus before reading keeps the cursor in range even if the
                        // list shrank since the last call. For example, with 3 entries and
                        // rotationIndex 5 it picks the third entry and leaves the cursor at 3, and
                        // the next call starts at 0. The cursor never exceeds the list size, so it
                        // cannot overflow.
                        rotationIndex = rotationIndex % serverList.size();
                        s = serverList.get(rotationIndex);
                        rotationIndex++;
                    }
                } else {
                    // 普通服务器随机选择
                    Random random = new Random();
                    int index = random.nextInt(serverList.size());
                    s = serverList.get(index);
                }

                if (s != null) {
                    return (String) s; // 返回目标服务器地址
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void loadServerRoutes() {
        Map<String, ServerRoute> addrs = SkyInitApi.config.getServiceMap();
        // A null or empty service map from the init config is filled by AddressLoader; a non-empty
        // map is used as it is.
        if (addrs == null || addrs.isEmpty()) {
            if(addrs == null){
                addrs = new HashMap<>();
            }
            AddressLoader.loadAddresses(addrs);
        }

        Set<String> keySet = addrs.keySet();
        for (String serverName : keySet) {
            // A null name or null route ends the whole load, so entries iterated after it are not
            // stored in either map.
            if (serverName == null) return;
            ServerRoute serverRoute = addrs.get(serverName);
            if (serverRoute == null) return;

            serverRoutes.put(serverName, serverRoute);
            // resolvedAddresses keeps the address for the site flag at load time, or the default
            // address when that flag has no entry.
            String regionAddress = serverRoute.regionAddresses.get(SiteManager.INSTANCE.getSiteFlag());
            resolvedAddresses.put(serverName, regionAddress != null ? regionAddress : serverRoute.defaultAddress);
        }
    }

    //将动态全量地址本地化
    public void saveServerList() {
        // Entries with an empty name or address are skipped. The list is written under
        // "SERVERLIST", the key that the constructor and updateSpeedPool read.
        ArrayList<ServerNode> serverLIst = new ArrayList<>();
        for (Map.Entry<String, String> stringStringEntry : serverAddresses.entrySet()) {
            String servername = stringStringEntry.getKey();
            String serverAddress = stringStringEntry.getValue();
            if (!TextUtils.isEmpty(servername) && !TextUtils.isEmpty(serverAddress)) {
                serverLIst.add(new ServerNode(servername, serverAddress));
            }
        }
        LiteCache.putList("SERVERLIST", serverLIst);
    }

    public void updateServer(String name, String servers) {
        // name must not be null, because toLowerCase is called on it here and for the other
        // branch.
        boolean isSpeedServer = speedPoolName.equals(name.toLowerCase());
        if (isSpeedServer) {
            // The previous speed pool comes from resolveAddress without retry, so with no dynamic
            // entry it is the static route's address, or null when there is none.
            String lastSpeedPool = resolveAddress(speedPoolName, false);
            //解析 servers返回 ip:port格式的数据
            String parsedServers = parseServerAddresses(servers);

            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "speed", "lastSpeedPool=" + lastSpeedPool + ", servers=" + servers);

            //如果这次的地址和上次地址不同，重置极速地址序号
            if (!TextUtils.isEmpty(parsedServers)
                    && !StringUtils.equals(parsedServers, lastSpeedPool)) {
                // The pool and the index are changed only when parsing yields a non-empty list
                // that differs from the previous one. An empty parse or an unchanged list leaves
                // the old pool and its rotation index in place.
                PreferenceStore preferenceStore = PreferenceStore.getInstance();
                preferenceStore.editor.putInt("speedpoolindex", 0);
                preferenceStore.editor.commit();
                serverAddresses.put(speedPoolName, parsedServers);
                resolvedAddresses.put(speedPoolName, parsedServers);
            }
        } else {
            // 其他服务器直接更新地址
            serverAddresses.put(name.toLowerCase(), servers);
            resolvedAddresses.put(name.toLowerCase(), servers);
        }
    }
}
