/*
 * Stand-in backend (not the real service): the HTTP endpoints the app calls, served on 127.0.0.1
 * with the JDK's com.sun.net.httpserver from the same StandInData as the Sky stand-in: site list
 * (pointing at the local Sky port), SOS health check, region, the home tab modules, avatar upload and the command client's
 * /jfire/api/request (trade password check, saved session, common settings, cancellation status, ID-card scan strategy), the eagle log
 * upload, the AI chat's file upload (3c token, cloud folder, upload, document, image parse) and the
 * speech gateway's file transcription (no speech recognition: the "text" of a WAV is the DTMF keys its
 * audio carries, decoded with the Goertzel algorithm). It speaks no WebSocket, so
 * the speech stream endpoint answers 404 and the engine falls back to the file transcription.
 * EasyUp is easyup.EasyUpServer's. Its one port speaks both plain HTTP and HTTPS (a front peeks each
 * connection's first byte and relays a TLS handshake to an HttpsServer with the same routes; the key and
 * self-signed certificate for 127.0.0.1 are made once per process with the JDK's keytool, see keyStore()).
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInHttp {
    public final StandInData data;
    public final int skyPort;
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket front;
    private int port;
    /** The PKCS12 key store of keyStore() and its password. */
    public static final String KEY_PASSWORD = "standin";
    private static String keyStore;

    public StandInHttp(StandInData data, int skyPort) {
        this.data = data;
        this.skyPort = skyPort;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.port = front.getLocalPort();
        Thread accept = new Thread(this::accept, "standin-front");
        accept.setDaemon(true);
        accept.start();
        data.httpBase = "http://127.0.0.1:" + this.port + "/";
        return this.port;
    }

    public void stop() {
        try {
            if (front != null) front.close();
        } catch (IOException ignored) {
        }
        if (server != null) server.stop(0);
        synchronized (this) {
            if (tls != null) tls.stop(0);
        }
    }

    /**
     * The key and self-signed certificate (RSA, 127.0.0.1) that the stand-in's HTTPS serves, made once per
     * process with the JDK's keytool; a start names this file as the trust store.
     */
    public static synchronized String keyStore() throws IOException {
        if (keyStore == null) {
            File file = File.createTempFile("standin-tls", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1", "-validity", "30", "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD).redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            try {
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            keyStore = file.getPath();
        }
        return keyStore;
    }

    /**
     * The HTTPS server (same routes), made at the first TLS connection. Its SSLContext is the default
     * provider's: Conscrypt under Robolectric, whose client side then speaks to its own server side.
     */
    private synchronized int tlsPort() throws Exception {
        if (tls == null) {
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore())) {
                keys.load(in, KEY_PASSWORD.toCharArray());
            }
            javax.net.ssl.KeyManagerFactory factory = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_PASSWORD.toCharArray());
            javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(context));
            tls.createContext("/", this::handle);
            tls.start();
        }
        return tls.getAddress().getPort();
    }

    /** Accepts on the stand-in's port; each connection is relayed on a thread of its own. */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread relay = new Thread(() -> relay(client), "standin-relay");
                relay.setDaemon(true);
                relay.start();
            } catch (Throwable e) {
                if (!front.isClosed()) System.err.println("stand-in front: " + e);
            }
        }
    }

    /**
     * A TLS handshake (first byte 0x16) goes to the HTTPS server, anything else to the HTTP one. Failures end
     * here, logged, so that none reaches the app's uncaught-exception handler.
     */
    private void relay(Socket client) {
        try (Socket from = client) {
            PushbackInputStream in = new PushbackInputStream(from.getInputStream());
            int first = in.read();
            if (first < 0) return;
            in.unread(first);
            try (Socket to = new Socket(InetAddress.getByName("127.0.0.1"), first == 0x16 ? tlsPort() : server.getAddress().getPort())) {
                from.setTcpNoDelay(true);
                to.setTcpNoDelay(true);
                Thread up = new Thread(() -> copy(in, to), "standin-relay-up");
                up.setDaemon(true);
                up.start();
                copy(to.getInputStream(), from);
            }
        } catch (Throwable e) {
            System.err.println("stand-in relay: " + e);
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (Throwable ignored) {
            // the other side closed
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.endsWith("/authsite/querysite/skyServerNode")) {
                json(ex, siteList());
            } else if (path.endsWith("/authsite/querysite/healthCheck")) {
                // The asking site (isp) is healthy unless it is down; the backup is the first other
                // carrier that is up, -1 when none is.
                int isp = JSONObject.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getIntValue("isp");
                boolean healthy = skyPort > 0 && !data.downIsps.contains(isp);
                int backupIsp = -1;
                for (int other : data.serverIsps) {
                    if (other != isp && !data.downIsps.contains(other)) { backupIsp = other; break; }
                }
                JSONObject info = new JSONObject(true);
                info.put("siteHealthStatus", healthy);
                info.put("backupIsp", healthy ? isp : backupIsp);
                info.put("ispID", isp);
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
            } else if (path.endsWith("/wfgft/fundoperation/pageCustom/module/list")) {
                json(ex, pageNavs(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("pageCode")));
            } else if (path.equals("/apk/" + data.latestAppVersion + ".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", data.upgradeApk);
            } else if (path.endsWith("/Guessweb/api/Boot/GetBootCoupon")) {
                json(ex, bootCoupons(query));
            } else if (path.endsWith("/wcommserv/getInternetIP")) {
                // The asking client's address as this server sees it.
                send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/guessweb/api/Boot/GetReceiveUrl")) {
                JSONObject out = new JSONObject();
                out.put("receiveUrl", data.httpBase + "coupon/receive.html");
                json(ex, out);
            } else if (path.endsWith("/wfgft/fundoperation/config/detail")) {
                json(ex, config(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("configCode")));
            } else if (path.endsWith("/jfire/api/request")) {
                json(ex, command(query));
            } else if (path.endsWith("/windmoney/finance/config.json")) {
                json(ex, financeConfig());
            } else if (path.endsWith("/windmoney/contract/contract.html") || path.endsWith("/junitedweb/privacy/index.html")) {
                byte[] page = agreementPage(path.endsWith("contract.html") ? "fund_user_agreement" : String.valueOf(query.get("id")));
                if (page == null) send(ex, 404, "text/plain", "no such agreement".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", page);
            } else if (path.endsWith("/examplefund/minisite/")) {
                send(ex, 200, "text/html; charset=utf-8", fundListPage(null));
            } else if (path.endsWith("/windmoney/commercial/previous/fundtopic/index.html")) {
                byte[] page = fundListPage(query.getOrDefault("subjectCode", ""));
                if (page == null) send(ex, 404, "text/plain", "no such topic".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", page);
            } else if (path.endsWith("/mobwftweb/M/auth.html")) {
                send(ex, 200, "text/html; charset=utf-8", captchaPage());
            } else if (path.endsWith("/jfire/rest/appclient/checkPasswordStrength")) {
                json(ex, passwordStrength(JSONObject.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
            } else if (path.endsWith("/jfire/image/uploadUserImage.do")) {
                json(ex, uploadUserImage(multipart(ex)));
            } else if (path.endsWith("/jfire/image/checkAndUploadImgFile.do")) {
                json(ex, uploadCardImage(multipart(ex)));
            } else if (path.startsWith("/cardimage/")) {
                byte[] image = data.cardImages.get(path.substring("/cardimage/".length()));
                if (image == null) send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", image);
            } else if (path.startsWith("/announcement/")) {
                StandInData.Notice notice = null;
                synchronized (data) {
                    for (StandInData.Notice n : data.notices) if (path.equals("/announcement/" + n.messageId + "." + n.attachmentType)) notice = n;
                }
                if (notice == null) send(ex, 404, "text/plain", "no such announcement".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "pdf".equals(notice.attachmentType) ? "application/pdf" : "text/html; charset=utf-8", StandInServer.announcementPage(notice));
            } else if (path.endsWith("/eaglec/uploadDumpFile")) {
                send(ex, logUpload(ex) ? 200 : 400, "text/plain", new byte[0]);
            } else if (path.endsWith("/wfgft/jfire/rest/user/3c-token")) {
                json(ex, aiToken(ex));
            } else if (path.endsWith("/WindJCloudFileWeb/user/GetConfigUserInfo")) {
                json(ex, cloudUser(ex));
            } else if (path.endsWith("/WindJCloudFileWeb/node/uploadFile")) {
                json(ex, cloudUpload(ex));
            } else if (path.endsWith("/WindJCloudFileWeb/node/createDocument")) {
                json(ex, cloudDocument(ex));
            } else if (path.endsWith("/wfgft/fund-chat/chat/image-parse")) {
                json(ex, imageParse(ex));
            } else if (path.startsWith("/plugin/") && path.endsWith(".zip")) {
                byte[] zip = pluginZip(path.substring("/plugin/".length(), path.length() - ".zip".length()));
                if (zip == null) send(ex, 404, "text/plain", "no such plugin".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/zip", zip);
            } else if (path.endsWith("/wfgft/audio/transcribe")) {
                JSONObject out = new JSONObject();
                out.put("text", dtmfKeys((byte[]) multipart(ex).get("file")[1]));
                json(ex, out);
            } else if (path.startsWith("/admaterial/")) {
                byte[] material = data.adMaterials.get(path.substring("/admaterial/".length()));
                if (material == null) send(ex, 404, "text/plain", "no such material".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", material);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The finance config: the fund site's user agreement and privacy policy, each with its current version. */
    private JSONObject financeConfig() {
        JSONObject out = new JSONObject(true);
        synchronized (data) {
            data.financeConfig.forEach((name, version) -> out.put(name, new JSONObject(Map.of("version", version))));
        }
        return out;
    }

    /**
     * An agreement's page, by finance config name or view id: the fund site's documents (their
     * version in the finance config) or the login's agreements (type 1 privacy policy, 2 disclaimer,
     * 3 user agreement, with their current version); null for none.
     */
    private byte[] agreementPage(String document) {
        String title = null;
        String version = null;
        synchronized (data) {
            for (Map.Entry<String, String> e : data.financeViewIds.entrySet()) if (e.getValue().equals(document)) document = e.getKey();
            if (data.financeConfig.containsKey(document)) {
                title = document.replace('_', ' ');
                version = data.financeConfig.get(document);
            }
            for (Map.Entry<Integer, String[]> a : data.agreements.entrySet()) {
                if (!a.getValue()[0].equals(document)) continue;
                title = new String[]{"", "privacy policy", "disclaimer", "user agreement"}[a.getKey()];
                version = a.getValue()[1];
            }
        }
        if (title == null) return null;
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>Version " + version
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A list of funds (name, code, nav): for no subject code the more-products list of all the funds;
     * else the topic's, the funds of its ranking category, each opening the fund's detail through the
     * page bridge (windshell.gotofunddetailpage); null for an unknown topic.
     */
    private byte[] fundListPage(String subjectCode) {
        StringBuilder rows = new StringBuilder();
        String title;
        synchronized (data) {
            String category = subjectCode == null ? null : data.topics.get(subjectCode);
            if (subjectCode != null && category == null) return null;
            title = subjectCode == null ? "more products" : subjectCode + " " + category;
            for (StandInData.Fund f : data.funds.values()) {
                if (category != null && !f.category.equals(category)) continue;
                String text = f.name + " " + f.windCode + " " + f.nav.toPlainString();
                rows.append("<li>").append(category == null ? text
                        : "<a href=\"javascript:windshell.gotofunddetailpage('" + f.windCode + "')\">" + text + "</a>").append("</li>");
            }
        }
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><ul>" + rows
                + "</ul></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The captcha page: its one tap passes the check, handing the dialog's bridge (wdobject) a token just issued. */
    private byte[] captchaPage() {
        return ("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>captcha</title></head><body>"
                + "<button style=\"width:100%;height:64px\" onclick=\"wdobject.onMachineCheckPass('" + data.issueCaptchaToken()
                + "')\">点击完成验证</button></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Boot coupons: how many coupons the session's user was granted between starttime and endtime (ms). */
    private JSONObject bootCoupons(Map<String, String> query) {
        StandInData.User user = data.userBySession(query.get("sessionid"));
        long from = Long.parseLong(query.get("starttime"));
        long to = Long.parseLong(query.get("endtime"));
        int count = 0;
        for (Map<String, Object> coupon : data.coupons) {
            long granted = ((Number) coupon.get("grantTime")).longValue();
            if (user != null && coupon.get("userId").equals(user.userId) && granted >= from && granted <= to) count++;
        }
        JSONObject out = new JSONObject();
        out.put("retData", count);
        return out;
    }

    /** Per user: the cloud folder's capacity in bytes and in files. */
    public static final long CLOUD_MAX_BYTES = 100L * 1024 * 1024;
    public static final int CLOUD_MAX_FILES = 1000;

    private StandInData.User sessionUser(HttpExchange ex, String header) {
        return data.userBySession(ex.getRequestHeaders().getFirst(header));
    }

    /** AI chat 3c-token: a fresh session of the Sky session's user (Authorization); 401 for none. */
    private JSONObject aiToken(HttpExchange ex) {
        StandInData.User user = sessionUser(ex, "Authorization");
        JSONObject out = new JSONObject(true);
        out.put("resultCode", user == null ? "401" : "200");
        if (user != null) {
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            synchronized (data) {
                data.sessions.put(token, user.userId);
            }
            JSONObject body = new JSONObject(true);
            body.put("windSession:", token); // the key as the app reads it
            out.put("messageBody", body);
        }
        return out;
    }

    private static JSONObject cloudResult(boolean ok, int errorCode, String message, Object body) {
        JSONObject out = new JSONObject(true);
        out.put("result", ok);
        out.put("errorCode", errorCode);
        out.put("errorMessage", message);
        out.put("data", body);
        return out;
    }

    /** The cloud user of wind.sessionid: root folder "root-<userId>", capacity and what is used. */
    private JSONObject cloudUser(HttpExchange ex) {
        StandInData.User user = sessionUser(ex, "wind.sessionid");
        if (user == null) return cloudResult(false, 401, "session not logged in", null);
        long used = 0;
        int count = 0;
        synchronized (data.cloudFiles) {
            for (Map<String, Object> f : data.cloudFiles.values()) {
                if (!f.get("userId").equals(user.userId)) continue;
                used += ((byte[]) f.get("bytes")).length;
                count++;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("internalUserId", user.userId);
        info.put("rootNodeId", "root-" + user.userId);
        info.put("maxCapacity", CLOUD_MAX_BYTES);
        info.put("usedCapacity", used);
        info.put("maxNodeCount", CLOUD_MAX_FILES);
        info.put("usedNodeCount", count);
        info.put("createDate", "");
        info.put("modifyDate", "");
        info.put("isAlreadyInit", 1);
        info.put("userLimitId", 1);
        return cloudResult(true, 0, "", info);
    }

    /** A multipart/form-data body: part name -> {file name or null, bytes}. */
    private static Map<String, Object[]> multipart(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, Object[]> parts = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), new Object[]{file.find() ? file.group(1) : null, content});
        }
        return parts;
    }

    /**
     * The DTMF keys in a 16 kHz mono 16-bit WAV (44-byte header): per 25 ms block the Goertzel power
     * at the four row and four column tones; a key is a block whose strongest row and column tone
     * each hold over a tenth of its energy (a clean pair holds a quarter each), counted once per run.
     */
    static String dtmfKeys(byte[] wav) {
        double[] tones = {697, 770, 852, 941, 1209, 1336, 1477, 1633};
        int n = 400;
        StringBuilder keys = new StringBuilder();
        char last = 0;
        for (int at = 44; at + 2 * n <= wav.length; at += 2 * n) {
            double energy = 0;
            double[] power = new double[8];
            for (int t = 0; t < 8; t++) {
                double coeff = 2 * Math.cos(2 * Math.PI * tones[t] / 16000), s1 = 0, s2 = 0;
                for (int i = 0; i < n; i++) {
                    double x = (short) ((wav[at + 2 * i] & 0xff) | (wav[at + 2 * i + 1] << 8));
                    if (t == 0) energy += x * x;
                    double s = x + coeff * s1 - s2;
                    s2 = s1;
                    s1 = s;
                }
                power[t] = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            }
            int row = 0, col = 4;
            for (int t = 1; t < 4; t++) {
                if (power[t] > power[row]) row = t;
                if (power[t + 4] > power[col]) col = t + 4;
            }
            boolean pair = energy > n * 100.0 && power[row] > 0.1 * n * energy && power[col] > 0.1 * n * energy;
            char key = pair ? "123A456B789C*0#D".charAt(row * 4 + col - 4) : 0;
            if (key != 0 && key != last) keys.append(key);
            last = key;
        }
        return keys.toString();
    }

    /** Upload (multipart: parentFolderId, upFile) into the user's root folder; data is the new file id. */
    private JSONObject cloudUpload(HttpExchange ex) throws IOException {
        StandInData.User user = sessionUser(ex, "wind.sessionid");
        Map<String, Object[]> parts = multipart(ex);
        if (user == null) return cloudResult(false, 401, "session not logged in", null);
        Object[] file = parts.get("upFile");
        if (!("root-" + user.userId).equals(formField(parts, "parentFolderId"))) {
            return cloudResult(false, 2, "no such folder", null);
        }
        if (file == null || file[0] == null) return cloudResult(false, 3, "no file", null);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("userId", user.userId);
        entry.put("parent", "root-" + user.userId);
        entry.put("name", new String(((String) file[0]).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        entry.put("bytes", file[1]);
        entry.put("document", false);
        String id;
        synchronized (data.cloudFiles) {
            id = "F" + (data.cloudFiles.size() + 1);
            data.cloudFiles.put(id, entry);
        }
        return cloudResult(true, 0, "", id);
    }

    /** Files an uploaded file as a document in the folder it went to: its id, link and name. */
    private JSONObject cloudDocument(HttpExchange ex) throws IOException {
        StandInData.User user = sessionUser(ex, "wind.sessionid");
        JSONObject request = JSONObject.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String fileId = request == null ? null : request.getString("fileId");
        JSONObject folder = request == null ? null : request.getJSONObject("parentFolderNodeInfo");
        Map<String, Object> file = fileId == null ? null : data.cloudFiles.get(fileId);
        if (user == null || file == null || !file.get("userId").equals(user.userId)
                || folder == null || !file.get("parent").equals(folder.getString("folderId"))) {
            return cloudResult(false, 4, "no such file in that folder", null);
        }
        file.put("document", true);
        JSONObject info = new JSONObject(true);
        info.put("fileId", fileId);
        info.put("fileLink", data.httpBase + "cloud/" + fileId);
        info.put("fileName", file.get("name"));
        return cloudResult(true, 0, "", info);
    }

    /** AI chat image parse: success when the Sky session's user filed that file with that extension. */
    private JSONObject imageParse(HttpExchange ex) throws IOException {
        StandInData.User user = sessionUser(ex, "Authorization");
        JSONObject request = JSONObject.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> file = request == null ? null : data.cloudFiles.get(request.getString("fileId"));
        boolean ok = user != null && file != null && file.get("userId").equals(user.userId) && Boolean.TRUE.equals(file.get("document"))
                && String.valueOf(file.get("name")).toLowerCase().endsWith("." + String.valueOf(request.getString("fileType")).toLowerCase());
        JSONObject out = new JSONObject(true);
        out.put("resultCode", user == null ? "401" : "200");
        out.put("success", ok);
        return out;
    }

    /**
     * The eagle log upload: the zip is the body; its name, level, account and MD5 (the digest as a
     * signed number, absolute value in base 36; the chunked uploader sends each unit's zip with the
     * digest in hex) come in wind.* headers. A body that matches its MD5 is kept in
     * StandInData.logUploads; one that does not is refused.
     */
    private boolean logUpload(HttpExchange ex) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(body);
        String sent = ex.getRequestHeaders().getFirst("wind.md5");
        String hex = String.format("%032x", new java.math.BigInteger(1, digest));
        if (!new java.math.BigInteger(digest).abs().toString(36).equals(sent) && !hex.equalsIgnoreCase(sent)) return false;
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("level", ex.getRequestHeaders().getFirst("wind.level"));
        upload.put("fileName", ex.getRequestHeaders().getFirst("wind.filename"));
        upload.put("account", ex.getRequestHeaders().getFirst("wind.account"));
        upload.put("body", body);
        data.logUploads.add(upload);
        return true;
    }

    /**
     * A web plugin's package in its plainest working form, laid out as the bundled ones are: the
     * plugin's folder holding index.html that names the plugin and the version this server holds,
     * and config.json with that version; null for an unknown plugin.
     */
    private byte[] pluginZip(String pluginId) throws IOException {
        String version = data.pluginVersions.get(pluginId);
        if (version == null) return null;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(pluginId + "/index.html"));
            zip.write(("<html><body>" + pluginId + " " + version + "</body></html>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new java.util.zip.ZipEntry(pluginId + "/config.json"));
            zip.write(("{\"version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * The reset-password strength check: {password, ticket} gives {result, errorCode, errorMessage};
     * errorCode 0 for at least 8 characters mixing letters and digits, 1 otherwise.
     */
    private JSONObject passwordStrength(JSONObject body) {
        String password = body == null ? "" : String.valueOf(body.getString("password"));
        boolean strong = password.length() >= 8 && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
        JSONObject out = new JSONObject(true);
        out.put("result", true);
        out.put("errorCode", strong ? 0 : 1);
        out.put("errorMessage", strong ? "" : "密码需至少8位并包含字母和数字");
        return out;
    }

    /**
     * The command client (CmdHttpClient): cmdCode, the caller's session id and business, the
     * Base64 JSON of the command's parameters. The reply is a CmdResponseModel: resultCode E0000
     * with the result as JSON text in messageBody, or an error code and message.
     */
    private JSONObject command(Map<String, String> query) {
        String business = query.get("business");
        JSONObject params = business == null || business.isEmpty() ? new JSONObject()
                : JSONObject.parseObject(new String(Base64.getMimeDecoder().decode(business), StandardCharsets.UTF_8));
        StandInData.User user = data.userBySession(query.get("sessionId"));
        String cmd = String.valueOf(query.get("cmdCode"));
        JSONObject out = new JSONObject(true);
        Object visitor;
        try {
            visitor = visitorCommand(cmd, params);
        } catch (IllegalArgumentException refused) {
            out.put("resultCode", "E1001");
            out.put("message", refused.getMessage());
            return out;
        }
        if (visitor != null) {
            out.put("resultCode", "E0000");
            out.put("message", "成功");
            out.put("messageBody", com.alibaba.fastjson.JSON.toJSONString(visitor));
            return out;
        }
        if (user == null) {
            out.put("resultCode", "E00000001");
            out.put("message", "匿名用户不允许请求");
            return out;
        }
        Object body;
        switch (cmd) {
            case "CMD_CHECK_TRADE_PASSWORD":
                if (user.tradePassword.isEmpty() || !user.tradePassword.equals(params.getString("tradePassword"))) {
                    out.put("resultCode", "E1001");
                    out.put("message", "交易密码错误");
                    return out;
                }
                body = "1";
                break;
            case "CMD_SAVE_SESSION": {
                String tokenId = Integer.toHexString(user.userId) + "-" + (user.savedSessions.size() + 1);
                user.savedSessions.add(tokenId);
                JSONObject token = new JSONObject();
                token.put("tokenId", tokenId);
                body = token;
                break;
            }
            case "AD_REQ_AD_QUERY_USER_COMMON_SETTING_BY_TYPE": {
                int type = params.getIntValue("settingType");
                JSONObject setting = new JSONObject();
                setting.put("settingType", type);
                setting.put("settingStatus", user.commonSettings.getOrDefault(type, 0));
                body = setting;
                break;
            }
            case "CMD_CARD_SCAN_STRATEGY": {
                // How pages' ID-card scans run: 0 = the app's own scanner, 1 = with the card OCR SDK.
                JSONObject strategy = new JSONObject();
                strategy.put("strategyType", data.cardScanStrategy);
                body = strategy;
                break;
            }
            case "AD_REQ_AD_QUERY_SELECT_USER_STUTAS": {
                // Account cancellation: 1 while the user's cancellation is in progress, else 0.
                JSONObject status = new JSONObject();
                status.put("stutas", "1".equals(user.accountValues.get("cancelling")) ? 1 : 0);
                body = status;
                break;
            }
            default:
                out.put("resultCode", "E0404");
                out.put("message", "unknown command " + cmd);
                return out;
        }
        out.put("resultCode", "E0000");
        out.put("message", "成功");
        out.put("messageBody", com.alibaba.fastjson.JSON.toJSONString(body));
        return out;
    }

    /**
     * The account commands sent before login (by phone number): the SMS code, the registration
     * check (1 free, 2 registered), registration with the code, the password reset with the code and
     * the recovery that sets a new password and sends it by SMS (kept as the phone's code); and the
     * money-master share lookup an anonymous user makes: the fund whose code the shared link holds
     * (no windCode when it holds none). The body to answer, or null for other commands; a refusal
     * throws IllegalArgumentException with the reason.
     */
    private Object visitorCommand(String cmd, JSONObject params) {
        String phone = params.getString("phone");
        switch (cmd) {
            case "CMD_QUERY_UPGRADE_INFO": {
                // The latest release (asked with or without a login) and where its APK lies on this server.
                JSONObject info = new JSONObject(true);
                info.put("appVersion", data.latestAppVersion);
                info.put("mustUpgrade", data.mustUpgrade);
                info.put("upgradeAddress", data.httpBase + "apk/" + data.latestAppVersion + ".apk");
                info.put("upgradeInfo", data.upgradeNotes);
                return info;
            }
            case "CMD_SEND_VERIFY_CODE":
                data.sendPhoneCode(phone);
                return "";
            case "CMD_CHECK_PHONE_REGISTERED":
                return data.userByPhone(phone) == null ? 1 : 2;
            case "CMD_REGISTER_ACCOUNT": {
                if (!data.checkPhoneCode(phone, params.getString("verifyCode"))) throw new IllegalArgumentException("验证码错误");
                StandInData.User user = data.register(phone, params.getString("password"));
                if (user == null) throw new IllegalArgumentException("该手机号已注册");
                JSONObject crm = new JSONObject(true);
                crm.put("accountId", user.userId);
                crm.put("delay", 0);
                return crm;
            }
            case "CMD_RESET_LOGIN_PASSWORD": {
                StandInData.User user = data.userByPhone(phone);
                if (user == null) throw new IllegalArgumentException("该手机号未注册");
                if (!data.checkPhoneCode(phone, params.getString("verifyCode"))) throw new IllegalArgumentException("验证码错误");
                user.passwordMD5 = StandInData.md5(params.getString("password"));
                return "";
            }
            case "CMD_FIND_LOGIN_PASSWORD": {
                StandInData.User user = data.userByPhone(phone);
                if (user == null) throw new IllegalArgumentException("该手机号未注册");
                data.sendPhoneCode(phone);
                user.passwordMD5 = StandInData.md5(data.phoneCodes.get(phone));
                return "";
            }
            case "CMD_QUERY_ADVISOR_INFO": {
                JSONObject advisor = new JSONObject(true);
                String link = String.valueOf(params.getString("link"));
                for (StandInData.Fund fund : data.funds.values()) {
                    if (!link.contains(fund.windCode)) continue;
                    advisor.put("windCode", fund.windCode);
                    advisor.put("windName", fund.name);
                    break;
                }
                return advisor;
            }
            default:
                return null;
        }
    }

    /** The home tab module of the form's page code: its tabs under messageBody[0].pageNavList. */
    private JSONObject pageNavs(String pageCode) {
        List<Map<String, Object>> navs = new ArrayList<>();
        for (Map<String, Object> tab : data.tabs) {
            if (!tab.get("pageCode").equals(pageCode)) continue;
            Map<String, Object> nav = new LinkedHashMap<>(tab);
            nav.put("navIconUrl", data.httpBase + "icon/" + tab.get("naviCode") + ".png");
            nav.put("navGreyIconUrl", data.httpBase + "icon/" + tab.get("naviCode") + "-grey.png");
            navs.add(nav);
        }
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("pageNavList", navs);
        JSONObject out = new JSONObject(true);
        out.put("resultCode", "200");
        out.put("messageBody", java.util.Collections.singletonList(module));
        out.put("success", true);
        return out;
    }

    /** One app config by its code: messageBody carries its status, or is absent for an unknown code. */
    private JSONObject config(String configCode) {
        JSONObject out = new JSONObject(true);
        out.put("resultCode", "200");
        Integer status = data.configs.get(configCode);
        if (status != null) {
            JSONObject body = new JSONObject(true);
            body.put("configCode", configCode);
            body.put("status", status);
            out.put("messageBody", body);
        }
        out.put("success", true);
        return out;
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

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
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

    /**
     * Avatar upload (multipart: imageType, protrait, sessionId, appId, file): the image waits for
     * review, so messageBody (its address once approved) stays empty; an unknown session fails.
     */
    private JSONObject uploadUserImage(Map<String, Object[]> parts) {
        StandInData.User user = data.userBySession(formField(parts, "sessionId"));
        JSONObject out = new JSONObject(true);
        if (user == null || parts.get("file") == null) {
            out.put("resultCode", "E9999");
            out.put("message", "not logged in");
            return out;
        }
        byte[] image = (byte[]) parts.get("file")[1];
        // The new avatar waits for review (state 0) in place of any earlier one.
        Map<String, Object> review = new LinkedHashMap<>();
        review.put("AccountID", user.userId);
        review.put("HeadPhotoByteStr", Base64.getEncoder().encodeToString(image));
        review.put("ReviewStatus", "0");
        synchronized (data) {
            user.reviews.removeIf(r -> r.containsKey("HeadPhotoByteStr"));
            user.reviews.add(review);
        }
        out.put("resultCode", "E0000");
        out.put("messageBody", null);
        return out;
    }

    /**
     * An ID card side of the session's user ("side" 0 front, 1 back, "value" what the OCR read): the
     * front's number must be the user's certificate number when one is on file; the picture is kept
     * and served under /cardimage/.
     */
    private JSONObject uploadCardImage(Map<String, Object[]> parts) {
        StandInData.User user = data.userBySession(formField(parts, "sessionId"));
        String side = formField(parts, "side");
        String value = formField(parts, "value");
        JSONObject out = new JSONObject(true);
        if (user == null || parts.get("file") == null || value == null || value.isEmpty()) {
            out.put("resultCode", "E9999");
            out.put("message", user == null ? "not logged in" : "nothing recognised");
            return out;
        }
        if ("0".equals(side) && user.certificateNo != null && !user.certificateNo.equalsIgnoreCase(value)) {
            out.put("resultCode", "E0001");
            out.put("message", "not the account's ID number");
            return out;
        }
        String id;
        synchronized (data) {
            id = user.userId + "-" + side + "-" + data.cardImages.size();
            data.cardImages.put(id, (byte[]) parts.get("file")[1]);
        }
        JSONObject message = new JSONObject(true);
        message.put("imgUrl", data.httpBase + "cardimage/" + id);
        message.put("imgId", id);
        out.put("resultCode", "E0000");
        out.put("messageBody", message);
        out.put("returnTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return out;
    }

    /** A text field of a multipart form (as multipart parsed it), or null. */
    private static String formField(Map<String, Object[]> parts, String name) {
        Object[] field = parts.get(name);
        return field == null ? null : new String((byte[]) field[1], StandardCharsets.UTF_8);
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
