package standin.easyup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the EasyUp update server (not the real service): a small HTTP server on 127.0.0.1
 * that keeps its own release list and answers the three calls the app makes:
 * POST /easyup/euApi/checkVersion_v2, GET /easyup/euApi/download (with Range) and
 * POST /easyup/euApi/alterState. Every call must carry header sign = md5("EasyUp@" + body), or
 * md5("EasyUp@" + full URL) for the download; a wrong sign gets 403.
 */
public class EasyUpServer {

    /** One published package of a product. */
    public static class Release {
        public final int id;
        public final int prodId;
        public final String version;
        public final byte[] data;
        public final String remarks;
        public final boolean force;

        public Release(int id, int prodId, String version, byte[] data, String remarks, boolean force) {
            this.id = id;
            this.prodId = prodId;
            this.version = version;
            this.data = data;
            this.remarks = remarks;
            this.force = force;
        }

        public String md5() {
            return md5Hex(data);
        }
    }

    private final HttpServer server;
    private final Map<Integer, Release> releases = new ConcurrentHashMap<>();
    /** Every alterState report received, as the JSON objects sent. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** Range headers of the download calls received, in order. */
    public final List<String> ranges = new CopyOnWriteArrayList<>();

    public EasyUpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/easyup/euApi/checkVersion_v2", this::checkVersion);
        server.createContext("/easyup/euApi/download", this::download);
        server.createContext("/easyup/euApi/alterState", this::alterState);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void publish(Release release) {
        releases.put(release.id, release);
    }

    public void stop() {
        server.stop(0);
    }

    private void checkVersion(HttpExchange exchange) throws IOException {
        String body = readBody(exchange);
        if (!signed(exchange, body)) return;
        try {
            JSONObject request = new JSONObject(body);
            int prodId = request.getInt("prodId");
            String current = request.optString("version", "0");
            JSONArray data = new JSONArray();
            for (Release release : releases.values()) {
                if (release.prodId == prodId && compareVersions(release.version, current) > 0) {
                    JSONObject item = new JSONObject();
                    item.put("id", release.id);
                    item.put("size", release.data.length);
                    item.put("md5", release.md5().toUpperCase());
                    item.put("packageVersion", release.version);
                    item.put("flag", release.force ? "1" : "0");
                    item.put("remarks", release.remarks);
                    item.put("channel", 1);
                    item.put("subVersion", "");
                    item.put("status", "");
                    data.put(item);
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("code", "0000");
            if (data.length() > 0) reply.put("data", data);
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, ("{\"code\":\"9999\",\"msg\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String url = "http://" + host + exchange.getRequestURI().toString();
        if (!signed(exchange, url)) return;
        Release release = null;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("conditionId=")) {
                    try {
                        release = releases.get(Integer.parseInt(pair.substring("conditionId=".length())));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        if (release == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(exchange, 200, release.data);
            return;
        }
        ranges.add(range);
        String[] bounds = range.substring("bytes=".length()).split("-");
        int start = Integer.parseInt(bounds[0]);
        int end = bounds.length > 1 && !bounds[1].isEmpty() ? Integer.parseInt(bounds[1]) : release.data.length - 1;
        end = Math.min(end, release.data.length - 1);
        if (start > end) {
            send(exchange, 416, new byte[0]);
            return;
        }
        byte[] part = new byte[end - start + 1];
        System.arraycopy(release.data, start, part, 0, part.length);
        exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + release.data.length);
        send(exchange, 206, part);
    }

    private void alterState(HttpExchange exchange) throws IOException {
        String body = readBody(exchange);
        if (!signed(exchange, body)) return;
        try {
            JSONObject report = new JSONObject(body);
            String code = releases.containsKey(report.getInt("conditionId")) ? "0000" : "1001";
            if ("0000".equals(code)) reports.add(report);
            send(exchange, 200, new JSONObject().put("code", code).put("msg", "0000".equals(code) ? "ok" : "unknown condition").toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, new byte[0]);
        }
    }

    private boolean signed(HttpExchange exchange, String source) throws IOException {
        String sign = exchange.getRequestHeaders().getFirst("sign");
        if (sign != null && sign.equals(md5Hex(("EasyUp@" + source).getBytes(StandardCharsets.UTF_8)))) {
            return true;
        }
        send(exchange, 403, new byte[0]);
        return false;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Numeric comparison of dot-separated versions; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0, y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
