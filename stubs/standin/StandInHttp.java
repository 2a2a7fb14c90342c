/*
 * Stand-in backend (not the real service): the HTTP endpoints the app calls, served on 127.0.0.1
 * with the JDK's com.sun.net.httpserver from the same StandInData as the Sky stand-in: site list
 * (pointing at the local Sky port), SOS health check, region, EasyUp version check, download (with
 * Range) and state report.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInHttp {
    public final StandInData data;
    public final int skyPort;
    public final List<Map<String, Object>> reportedStates = new ArrayList<>();
    /** The one release EasyUp offers: version and package bytes. */
    public String releaseVersion = "99.0.0";
    public byte[] releasePackage = ("stand-in package " + "0123456789".repeat(50)).getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private int port;

    public StandInHttp(StandInData data, int skyPort) {
        this.data = data;
        this.skyPort = skyPort;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            if (path.endsWith("/authsite/querysite/skyServerNode")) {
                json(ex, siteList());
            } else if (path.endsWith("/authsite/querysite/healthCheck")) {
                JSONObject info = new JSONObject(true);
                info.put("siteHealthStatus", skyPort > 0 ? 1 : 0);
                info.put("backupIsp", 0);
                info.put("ispID", 1);
                info.put("serviceStatuses", new ArrayList<>());
                JSONObject out = new JSONObject(true);
                out.put("retCode", 200);
                out.put("info", info);
                json(ex, out);
            } else if (path.endsWith("/baseweb/api/region")) {
                StandInData.User user = data.userById(parseInt(query.get("accid")));
                JSONObject out = new JSONObject();
                out.put("region", user == null ? 0 : user.region);
                json(ex, out);
            } else if (path.endsWith("/easyup/euApi/checkVersion_v2")) {
                JSONObject request = in.length == 0 ? new JSONObject() : JSON.parseObject(new String(in, StandardCharsets.UTF_8));
                JSONObject out = new JSONObject(true);
                out.put("code", "0000");
                List<Map<String, Object>> list = new ArrayList<>();
                if (compareVersions(releaseVersion, request.getString("version")) > 0) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", "1");
                    item.put("size", releasePackage.length);
                    item.put("md5", md5(releasePackage));
                    item.put("packageVersion", releaseVersion);
                    item.put("flag", "0");
                    item.put("remarks", "stand-in release");
                    item.put("channel", "");
                    item.put("subVersion", "");
                    item.put("status", "1");
                    list.add(item);
                }
                out.put("data", list);
                json(ex, out);
            } else if (path.endsWith("/easyup/euApi/download")) {
                download(ex);
            } else if (path.endsWith("/easyup/euApi/alterState")) {
                reportedStates.add(JSON.parseObject(new String(in, StandardCharsets.UTF_8)));
                JSONObject out = new JSONObject();
                out.put("code", "0000");
                out.put("msg", "ok");
                json(ex, out);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject siteList() {
        List<Map<String, Object>> infos = new ArrayList<>();
        infos.add(serverInfo(skyPort, "sky"));
        infos.add(serverInfo(port, "web"));
        Map<String, Object> site = new LinkedHashMap<>();
        site.put("id", 1);
        site.put("cnName", "本机");
        site.put("enName", "local");
        site.put("isp", 1);
        site.put("enable", true);
        site.put("serverInfos", infos);
        List<Map<String, Object>> sites = new ArrayList<>();
        sites.add(site);
        JSONObject out = new JSONObject(true);
        out.put("retCode", 200);
        out.put("serverInfoList", sites);
        return out;
    }

    private static Map<String, Object> serverInfo(int port, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ip", "127.0.0.1");
        m.put("port", port);
        m.put("ipType", type);
        return m;
    }

    private void download(HttpExchange ex) throws IOException {
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(parseInt(range.substring(6).split("-")[0]), releasePackage.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(releasePackage, from, releasePackage.length);
        if (from > 0) {
            ex.getResponseHeaders().add("Content-Range",
                    "bytes " + from + "-" + (releasePackage.length - 1) + "/" + releasePackage.length);
        }
        send(ex, from > 0 ? 206 : 200, "application/octet-stream", part);
    }

    /** Positive when a is newer than b, by dotted numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? parseInt(x[i]) : 0) - (i < y.length ? parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
