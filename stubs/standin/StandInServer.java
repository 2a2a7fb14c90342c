/*
 * Stand-in backend (not the real service): a small local Sky server for runs and tests. It
 * listens on 127.0.0.1 on the port it is given (0 = any free port), frames with the client's own
 * codec (HeaderDecoder, FrameEncoder, MessageHeader, SkyHeader, SkyPacketWithHeader, DesUtils) and
 * answers each command by computing from StandInData. StandInHttp serves the HTTP endpoints.
 * Start: java standin.StandInServer [skyPort (9443, as res/xml/skyserver.xml lists)] [httpPort]
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmetix.sky.api.data.MessageHeader;
import com.selmetix.sky.api.data.SkyHeader;
import com.selmetix.sky.api.data.SkyRequestMessage;
import com.selmetix.sky.utils.DesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.InflaterInputStream;
import java.io.ByteArrayInputStream;

import base.lib.sky.protocol.stream.PacketStream;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import net.renvatec.model.util.SkySerialUtil;
import net.renvatec.netaddress.SkyServerInfo;
import sky.client.handler.FrameEncoder;
import sky.client.handler.HeaderDecoder;
import sky.client.protocol.SkyPacketWithHeader;

public class StandInServer {
    public static final int HEARTBEAT = 0xA000A1;
    public static final int SESSION_LOGIN = 0xA00001;
    public static final int ALGORITHM_NEGO = 0xA00002;
    public static final int PUBLISH = 0xA00012;
    public static final int SUBSCRIBE = 0xA00015;
    /** Kick-out type sent when the account logs in on another connection. */
    public static final int KICKED_ELSEWHERE = 1;
    /** Replies larger than this go zipped. */
    public static final int ZIP_ABOVE = 4096;

    public final StandInData data;
    public final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private EventLoopGroup group;
    private Channel serverChannel;
    private int socketHandles = 100;

    /** One client connection. */
    public class Session {
        public final Channel channel;
        public final int socketHandle;
        public DesUtils des;
        public byte encode;
        public StandInData.User user;
        /** The session id this connection logged in with. */
        public String sessionId;
        public final List<byte[]> subscriptions = new ArrayList<>();
        /** The client's subscription id for the "kickout" key, or -1. */
        public int kickOutId = -1;

        Session(Channel channel, int socketHandle) {
            this.channel = channel;
            this.socketHandle = socketHandle;
        }
    }

    public StandInServer(StandInData data) {
        this.data = data;
    }

    /** Binds 127.0.0.1:port and answers the bound port. */
    public int start(int port) throws InterruptedException {
        group = new NioEventLoopGroup(1);
        ServerBootstrap bootstrap = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        Session session = new Session(ch, ++socketHandles);
                        ch.pipeline().addLast(new FrameEncoder());
                        ch.pipeline().addLast(new HeaderDecoder(10485760));
                        ch.pipeline().addLast(new FrameHandler(session));
                    }
                });
        serverChannel = bootstrap.bind("127.0.0.1", port).sync().channel();
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public void stop() {
        dropConnections();
        if (serverChannel != null) serverChannel.close().syncUninterruptibly();
        if (group != null) group.shutdownGracefully(0, 0, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Closes every client socket, as a server restart would. */
    public void dropConnections() {
        for (Session s : sessions) s.channel.close().syncUninterruptibly();
        sessions.clear();
    }

    /** Pushes a publish 10/18 (short subscribeId + data) to every subscribed connection. */
    public int publish(short subscribeId, byte[] payload) throws IOException {
        PacketStream body = new PacketStream();
        body.writeShort(subscribeId);
        body.writeBytes(payload);
        int sent = 0;
        for (Session s : sessions) {
            if (!s.subscriptions.isEmpty()) {
                send(s, PUBLISH, 0, body.toByteArray(), false);
                sent++;
            }
        }
        return sent;
    }

    /**
     * Notes the client's "kickout" subscription from a complex subscribe body: u16 count, then per
     * subscription short id, byte subProtocol, u16 changes, per change byte op (1 add, 0 remove),
     * u16 key length, key.
     */
    private static void readKickOut(Session session, PacketStream in) throws Exception {
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            short id = in.readShort();
            in.readByte();
            for (int c = in.readUnsignedShort(); c > 0; c--) {
                byte op = in.readByte();
                String key = new String(in.readBytes(in.readUnsignedShort()), StandardCharsets.UTF_8);
                if ("kickout".equals(key)) session.kickOutId = op == 1 ? id : -1;
            }
        }
    }

    /**
     * A session logged in: every other connection of the same user on another login gets its kick-out publish (a
     * second channel of the same login, such as the IM channel, is no login elsewhere).
     */
    private void kickOthers(Session current) throws IOException {
        for (Session s : sessions) {
            if (s == current || s.user == null || s.user.userId != current.user.userId || s.kickOutId < 0
                    || current.sessionId.equals(s.sessionId)) continue;
            PacketStream body = new PacketStream();
            body.writeShort(s.kickOutId);
            body.writeInt(KICKED_ELSEWHERE);
            body.writeInt(0);
            send(s, PUBLISH, 0, body.toByteArray(), false);
        }
    }

    private final class FrameHandler extends SimpleChannelInboundHandler<byte[]> {
        private final Session session;

        FrameHandler(Session session) {
            this.session = session;
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            sessions.add(session);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            sessions.remove(session);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, byte[] frame) throws Exception {
            MessageHeader header = new MessageHeader();
            SkyHeader skyHeader = new SkyHeader();
            header.unSerialize(frame, 0);
            skyHeader.unSerialize(frame, MessageHeader.SIZE);
            int offset = MessageHeader.SIZE + SkyHeader.SIZE;
            byte[] body = new byte[frame.length - offset];
            System.arraycopy(frame, offset, body, 0, body.length);
            boolean encrypted = (header.algorithmCode & 0xF0) != 0;
            if (encrypted) body = session.des.decrypt(body);
            if (header.compressId > 0) body = inflate(body);
            if (header.rawLength < body.length) {
                byte[] exact = new byte[header.rawLength];
                System.arraycopy(body, 0, exact, 0, exact.length);
                body = exact;
            }
            byte[] reply = answer(session, header.command, new PacketStream(body));
            if (reply != null) send(session, header.command, skyHeader.serialNum, reply, encrypted);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private static byte[] inflate(byte[] zipped) throws IOException {
        InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(zipped));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Sends a reply echoing command and serial; large bodies zipped, DES when asked. */
    public void send(Session session, int command, int serial, byte[] body, boolean encrypt) {
        SkyRequestMessage message = new SkyRequestMessage(command, command & 0xFFFFF, body, null);
        if (body.length > ZIP_ABOVE) message.compressId = 1;
        message.doMakeRequest();
        message.getSkyHeader().setSerialNum(serial);
        message.getSkyHeader().setSourceSocketHandle(session.socketHandle);
        SkyPacketWithHeader packet = new SkyPacketWithHeader(message);
        packet.setEncryption(encrypt, session.des, session.encode);
        packet.serialize();
        session.channel.writeAndFlush(packet);
    }

    /** The reply body for one request, or null for none. */
    public byte[] answer(Session session, int command, PacketStream in) throws Exception {
        PacketStream out = new PacketStream();
        int appClass = command >>> 20;
        int commandId = command & 0xFFFFF;
        if (command == HEARTBEAT) {
            return new byte[0];
        } else if (command == ALGORITHM_NEGO) {
            int count = 4;
            int index = random.nextInt(count);
            session.encode = (byte) (index << 1);
            out.writeByte(session.encode);
            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                byte[] key = new byte[8];
                random.nextBytes(key);
                if (i == index) session.des = new DesUtils(key);
                out.writeShort(key.length);
                out.writeBytes(key);
            }
        } else if (command == SESSION_LOGIN) {
            session.sessionId = in.readString();
            StandInData.User user = data.userBySession(session.sessionId);
            session.user = user;
            if (user != null) kickOthers(session);
            out.writeInt(user == null ? 1 : 0);
            out.writeInt(user == null ? 0 : user.userId);
            out.writeInt(session.socketHandle);
        } else if (command == SUBSCRIBE) {
            byte[] subscribeBody = in.readBytes(in.available());
            session.subscriptions.add(subscribeBody);
            readKickOut(session, new PacketStream(subscribeBody));
            out.writeInt(0);
        } else if (appClass == 1003 && (commandId == 221 || commandId == 202)) {
            StandInData.User user = data.userBySession(in.readString());
            out.writeInt(user == null ? 1 : 0);
        } else if (appClass == 1005 && (commandId == 604 || commandId == 626)) {
            in.readByte();
            String loginName = in.readString();
            String passwordMD5 = in.readString();
            String sessionId = data.login(loginName, passwordMD5);
            // The device the login comes from (diskID, after login mode, ISP, terminal type and version).
            String deviceId = "";
            if (commandId == 604) {
                in.readInt();
                in.readInt();
                in.readString();
                in.readString();
                deviceId = in.readString();
            }
            StandInData.User user = data.userBySession(sessionId);
            if (user != null && user.checksDevice && user.loginName.equals(loginName) && !user.verifiedDevices.contains(deviceId)) {
                // A password login from a device the user has not verified: 100008, with the account's
                // auth data and a request token for the device check 2909/18078 instead of a session.
                String token = Long.toHexString(random.nextLong());
                synchronized (data) {
                    data.sessions.remove(sessionId);
                    data.deviceChecks.put(token, new String[]{String.valueOf(user.userId), deviceId});
                }
                JSONObject auth = JSON.parseObject(authDataJson(user, ""));
                auth.put("otherInfo", "RequestToken:" + token);
                out.writeInt(100008);
                out.writeString("new device");
                out.writeString(auth.toJSONString());
                return out.toByteArray();
            }
            out.writeInt(sessionId == null ? -2 : 0);
            out.writeString(sessionId == null ? "wrong login name or password" : "");
            out.writeString(sessionId == null ? "" : authDataJson(user, sessionId));
        } else if (appClass == 1005 && commandId == 636) {
            StandInData.User user = data.userBySession(in.readString());
            out.writeInt(user == null ? 1 : 0);
            out.writeString(user == null ? "" : JSON.parseObject(authDataJson(user, "")).getString("ServerNodes"));
        } else if (appClass == 1005 && commandId == 606) {
            java.util.Set<Integer> isps = new java.util.HashSet<>();
            for (int i = in.readUnsignedShort(); i > 0; i--) isps.add(in.readInt());
            in.readString();
            List<SkyServerInfo> servers = new ArrayList<>();
            InetSocketAddress address = (InetSocketAddress) serverChannel.localAddress();
            for (int isp : data.serverIsps) {
                if (!isps.contains(isp)) continue;
                SkyServerInfo info = new SkyServerInfo();
                info.ServerAddress = address.getHostString();
                info.ServerPort = String.valueOf(address.getPort());
                info.ISP = isp;
                servers.add(info);
            }
            SkySerialUtil.writeStreamData(out, java.util.Collections.singletonList(servers), 0);
        } else if (appClass == 1005 && commandId == 625) {
            StandInData.User user = data.userById(in.readInt());
            out.writeInt(user == null ? 0 : 4);
            if (user != null) out.writeInt(user.region);
        } else if (appClass == 2909 && commandId == 8352) {
            StandInData.User user = data.userById(in.readInt());
            int n = in.readUnsignedShort();
            out.writeInt(user == null ? 0 : 1);
            out.writeShort(n);
            for (int i = 0; i < n; i++) {
                String key = in.readString();
                out.writeString(key);
                out.writeString(user == null ? "" : user.accountValues.getOrDefault(key, ""));
            }
        } else if (appClass == 1807 && commandId == 2105) {
            if (session.user != null) session.user.pushRegistrations++;
            out.writeInt(session.user == null ? 0 : session.user.userId);
        } else if (appClass == 1851 && commandId == 9626) {
            pluginList(in, out);
        } else if (appClass == 2909 && commandId == 29267) {
            // A/B tests (str[] names, str extra): short retCode, str retMsg, then per name whether
            // the user is in it.
            int n = in.readUnsignedShort();
            List<Boolean> inTests = new ArrayList<>();
            for (int i = 0; i < n; i++) inTests.add(data.abTests.getOrDefault(in.readString(), false));
            in.readString();
            out.writeShort(0);
            out.writeString("");
            out.writeShort(n);
            for (boolean b : inTests) out.out.write(b ? 1 : 0);
        } else if (appClass == 3601 && commandId == 1) {
            dataPlatform(session, in, out);
        } else if (appClass == 2909 && commandId == 19562) {
            dataSecurity(session, in, out);
        } else if (appClass == 2909 && commandId == 8313) {
            accountExists(in, out);
        } else if (appClass == 2909 && (commandId == 8315 || commandId == 8316)) {
            resetPassword(commandId, in, out);
        } else if (appClass == 2909 && (commandId == 18069 || commandId == 19565 || commandId == 19566)) {
            agreements(commandId, in, out);
        } else if (appClass == 2909 && commandId == 28236) {
            // SMS/e-mail code (str code type, int length, int send type, str send-to, ...): the
            // SMS gateway records a code for the account with that phone; 1 sent, 0 no such phone.
            in.readString();
            in.readInt();
            in.readInt();
            StandInData.User user = null;
            String sendTo = in.readString();
            for (StandInData.User u : data.usersByName.values()) if (u.phone.equals(sendTo)) user = u;
            if (user != null) data.sendSmsCode(user);
            out.writeShort(user == null ? 0 : 1);
        } else if (appClass == 2909 && commandId == 18078) {
            verifyNewDevice(in, out);
        } else if (appClass == 1703 && commandId == 9059) {
            reviewStatus(in, out);
        } else if (appClass == 1703 && commandId == 9081) {
            crmTradeInfo(in, out);
        } else if (appClass == 1703 && commandId == 9066) {
            modifyPassword(session, in, out);
        } else if (appClass == 1010 && commandId == 850) {
            out.writeShort(userActions(session, in));
        } else if (appClass == 1854 && commandId == 5304) {
            out.writeString(sns(session, in.readString()));
        } else if (appClass == 1854) {
            out.writeString(trade(session, in.readString()));
        } else if (appClass == 1301 && commandId == 3001) {
            byte[] table = report(in.readString());
            if (table == null) return null;
            // BaseWMMSkyListData under serial code 10: the byte list (int length), then the result.
            out.writeInt(table.length);
            out.out.write(table);
            out.out.write(0);
        } else if (appClass == 1106 && commandId == 3101) {
            SkySerialUtil.writeStreamData(out, java.util.Collections.singletonList(categories(readCodes(in))), 0);
        } else if (appClass == 1106 && (commandId == 3102 || commandId == 3103)) {
            List<List<String>> rows = new ArrayList<>();
            for (String code : readCodes(in)) {
                StandInData.Security s = data.securities.get(code);
                if (s != null) rows.add(java.util.Arrays.asList(s.windCode, commandId == 3102 ? s.debtType : s.creditDebtType));
            }
            out.writeHugeString(JSON.toJSONString(rows));
        } else if (appClass == 1853 && commandId == 5202) {
            String code = in.readString();
            out.writeString(jsonCommand(code, JSON.parseObject(in.readString())));
        } else {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Plugin list 1851/9626: for each plugin asked about, the version this server holds, whether
     * it is newer than the one the client has (updateFlag 1) and where its zip downloads.
     */
    private void pluginList(PacketStream in, PacketStream out) throws Exception {
        // The request as the client's codec writes it: plugin keys and their versions (u16 count,
        // strings each), then client type, soft type and version.
        String[] keys = new String[in.readUnsignedShort()];
        for (int i = 0; i < keys.length; i++) keys[i] = in.readString();
        String[] versions = new String[in.readUnsignedShort()];
        for (int i = 0; i < versions.length; i++) versions[i] = in.readString();
        net.ixtero.model.PluginListRsponse response = new net.ixtero.model.PluginListRsponse();
        response.versionInfoList = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            String held = data.pluginVersions.get(keys[i]);
            if (held == null) continue;
            String asked = i < versions.length ? versions[i] : "";
            net.ixtero.model.PluginVersionInfo info = new net.ixtero.model.PluginVersionInfo();
            info.pluginId = keys[i];
            info.pluginVersion = held;
            info.updateFlag = StandInData.compareVersions(held, asked) > 0 ? 1 : 0;
            info.url = data.httpBase + "plugin/" + keys[i] + ".zip";
            response.versionInfoList.add(info);
        }
        SkySerialUtil.writeStreamData(out, java.util.Collections.singletonList(response), 0);
    }

    /**
     * User actions 1010/850: u16 count, per record byte 0xff, long time (yyMMddHHmmss), str action,
     * str terminal type, u16 parameter count, per parameter byte 0xff, str name, str value. Each
     * record is kept in StandInData.userActions; the reply is the number taken.
     */
    private int userActions(Session session, PacketStream in) throws Exception {
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            in.readByte();
            Map<String, Object> action = new LinkedHashMap<>();
            action.put("userId", session.user == null ? 0 : session.user.userId);
            action.put("time", in.readLong());
            action.put("action", in.readString());
            action.put("terminalType", in.readString());
            Map<String, String> params = new LinkedHashMap<>();
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                in.readByte();
                params.put(in.readString(), in.readString());
            }
            action.put("params", params);
            data.userActions.add(action);
        }
        return count;
    }

    /**
     * Data-security check 2909/19562 (long accountID, str sessionID, str extra JSON with the
     * module): retCode 1 and the user's state for that module; retCode 0 for an unknown session.
     */
    private void dataSecurity(Session session, PacketStream in, PacketStream out) throws Exception {
        in.readLong();
        StandInData.User user = data.userBySession(in.readString());
        JSONObject extra = JSON.parseObject(in.readString());
        String module = extra == null ? "" : String.valueOf(extra.getString("module"));
        if (user == null) {
            out.writeShort(0);
            out.writeString("session not logged in");
            out.writeString("");
            return;
        }
        int status = user.moduleGrants.getOrDefault(module, 0);
        JSONObject detail = new JSONObject(true);
        detail.put("Region", user.region);
        detail.put("IsAllowed", status == 3);
        detail.put("SceneType", 1);
        detail.put("ApplyStatus", status);
        detail.put("Desc", status == 3 ? "" : "module " + module + " not granted");
        out.writeShort(1);
        out.writeString("");
        out.writeString(detail.toJSONString());
    }

    /**
     * Account check 2909/8313 (str identity code: phone or login name, str terminal type): code 0
     * with the account's id, phone and a fresh reset ticket; code 2 when no account has it.
     */
    private void accountExists(PacketStream in, PacketStream out) throws Exception {
        String identity = in.readString();
        com.selmetix.sky.loginhelper.data.AccountExistResponse response = new com.selmetix.sky.loginhelper.data.AccountExistResponse();
        response.code = 2;
        response.tickets = new ArrayList<>();
        for (StandInData.User user : data.usersByName.values()) {
            if (!identity.equals(user.phone) && !identity.equals(user.loginName)) continue;
            response.code = 0;
            response.accountId = user.userId;
            response.mobile = user.phone;
            response.email = "";
            response.tickets.add(Long.toHexString(random.nextLong()));
        }
        SkySerialUtil.writeStreamData(out, java.util.Collections.singletonList(response), 0);
    }

    /**
     * New-device check 2909/18078 (long account id, str phone, str SMS code, str request token, str
     * extra): retCode 1 when the token is the account's pending check and the code is the one last
     * sent to its phone; the login's device is then verified. retCode 0 otherwise.
     */
    private void verifyNewDevice(PacketStream in, PacketStream out) throws Exception {
        StandInData.User user = data.userById((int) in.readLong());
        in.readString();
        String code = in.readString();
        String token = in.readString();
        com.selmetix.sky.loginhelper.data.MobileVerifyModel model = new com.selmetix.sky.loginhelper.data.MobileVerifyModel();
        synchronized (data) {
            String[] check = data.deviceChecks.get(token);
            boolean ok = user != null && check != null && check[0].equals(String.valueOf(user.userId)) && data.checkSmsCode(user, code);
            if (ok) user.verifiedDevices.add(data.deviceChecks.remove(token)[1]);
            model.retCode = (short) (ok ? 1 : 0);
            model.retMsg = ok ? "" : "验证码错误";
            model.data = "";
        }
        SkySerialUtil.writeStreamData(out, java.util.Collections.singletonList(model), 0);
    }

    /**
     * Login-password reset. 8315 (long account id, str code, int verify type): code 0 with a fresh
     * reset ticket for the code last sent to the account, 1 for a wrong code. 8316 (long account id,
     * str ticket, str new password digest, Base64 or hex): code 0 when the ticket is the account's
     * (used once), 1 otherwise.
     */
    private void resetPassword(int commandId, PacketStream in, PacketStream out) throws Exception {
        StandInData.User user = data.userById((int) in.readLong());
        String text = in.readString();
        Object response;
        synchronized (data) {
            if (commandId == 8315) {
                com.selmetix.sky.loginhelper.data.CheckVerifyCodeResponse check = new com.selmetix.sky.loginhelper.data.CheckVerifyCodeResponse();
                check.code = user != null && data.checkSmsCode(user, text) ? 0 : 1;
                check.pwdTicket = check.code == 0 ? Long.toHexString(random.nextLong()) : "";
                check.skyTicket = "";
                check.message = check.code == 0 ? "" : "验证码错误";
                if (check.code == 0) data.resetTickets.put(user.userId, check.pwdTicket);
                response = check;
            } else {
                String password = in.readString();
                com.selmetix.sky.loginhelper.data.BaseResponse reset = new com.selmetix.sky.loginhelper.data.BaseResponse();
                reset.code = user != null && text.equals(data.resetTickets.get(user.userId)) ? 0 : 1;
                reset.message = reset.code == 0 ? "" : "重置票据无效";
                if (reset.code == 0) {
                    data.resetTickets.remove(user.userId);
                    user.passwordMD5 = password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase()
                            : String.format("%032x", new java.math.BigInteger(1, java.util.Base64.getDecoder().decode(password)));
                }
                response = reset;
            }
        }
        SkySerialUtil.writeStreamData(out, java.util.Collections.singletonList(response), 0);
    }

    /**
     * Agreements (int account id, str user type, int agreement type, str platform, str version, str
     * extra), answered as retCode 1, retMsg, retData: 18069 the current versions as [{Type, ViewID,
     * Version}]; 19565 keeps the user's consent to that type's version, 19566 drops it (retCode 0
     * for an unknown account).
     */
    private void agreements(int commandId, PacketStream in, PacketStream out) throws Exception {
        StandInData.User user = data.userById(in.readInt());
        in.readString();
        int type = in.readInt();
        in.readString();
        String version = in.readString();
        com.selmetix.login.agreement.PrivacyResponse response = new com.selmetix.login.agreement.PrivacyResponse();
        response.setRetCode((short) (commandId == 18069 || user != null ? 1 : 0));
        synchronized (data) {
            if (commandId == 18069) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<Integer, String[]> a : data.agreements.entrySet()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Type", a.getKey());
                    m.put("ViewID", a.getValue()[0]);
                    m.put("Version", a.getValue()[1]);
                    list.add(m);
                }
                response.setRetData(JSON.toJSONString(list));
            } else if (user != null && commandId == 19565) {
                user.agreedVersions.put(type, version);
            } else if (user != null) {
                user.agreedVersions.remove(type);
            }
        }
        response.setRetMsg(response.getRetCode() == 1 ? "" : "no such account");
        SkySerialUtil.writeStreamData(out, java.util.Collections.singletonList(response), 0);
    }

    /**
     * Review state 1703/9059 (str command "0047", str JSON {AccountID, ReviewStatus, PageNumber,
     * PageSize}): returnCode 1 with that page of the account's reviews in that state under outMsg;
     * 0 for an unknown account or command.
     */
    private void reviewStatus(PacketStream in, PacketStream out) throws Exception {
        String command = in.readString();
        JSONObject input = JSON.parseObject(in.readString());
        StandInData.User user = "0047".equals(command) && input != null ? data.userById(input.getIntValue("AccountID")) : null;
        JSONObject reply = new JSONObject(true);
        reply.put("returnCode", user == null ? 0 : 1);
        if (user != null) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> review : user.reviews) {
                if (String.valueOf(input.getIntValue("ReviewStatus")).equals(review.get("ReviewStatus"))) list.add(review);
            }
            int size = Math.max(1, input.getIntValue("PageSize"));
            int from = Math.min(list.size(), (Math.max(1, input.getIntValue("PageNumber")) - 1) * size);
            JSONObject page = new JSONObject(true);
            page.put("AccountReviewList", list.subList(from, Math.min(from + size, list.size())));
            reply.put("outMsg", page.toJSONString());
        }
        out.writeHugeString(reply.toJSONString());
    }

    /**
     * CRM trade info 1703/9081 (int account id): retValue 0 with the user's trade account (real
     * name, certificate number, whether a trade password is set); retValue 1 for an unknown account.
     */
    private void crmTradeInfo(PacketStream in, PacketStream out) throws Exception {
        StandInData.User user = data.userById(in.readInt());
        wind.deposit.bussiness.interconnect.login.manage.response.TradeInfoResponse response =
                new wind.deposit.bussiness.interconnect.login.manage.response.TradeInfoResponse();
        response.setRetValue(user == null ? 1 : 0);
        response.setOutMsg("");
        wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount account = new wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount();
        account.realName = user == null ? "" : user.name;
        account.certificateNumber = user == null || user.certificateNo == null ? "" : user.certificateNo;
        account.token = "";
        account.tokenSecret = "";
        account.IsSetTradePass = user == null || user.tradePassword.isEmpty() ? 0 : 1;
        response.setTradeAccount(account);
        SkySerialUtil.writeStreamData(out, java.util.Collections.singletonList(response), 0);
    }

    /**
     * Login-password change 1703/9066 (str login name, str old, str new, str confirmation): retValue 0
     * when the session's user gave the right old password and matching new ones, else 1 with the reason.
     */
    private void modifyPassword(Session session, PacketStream in, PacketStream out) throws Exception {
        String loginName = in.readString();
        String old = in.readString();
        String password = in.readString();
        String confirm = in.readString();
        StandInData.User user = session.user;
        wind.deposit.common.model.ResponseParam response = new wind.deposit.common.model.ResponseParam();
        String refusal = user == null || !user.loginName.equals(loginName) ? "not logged in"
                : !user.passwordMD5.equals(StandInData.md5(old)) ? "原密码错误"
                : !password.equals(confirm) ? "两次输入的新密码不一致" : null;
        if (refusal == null) {
            synchronized (data) {
                user.passwordMD5 = StandInData.md5(password);
            }
        }
        response.setRetValue(refusal == null ? 0 : 1);
        response.setOutMsg(refusal == null ? "" : refusal);
        SkySerialUtil.writeStreamData(out, java.util.Collections.singletonList(response), 0);
    }

    private String authDataJson(StandInData.User user, String sessionId) {
        JSONObject auth = new JSONObject(true);
        auth.put("UserID", user.userId);
        auth.put("AccountID", user.userId);
        auth.put("UserName", user.name);
        auth.put("loginName", user.loginName);
        auth.put("UserPhone", user.phone);
        auth.put("sessionId", sessionId);
        // The login's date and time by the server's clock, which the app keeps as the user's last login time.
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        auth.put("date", now.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd")));
        auth.put("time", now.format(java.time.format.DateTimeFormatter.ofPattern("HHmmss")));
        List<Map<String, Object>> nodes = new ArrayList<>();
        Map<String, Object> node = new LinkedHashMap<>();
        InetSocketAddress address = (InetSocketAddress) serverChannel.localAddress();
        node.put("name", "SkyPool.mobile");
        node.put("address", address.getHostString());
        node.put("port", address.getPort());
        nodes.add(node);
        // The IM host is this server under its host name: the IM plugin opens a channel of its own to it (an IM
        // host at the Sky session's own address would share the session's channel).
        Map<String, Object> im = new LinkedHashMap<>(node);
        im.put("name", "skyserver.im");
        im.put("address", "localhost");
        nodes.add(im);
        if (!data.httpBase.isEmpty()) {
            // The gateway (home tabs, web sessions) is this stand-in's HTTP part.
            Map<String, Object> gateway = new LinkedHashMap<>();
            gateway.put("name", "FundGateway");
            gateway.put("address", data.httpBase.substring(0, data.httpBase.length() - 1));
            gateway.put("port", 0);
            nodes.add(gateway);
            // The main web host (common services such as getInternetIP) is the same HTTP part.
            Map<String, Object> web = new LinkedHashMap<>(gateway);
            web.put("name", "wx.selmetix.com.cn");
            nodes.add(web);
        }
        auth.put("ServerNodes", nodes);
        return auth.toJSONString();
    }

    /**
     * Forum (SNS) JSON 1854/5304: {cmdCode, sessionId, additionalInfo: {header, body}} -> an
     * SnsOutputParam whose messageBody is {cmdCode, opRt, retMessage, jsonStr}. Codes: 0001004 time,
     * 1001012 portrait, 1001013 the user's posts, 1002003 send, 1002005 delete, 1002006 detail,
     * 1002007 comments (20 a page), 1002009 reply, 1003002 messages (others' comments on the user's
     * posts and replies to the user's comments, newest first). A new post is answered with status 0
     * (accepted) and listed with status 1.
     */
    private String sns(Session session, String json) {
        JSONObject request = JSON.parseObject(json);
        JSONObject info = JSON.parseObject(request.getString("additionalInfo"));
        JSONObject body = info == null || info.getJSONObject("body") == null ? new JSONObject() : info.getJSONObject("body");
        StandInData.User user = data.userBySession(request.getString("sessionId"));
        if (user == null) user = session.user;
        String cmd = request.getString("cmdCode");
        Object result = null;
        String error = null;
        synchronized (data) {
            if ("0001004".equals(cmd)) {
                result = java.util.Collections.singletonMap("hostTime", System.currentTimeMillis());
            } else if (user == null) {
                error = "not logged in";
            } else if ("1001012".equals(cmd)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("HEAD_PHOTO_PATH", "");
                m.put("NICK_NAME", user.name);
                result = m;
            } else if ("1001013".equals(cmd)) {
                int lastPostId = body.getIntValue("lastPostId");
                List<Object> list = new ArrayList<>();
                for (StandInData.Post p : data.posts) {
                    if (p.userId == user.userId && (lastPostId <= 0 || p.id < lastPostId) && list.size() < 20) list.add(post(p));
                }
                result = java.util.Collections.singletonMap("postList", list);
            } else if ("1002003".equals(cmd)) {
                StandInData.Post p = new StandInData.Post(data.nextForumId++, user.userId, body.getString("content"), System.currentTimeMillis());
                JSONArray images = body.getJSONArray("images");
                for (int i = 0; images != null && i < images.size(); i++) {
                    p.images.add("file://" + images.getJSONObject(i).getString("localPath"));
                }
                data.posts.add(0, p);
                Map<String, Object> sent = post(p);
                sent.put("status", 0);
                result = java.util.Collections.singletonMap("result", java.util.Collections.singletonList(sent));
            } else if ("1002005".equals(cmd)) {
                StandInData.Post p = findPost(body.getIntValue("id"));
                if (p == null || p.userId != user.userId) error = "no such post of yours";
                else {
                    data.posts.remove(p);
                    result = "ok";
                }
            } else if ("1002006".equals(cmd)) {
                StandInData.Post p = findPost(body.getIntValue("id"));
                if (p == null) error = "no such post";
                else result = post(p);
            } else if ("1002007".equals(cmd)) {
                StandInData.Post p = findPost(body.getIntValue("id"));
                if (p == null) error = "no such post";
                else {
                    List<Object> list = new ArrayList<>();
                    int from = (Math.max(body.getIntValue("page"), 1) - 1) * 20;
                    for (int i = from; i < p.comments.size() && i < from + 20; i++) list.add(comment(p, p.comments.get(i)));
                    result = java.util.Collections.singletonMap("result", list);
                }
            } else if ("1002009".equals(cmd)) {
                int themeId = body.getIntValue("themeId");
                StandInData.Post p = null;
                StandInData.Comment to = null;
                for (StandInData.Post q : data.posts) {
                    if (body.getIntValue("toUserId") == 0 && q.id == themeId) p = q;
                    for (StandInData.Comment c : q.comments) if (body.getIntValue("toUserId") != 0 && c.id == themeId) { p = q; to = c; }
                }
                if (p == null) error = "nothing to reply to";
                else {
                    StandInData.Comment c = new StandInData.Comment(data.nextForumId++, user.userId, body.getString("content"), System.currentTimeMillis(), to);
                    p.comments.add(c);
                    result = comment(p, c);
                }
            } else if ("1003002".equals(cmd)) {
                List<StandInData.Comment> found = new ArrayList<>();
                Map<StandInData.Comment, StandInData.Post> postOf = new java.util.HashMap<>();
                for (StandInData.Post p : data.posts) {
                    for (StandInData.Comment c : p.comments) {
                        boolean toUser = c.replyTo != null ? c.replyTo.userId == user.userId : p.userId == user.userId;
                        String min = body.getString("minMsgId"), max = body.getString("maxMsgId");
                        if (c.userId != user.userId && toUser && (min == null || min.isEmpty() || c.id > Integer.parseInt(min))
                                && (max == null || max.isEmpty() || c.id < Integer.parseInt(max))) {
                            found.add(c);
                            postOf.put(c, p);
                        }
                    }
                }
                found.sort((a, b) -> b.id - a.id);
                List<Object> list = new ArrayList<>();
                for (StandInData.Comment c : found) {
                    if (list.size() >= Math.max(body.getIntValue("pageSize"), 1)) break;
                    StandInData.User from = data.userById(c.userId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", String.valueOf(c.id));
                    m.put("themeId", String.valueOf(postOf.get(c).id));
                    m.put("messageType", c.replyTo == null ? "1" : "2");
                    m.put("sendUserId", String.valueOf(c.userId));
                    m.put("sendUserName", from == null ? "" : from.name);
                    m.put("messageInfo", c.content);
                    m.put("messageTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(c.time)));
                    list.add(m);
                }
                result = java.util.Collections.singletonMap("result", list);
            } else {
                error = "unknown command " + cmd;
            }
        }
        JSONObject resultInfo = new JSONObject(true);
        resultInfo.put("cmdCode", cmd);
        resultInfo.put("opRt", error == null);
        resultInfo.put("retMessage", error == null ? "" : error);
        resultInfo.put("jsonStr", error == null ? JSON.toJSONString(result) : "");
        JSONObject output = new JSONObject(true);
        output.put("resultCode", "0");
        output.put("message", "");
        output.put("nextStep", 0);
        output.put("messageBody", resultInfo.toJSONString());
        return output.toJSONString();
    }

    private StandInData.Post findPost(int id) {
        for (StandInData.Post p : data.posts) if (p.id == id) return p;
        return null;
    }

    private Map<String, Object> post(StandInData.Post p) {
        StandInData.User author = data.userById(p.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("content", p.content);
        List<Object> images = new ArrayList<>();
        for (String address : p.images) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("smallPicAdd", address);
            image.put("spicSideRate", 1);
            images.add(image);
        }
        m.put("images", images);
        m.put("status", p.status);
        m.put("replyNum", p.comments.size());
        m.put("goodCount", 0);
        m.put("userId", String.valueOf(p.userId));
        m.put("userName", author == null ? "" : author.name);
        m.put("protrait", "");
        m.put("recommend", "0");
        m.put("postTime", p.postTime);
        return m;
    }

    private Map<String, Object> comment(StandInData.Post p, StandInData.Comment c) {
        StandInData.User author = data.userById(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("themeId", p.id);
        m.put("userId", String.valueOf(c.userId));
        m.put("userName", author == null ? "" : author.name);
        m.put("protrait", "");
        m.put("content", c.content);
        m.put("replyTime", c.time);
        m.put("replyType", c.replyTo == null ? 1 : 2);
        if (c.replyTo != null) m.put("replyVo", comment(p, c.replyTo));
        return m;
    }

    private static List<String> readCodes(PacketStream in) throws Exception {
        List<String> codes = new ArrayList<>();
        for (int n = in.readUnsignedShort(); n > 0; n--) codes.add(in.readString().toUpperCase(java.util.Locale.ROOT));
        return codes;
    }

    /**
     * Categories 1106/3101 (the codes asked): each known security under the added list with its
     * name and category type; unknown codes are left out, modified and removed lists stay empty.
     */
    private com.selmetix.sky.business.category.CategoryResponse categories(List<String> codes) {
        com.selmetix.sky.business.category.CategoryResponse response = new com.selmetix.sky.business.category.CategoryResponse();
        response.addList_WindcodeData = new ArrayList<>();
        response.modifyList_WindcodeData = new ArrayList<>();
        response.removeList_WindcodeData = new ArrayList<>();
        for (String code : codes) {
            StandInData.Security s = data.securities.get(code);
            if (s == null) continue;
            com.selmetix.sky.business.model.CategoryData c = new com.selmetix.sky.business.model.CategoryData();
            c.windCode = s.windCode;
            c.cName = s.name;
            c.eName = s.name;
            c.sectorType = "";
            c.type = s.type;
            c.catalogType = s.type;
            c.listStatus = 1;
            c.tradeTime = "";
            c.catalog = "";
            c.tradeCurrency = "CNY";
            c.MPM = "";
            response.addList_WindcodeData.add(c);
        }
        return response;
    }

    /** The day itself, or the next weekday when it falls on a weekend. */
    private static java.time.LocalDate tradeDay(java.time.LocalDate day) {
        while (day.getDayOfWeek().getValue() > 5) day = day.plusDays(1);
        return day;
    }

    /** Trade JSON 1854: {cmdCode, sessionId, parameters} -> TradeOutputParam JSON. */
    /**
     * The advanced fund page of one fund under "Content": its name, a header cell with the latest
     * nav and a trend cell over its nav history; an unknown code gets no content.
     */
    /**
     * The JSON command 1853/5202: code 1025 asks for a fund's page, FundInfo, FundDetail, YieldCurve
     * and IndexCurve for the detail page's parts; any other code is a fund-find scheme link.
     */
    private String jsonCommand(String code, JSONObject param) {
        String windCode = param.getString("WindCode");
        StandInData.Fund fund = windCode == null ? null : data.funds.get(windCode);
        if ("1025".equals(code)) return fundPage(windCode);
        if ("FundInfo".equals(code) || "FundDetail".equals(code)) {
            if (fund == null) return "";
            JSONObject info = new JSONObject(true);
            info.put("windCode", fund.windCode);
            info.put("name", fund.name);
            // "1" marks a currency fund; the setup date is the first nav's day.
            info.put("fundType", "currency".equals(fund.category) ? "1" : "0");
            info.put("establishingDate", fund.navHistory.firstKey());
            if ("FundDetail".equals(code)) return info.toJSONString();
            info.put("fundFullName", fund.name);
            // Annualized from the week's return; the unit yield is the last day's nav change per 10,000 units.
            info.put("mmfAnnualizedyield", StandInData.periodReturn(fund, 7).multiply(new BigDecimal(365))
                    .divide(new BigDecimal(7), 2, java.math.RoundingMode.HALF_UP).toPlainString());
            BigDecimal previous = fund.navHistory.lowerEntry(fund.navHistory.lastKey()).getValue();
            info.put("mmfUnityield", fund.nav.subtract(previous).multiply(new BigDecimal(10000)).toPlainString());
            info.put("purchaseMin", StandInData.MIN_PURCHASE.toPlainString() + "元");
            List<Object> points = new ArrayList<>();
            for (String point : new String[]{"申购费率" + StandInData.FEE_RATE.movePointRight(2).stripTrailingZeros().toPlainString() + "%",
                    fund.canPurchase ? "可申购" : "暂停申购"}) {
                JSONObject p = new JSONObject();
                p.put("SellingPointItem", point);
                points.add(p);
            }
            info.put("SellingPointList", points);
            return info.toJSONString();
        }
        if ("YieldCurve".equals(code) || "IndexCurve".equals(code)) {
            java.util.TreeMap<String, BigDecimal> history = fund != null ? fund.navHistory : data.indexHistory.get(windCode);
            if (history == null) return "[]";
            return JSON.toJSONString(curve(history, param.getString("StartDate"), param.getString("EndDate"),
                    param.getString("Period"), param.getBooleanValue("NeedNafv")));
        }
        return fundFind(code);
    }

    /**
     * The points [date, value, rate %] of a history between two days (yyyyMMdd; empty start = from
     * the first), the last of each week (W) or month (M) or every day (D). The rate is the rise since
     * the range's first day, or with nafv the change from the point before annualized.
     */
    private static List<Object> curve(java.util.TreeMap<String, BigDecimal> history, String start, String end, String period, boolean nafv) {
        String from = start == null || start.length() != 8 ? "" : start.substring(0, 4) + "-" + start.substring(4, 6) + "-" + start.substring(6);
        String to = end == null || end.length() != 8 ? "9999-12-31" : end.substring(0, 4) + "-" + end.substring(4, 6) + "-" + end.substring(6);
        Map<String, Map.Entry<String, BigDecimal>> lastOfPeriod = new LinkedHashMap<>();
        java.util.NavigableMap<String, BigDecimal> range = history.subMap(from, true, to, true);
        for (Map.Entry<String, BigDecimal> day : range.entrySet()) {
            java.time.LocalDate date = java.time.LocalDate.parse(day.getKey());
            String key = "W".equals(period) ? date.with(java.time.DayOfWeek.MONDAY).toString()
                    : "M".equals(period) ? day.getKey().substring(0, 7) : day.getKey();
            lastOfPeriod.put(key, day);
        }
        List<Object> points = new ArrayList<>();
        BigDecimal first = range.isEmpty() ? null : range.firstEntry().getValue();
        BigDecimal previous = null;
        for (Map.Entry<String, BigDecimal> day : lastOfPeriod.values()) {
            BigDecimal rate = nafv ? (previous == null ? BigDecimal.ZERO : day.getValue().subtract(previous).multiply(new BigDecimal(36500))
                    .divide(previous, 2, java.math.RoundingMode.HALF_UP))
                    : day.getValue().subtract(first).multiply(new BigDecimal(100)).divide(first, 2, java.math.RoundingMode.HALF_UP);
            points.add(java.util.Arrays.asList(day.getKey(), day.getValue().toPlainString(), rate.toPlainString()));
            previous = day.getValue();
        }
        return points;
    }

    /**
     * A fund-find scheme link names a ranking category: its funds, best week's return first, as the
     * FundFind reply (results as JSON in JResponse); an unknown link is no success.
     */
    private String fundFind(String scheme) {
        List<StandInData.Fund> found = new ArrayList<>();
        for (StandInData.Fund f : data.funds.values()) if (f.category.equals(scheme)) found.add(f);
        found.sort((a, b) -> StandInData.periodReturn(b, 7).compareTo(StandInData.periodReturn(a, 7)));
        List<Object> results = new ArrayList<>();
        for (StandInData.Fund f : found) {
            JSONObject result = new JSONObject(true);
            result.put("title", f.name);
            result.put("maintitle", "近一周收益");
            result.put("mainvalue", StandInData.periodReturn(f, 7).toPlainString() + "%");
            result.put("subtitle1", "单位净值");
            result.put("subvalue1", f.nav.toPlainString());
            result.put("value", f.name);
            result.put("status", f.canPurchase ? "1" : "0");
            result.put("windCode", f.windCode);
            results.add(result);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("JsonComId", scheme);
        reply.put("IsSuccess", !found.isEmpty());
        reply.put("ReturnCode", found.isEmpty() ? "1" : "0");
        reply.put("OutMsg", found.isEmpty() ? "unknown scheme" : "");
        reply.put("JResponse", JSON.toJSONString(results));
        return reply.toJSONString();
    }

    private String fundPage(String windCode) {
        JSONObject page = new JSONObject(true);
        JSONObject reply = new JSONObject(true);
        StandInData.Fund fund = windCode == null ? null : data.funds.get(windCode);
        if (fund == null) {
            reply.put("Content", "");
            return reply.toJSONString();
        }
        JSONObject info = new JSONObject(true);
        info.put("FundName", fund.name);
        page.put("FundInfo", info);
        JSONObject header = new JSONObject(true);
        header.put("CellType", "1");
        // Cell 1 shows its figure as a percentage: the rise over the nav history (as the trend's last point).
        header.put("TopTip", "区间涨幅");
        header.put("BottomTip", fund.windCode);
        List<Object> points = new ArrayList<>();
        BigDecimal first = fund.navHistory.isEmpty() ? null : fund.navHistory.firstEntry().getValue();
        for (Map.Entry<String, BigDecimal> day : fund.navHistory.entrySet()) {
            JSONObject point = new JSONObject(true);
            point.put("Date", day.getKey());
            point.put("Value", day.getValue().toPlainString());
            point.put("RiseValue", day.getValue().subtract(first).multiply(BigDecimal.valueOf(100))
                    .divide(first, 2, java.math.RoundingMode.HALF_UP).toPlainString());
            points.add(point);
            header.put("MainInfo", point.getString("RiseValue"));
        }
        JSONObject trendInfo = new JSONObject(true);
        trendInfo.put("Title", fund.name);
        trendInfo.put("TrendData", points);
        JSONObject trend = new JSONObject(true);
        trend.put("CellType", "39");
        trend.put("TrendInfo", java.util.Collections.singletonList(trendInfo));
        JSONObject section = new JSONObject(true);
        section.put("Cells", java.util.Arrays.asList(header, trend));
        page.put("SectionInfo", java.util.Collections.singletonList(section));
        reply.put("Content", page.toJSONString());
        return reply.toJSONString();
    }

    /**
     * Cloud report "report name=... key=[value] ...": a little-endian table (command header, then a
     * version 1 table of GBK strings and doubles) as CloudBaseRequestObjectListener reads it. Only
     * Fund.AssetPortfolio.FocusedFund is served: the user's watched funds, each valued from the
     * nav on its start day to the latest nav; null for other reports.
     */
    private byte[] report(String command) {
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=(\\S+)").matcher(command);
        java.util.regex.Matcher uid = java.util.regex.Pattern.compile("uid=\\[([^\\]]*)]").matcher(command);
        if (!name.find()) return null;
        if ("Misc.FinancingMaster.FundManagerInfoOfMoneyMaster".equals(name.group(1))) return fundManagers(command);
        if ("FactSheet2.Fund.FundRiskAnalysisProfitWithoutMoneyMarket".equals(name.group(1))) return fundRisk(command, false);
        if ("FactSheet2.Fund.FundBasicInformation".equals(name.group(1))) return fundFacts(command);
        if ("Misc.FinancingMaster.FundBasicInfoConditionSelect".equals(name.group(1))) return fundReturns(command, false);
        if ("Misc.FinancingMaster.BrokerFundConditionSelect".equals(name.group(1))) return fundReturns(command, true);
        if ("Misc.QuotationImprove.ReturnTrend".equals(name.group(1))) return returnTrend(command);
        if ("F9_2.Fund.BasicInfo.FundManager".equals(name.group(1))) return productManagers(command);
        if ("Misc.FinancingMaster.MSBankFinancingProductBasicInfo".equals(name.group(1))) return bankProduct(command);
        if ("Misc.FinancingMaster.DepositRates".equals(name.group(1))) return depositRates();
        if ("FactSheet2.Fund.FundRiskAnalysisOfMoneyMarketSimply".equals(name.group(1))) return fundRisk(command, true);
        if (!"Fund.AssetPortfolio.FocusedFund".equals(name.group(1))) return null;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(64 * 1024).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        StandInData.User user = null;
        try {
            if (uid.find()) user = data.userById(Integer.parseInt(uid.group(1)));
        } catch (NumberFormatException e) {
            user = null;
        }
        b.putShort((short) 1).put((byte) 0).put((byte) 0);
        if (user == null) {
            byte[] message = "unknown user".getBytes(StandardCharsets.UTF_8);
            b.put((byte) 0).put((byte) 1).putInt(message.length).putInt(message.length).put(message);
        } else {
            b.put((byte) 1).put((byte) 0).putInt(0);
            synchronized (data) {
                b.putInt(1).putInt(user.attentions.size());
                b.put(new byte[]{1, 1, 9, 9, 9, 9, 1, 1, 0xF});
                for (Map.Entry<String, String[]> a : user.attentions.entrySet()) {
                    StandInData.Fund f = data.funds.get(a.getKey());
                    BigDecimal amount = new BigDecimal(a.getValue()[0]);
                    Map.Entry<String, BigDecimal> start = f.navHistory.floorEntry(a.getValue()[1]);
                    BigDecimal startNav = start == null ? f.navHistory.firstEntry().getValue() : start.getValue();
                    BigDecimal value = amount.multiply(f.nav).divide(startNav, 2, BigDecimal.ROUND_HALF_UP);
                    putGbk(b, f.windCode);
                    putGbk(b, f.name);
                    b.putDouble(f.nav.doubleValue()).putDouble(value.subtract(amount).doubleValue())
                            .putDouble(value.doubleValue()).putDouble(amount.doubleValue());
                    putGbk(b, a.getValue()[1]);
                    putGbk(b, "");
                }
            }
        }
        return java.util.Arrays.copyOf(b.array(), b.position());
    }

    /**
     * A data-platform call (long serviceId, str version, huge str param JSON, int parseMode, str
     * refertype, str traceId) -> int status, int cost, str traceId, byte[] data. Service -3 with
     * dataSet "row" gives the rows of the user's holdings (windCode, fund name, amount) for headers
     * the caller has: short rows, then per row str, str, double. Any other service: 404.
     */
    private void dataPlatform(Session session, PacketStream in, PacketStream out) throws Exception {
        long started = System.currentTimeMillis();
        long serviceId = in.readLong();
        in.readString();
        JSONObject param = JSON.parseObject(in.readString(in.readInt()));
        in.readInt();
        in.readString();
        String traceId = in.readString();
        StandInData.User user = data.userById(param == null ? 0 : param.getIntValue("userId"));
        if (user == null) user = session.user;
        PacketStream table = new PacketStream();
        boolean known = serviceId == -3 && param != null && "row".equals(param.getString("dataSet")) && user != null;
        if (known) {
            synchronized (data) {
                table.writeShort(user.holdings.size());
                for (Map.Entry<String, BigDecimal> h : user.holdings.entrySet()) {
                    StandInData.Fund fund = data.funds.get(h.getKey());
                    table.writeString(h.getKey());
                    table.writeString(fund == null ? "" : fund.name);
                    table.writeDouble(h.getValue().doubleValue());
                }
            }
        }
        byte[] bytes = table.toByteArray();
        out.writeInt(known ? 200 : 404);
        out.writeInt((int) (System.currentTimeMillis() - started));
        out.writeString(traceId);
        out.writeInt(bytes.length);
        out.writeBytes(bytes);
    }

    /**
     * The managers of windCode=[...] as a table of GBK strings in the report's showcolumnname order:
     * tenure and returns computed from the fund's nav history (since the manager's start day, this
     * year, 3 and 6 months, 1, 2 and 3 years); an unknown fund has no rows.
     */
    private byte[] fundManagers(String command) {
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("windCode=\\[([^\\]]*)]").matcher(command);
        List<String[]> rows = new ArrayList<>();
        synchronized (data) {
            StandInData.Fund f = code.find() ? data.funds.get(code.group(1)) : null;
            for (StandInData.Manager m : f == null ? java.util.Collections.<StandInData.Manager>emptyList() : f.managers) {
                java.time.LocalDate last = java.time.LocalDate.parse(f.navHistory.lastKey());
                int tenure = (int) java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(m.startDate), last);
                String since = StandInData.periodReturn(f, tenure).toPlainString();
                String years = new BigDecimal(tenure).divide(new BigDecimal(365), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
                rows.add(new String[]{m.id, m.name, m.startDate, m.gender, String.valueOf(m.age), m.education, years, since,
                        StandInData.periodReturn(f, -1).toPlainString(), StandInData.periodReturn(f, 91).toPlainString(),
                        StandInData.periodReturn(f, 182).toPlainString(), StandInData.periodReturn(f, 365).toPlainString(),
                        StandInData.periodReturn(f, 730).toPlainString(), StandInData.periodReturn(f, 1095).toPlainString(),
                        since, m.resume});
            }
        }
        return stringTable(rows, 16);
    }

    /**
     * Risk analysis of windCode=[...] from the daily nav changes (in percent) up to endDate=[...]:
     * the fund's row, then its category's average under the category's name. Columns: return (the
     * period's, or for money-market funds the mean daily gain per 10,000 units), deviation, downside
     * risk, Sharpe (mean over deviation), then alpha and beta against 000300.SH, or for money-market
     * funds the risk-return ratio (return over deviation).
     */
    private byte[] fundRisk(String command, boolean money) {
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("windCode=\\[([^\\]]*)]").matcher(command);
        java.util.regex.Matcher date = java.util.regex.Pattern.compile("endDate=\\[(\\d{4})(\\d{2})(\\d{2})]").matcher(command);
        String end = date.find() ? date.group(1) + "-" + date.group(2) + "-" + date.group(3) : "9999-12-31";
        List<String[]> rows = new ArrayList<>();
        synchronized (data) {
            StandInData.Fund f = code.find() ? data.funds.get(code.group(1)) : null;
            if (f != null) {
                rows.add(riskRow(f.windCode, riskFigures(f, end, money)));
                double[] sum = null;
                int n = 0;
                for (StandInData.Fund peer : data.funds.values()) {
                    if (!peer.category.equals(f.category)) continue;
                    double[] v = riskFigures(peer, end, money);
                    if (sum == null) sum = new double[v.length];
                    for (int i = 0; i < v.length; i++) sum[i] += v[i];
                    n++;
                }
                for (int i = 0; i < sum.length; i++) sum[i] /= n;
                rows.add(riskRow(f.category, sum));
            }
        }
        return stringTable(rows, money ? 6 : 7);
    }

    /** A report table of GBK string columns, as CloudBaseRequestObjectListener reads it. */
    private static byte[] stringTable(List<String[]> rows, int columns) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(64 * 1024).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 1).put((byte) 0).put((byte) 0).put((byte) 1).put((byte) 0).putInt(0);
        b.putInt(1).putInt(rows.size());
        for (int i = 0; i < columns; i++) b.put((byte) 1);
        b.put((byte) 0xF);
        for (String[] row : rows) for (String cell : row) putGbk(b, cell);
        return java.util.Arrays.copyOf(b.array(), b.position());
    }

    private static String param(String command, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)" + key + "=\\[([^\\]]*)]").matcher(command);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Basic information of windCode=[...]: code, name, type, founding day, issuer, scale (the
     * holdings' value in 亿元), then the buy terms: minimum purchase, management and custody
     * fees, subscription, purchase and redemption fee ranges, service fee (percent); then for
     * broker products the plan type, lasting years, open-day text, open day, investment type,
     * the latest nav and the sale state.
     */
    private byte[] fundFacts(String command) {
        List<String[]> rows = new ArrayList<>();
        synchronized (data) {
            StandInData.Fund f = data.funds.get(param(command, "windCode"));
            if (f != null) {
                BigDecimal units = BigDecimal.ZERO;
                for (StandInData.User u : data.usersByName.values()) {
                    BigDecimal held = u.holdings.get(f.windCode);
                    if (held != null) units = units.add(held);
                }
                String scale = units.multiply(f.nav).divide(new BigDecimal("100000000"), 8, BigDecimal.ROUND_HALF_UP).toPlainString();
                String[] row = new String[23];
                String[] head = {f.windCode, f.name, f.fundType, f.established, f.issuer, scale};
                System.arraycopy(head, 0, row, 0, head.length);
                System.arraycopy(f.buyTerms, 0, row, head.length, f.buyTerms.length);
                String[] plan = f.planTerms;
                String[] tail = {plan[0], plan[1], plan[2], plan[3], plan[4], f.nav.toPlainString(), plan[5]};
                System.arraycopy(tail, 0, row, 16, tail.length);
                rows.add(row);
            }
        }
        return stringTable(rows, 23);
    }

    /** The detail of the bank product windCode=[...], its 26 fields in FinanceProduct's order. */
    private byte[] bankProduct(String command) {
        List<String[]> rows = new ArrayList<>();
        synchronized (data) {
            String[] product = data.bankProducts.get(param(command, "windCode"));
            if (product != null) rows.add(product);
        }
        return stringTable(rows, 26);
    }

    /** The deposit rates bank products are compared with: name, yearly rate as a fraction. */
    private byte[] depositRates() {
        List<String[]> rows = new ArrayList<>();
        synchronized (data) {
            for (Map.Entry<String, String> e : data.depositRates.entrySet()) rows.add(new String[]{e.getKey(), e.getValue()});
        }
        return stringTable(rows, 2);
    }

    /** The managers (id, name) of the product windCode=[...]. */
    private byte[] productManagers(String command) {
        List<String[]> rows = new ArrayList<>();
        synchronized (data) {
            StandInData.Fund f = data.funds.get(param(command, "windCode"));
            if (f != null) for (StandInData.Manager m : f.managers) rows.add(new String[]{m.id, m.name});
        }
        return stringTable(rows, 2);
    }

    /**
     * The fund filter (Misc.FinancingMaster.FundBasicInfoConditionSelect, or for broker products
     * BrokerFundConditionSelect): the funds windcode=[a,b] or else those of sector=[...] (all when
     * empty), the page pagesize=[n] pageno=[p] (from 1), in the showcolumnname order (all: the
     * normal-fund columns). Returns are computed from the nav history; money-market yields are
     * empty, as no fund here is one.
     */
    private byte[] fundReturns(String command, boolean broker) {
        String codes = param(command, "windcode");
        String sector = param(command, "sector");
        java.util.regex.Matcher shown = java.util.regex.Pattern.compile("showcolumnname=(\\S+)").matcher(command);
        String columns = shown.find() && !"all".equals(shown.group(1)) ? shown.group(1)
                : "_windCode,_fundName,_thisYearBenifit,_latestWeekBenifit,_latestMonthBenifit,_latest3MonthBenifit,_latestYearBenifit,_latestUnit,_fundType,_totalNum,_mmfAnnualizedYield,_mmfUnityield";
        List<String[]> rows = new ArrayList<>();
        synchronized (data) {
            List<StandInData.Fund> picked = new ArrayList<>();
            for (StandInData.Fund f : data.funds.values()) {
                if (codes != null ? java.util.Arrays.asList(codes.split(",")).contains(f.windCode)
                        : (!broker || !f.planTerms[0].isEmpty()) && (sector == null || sector.isEmpty()
                        || java.util.Arrays.asList(sector.split(",")).contains(f.category))) picked.add(f);
            }
            String size = param(command, "pagesize");
            int from = 0;
            int to = picked.size();
            if (size != null) {
                from = Math.min(to, Math.max(0, Integer.parseInt(param(command, "pageno")) - 1) * Integer.parseInt(size));
                to = Math.min(to, from + Integer.parseInt(size));
            }
            for (StandInData.Fund f : picked.subList(from, to)) {
                String[] names = columns.split(",");
                String[] row = new String[names.length];
                for (int i = 0; i < names.length; i++) {
                    switch (names[i]) {
                        case "_windCode": row[i] = f.windCode; break;
                        case "_fundName": row[i] = f.name; break;
                        case "_fundCompany": row[i] = f.issuer; break;
                        case "_fundType": row[i] = f.fundType; break;
                        case "_latestUnit": row[i] = f.nav.toPlainString(); break;
                        case "_yesterdayUnit": row[i] = f.navHistory.lowerEntry(f.navHistory.lastKey()).getValue().toPlainString(); break;
                        case "_purchaseMin": row[i] = f.buyTerms[0]; break;
                        case "_totalNum": row[i] = String.valueOf(picked.size()); break;
                        case "_thisYearBenifit": row[i] = StandInData.periodReturn(f, -1).toPlainString(); break;
                        case "_latestWeekBenifit": row[i] = StandInData.periodReturn(f, 7).toPlainString(); break;
                        case "_latestMonthBenifit": row[i] = StandInData.periodReturn(f, 30).toPlainString(); break;
                        case "_latest3MonthBenifit": row[i] = StandInData.periodReturn(f, 91).toPlainString(); break;
                        case "_latest6MonthBenifit": row[i] = StandInData.periodReturn(f, 182).toPlainString(); break;
                        case "_latestYearBenifit": row[i] = StandInData.periodReturn(f, 365).toPlainString(); break;
                        default: row[i] = "";
                    }
                }
                rows.add(row);
            }
        }
        return stringTable(rows, columns.split(",").length);
    }

    /**
     * The return curve of a fund (its navs) or an index (its closes) from startDate=[yyyyMMdd] to
     * endDate=[yyyyMMdd]: per day the date (yyyy-MM-dd), the code and the return since the first day.
     */
    private byte[] returnTrend(String command) {
        String code = param(command, "windCode");
        String start = param(command, "startDate");
        String end = param(command, "endDate");
        List<String[]> rows = new ArrayList<>();
        synchronized (data) {
            StandInData.Fund f = data.funds.get(code);
            java.util.TreeMap<String, BigDecimal> series = f != null ? f.navHistory : data.indexHistory.get(code);
            if (series != null && start != null && end != null && start.length() == 8 && end.length() == 8) {
                String from = start.substring(0, 4) + "-" + start.substring(4, 6) + "-" + start.substring(6);
                String to = end.substring(0, 4) + "-" + end.substring(4, 6) + "-" + end.substring(6);
                BigDecimal first = null;
                for (Map.Entry<String, BigDecimal> e : series.subMap(from, true, to, true).entrySet()) {
                    if (first == null) first = e.getValue();
                    rows.add(new String[]{e.getKey(), code, e.getValue().subtract(first).multiply(new BigDecimal(100))
                            .divide(first, 4, BigDecimal.ROUND_HALF_UP).toPlainString()});
                }
            }
        }
        return stringTable(rows, 3);
    }

    private static String[] riskRow(String code, double[] figures) {
        String[] row = new String[figures.length + 1];
        row[0] = code;
        for (int i = 0; i < figures.length; i++) row[i + 1] = String.format(java.util.Locale.US, "%.4f", figures[i]);
        return row;
    }

    private double[] riskFigures(StandInData.Fund f, String end, boolean money) {
        java.util.NavigableMap<String, BigDecimal> navs = f.navHistory.headMap(end, true);
        java.util.NavigableMap<String, BigDecimal> index = data.indexHistory.get("000300.SH");
        int n = Math.max(0, navs.size() - 1);
        double[] r = new double[n];
        double[] x = new double[n];
        BigDecimal previous = null;
        String previousDay = null;
        int k = 0;
        for (Map.Entry<String, BigDecimal> e : navs.entrySet()) {
            if (previous != null) {
                r[k] = money ? e.getValue().subtract(previous).doubleValue() * 10000 / previous.doubleValue()
                        : (e.getValue().doubleValue() / previous.doubleValue() - 1) * 100;
                BigDecimal a = index.get(previousDay);
                BigDecimal c = index.get(e.getKey());
                x[k++] = a == null || c == null ? 0 : (c.doubleValue() / a.doubleValue() - 1) * 100;
            }
            previous = e.getValue();
            previousDay = e.getKey();
        }
        double mean = 0, meanX = 0, var = 0, down = 0, cov = 0, varX = 0;
        for (int i = 0; i < n; i++) {
            mean += r[i] / n;
            meanX += x[i] / n;
        }
        for (int i = 0; i < n; i++) {
            var += (r[i] - mean) * (r[i] - mean) / n;
            down += Math.min(r[i], 0) * Math.min(r[i], 0) / n;
            cov += (r[i] - mean) * (x[i] - meanX) / n;
            varX += (x[i] - meanX) * (x[i] - meanX) / n;
        }
        double deviation = Math.sqrt(var);
        double sharpe = deviation == 0 ? 0 : mean / deviation;
        if (money) return new double[]{mean, deviation, Math.sqrt(down), sharpe, sharpe};
        double beta = varX == 0 ? 0 : cov / varX;
        double total = navs.isEmpty() ? 0 : (navs.lastEntry().getValue().doubleValue() / navs.firstEntry().getValue().doubleValue() - 1) * 100;
        return new double[]{total, deviation, Math.sqrt(down), sharpe, mean - beta * meanX, beta};
    }

    private static void putGbk(java.nio.ByteBuffer b, String text) {
        byte[] bytes = text.getBytes(java.nio.charset.Charset.forName("GBK"));
        b.putInt(bytes.length).put(bytes);
    }

    private String trade(Session session, String json) {
        JSONObject request = JSON.parseObject(json);
        JSONObject parameters = request.getJSONObject("parameters");
        if (parameters == null) parameters = new JSONObject();
        StandInData.User user = data.userBySession(request.getString("sessionId"));
        if (user == null) user = session.user;
        JSONObject result = new JSONObject(true);
        Object body;
        String cmd = request.getString("cmdCode");
        synchronized (data) {
            if ("CMD_GET_WIND_NOTICE_INFO_LIST".equals(cmd)) {
                // Newest first: from message id 0 all, else those older (direction 0) or newer than it.
                List<Map<String, Object>> list = new ArrayList<>();
                long from = parameters.getLongValue("messageId");
                for (StandInData.Notice n : data.notices) {
                    long id = Long.parseLong(n.messageId);
                    if (from == 0 || (parameters.getIntValue("direction") == 0 ? id < from : id > from)) list.add(0, notice(n));
                }
                JSONObject b = new JSONObject();
                b.put("noticeInfoList", list);
                body = b;
            } else if ("CMD_GET_WIND_NOTICE_INFO".equals(cmd)) {
                body = null;
                for (StandInData.Notice n : data.notices) {
                    if (n.messageId.equals(parameters.getString("messageId"))) {
                        n.read = true;
                        // The notice, and as the detail screen reads it: its topic and the funds it names.
                        JSONObject b = new JSONObject(true);
                        b.put("noticeInfo", notice(n));
                        JSONObject topic = new JSONObject(true);
                        topic.put("topicCode", n.messageId);
                        topic.put("topicName", n.title);
                        topic.put("description", n.content);
                        topic.put("publishTime", n.time);
                        b.put("topicInfo", topic);
                        List<Map<String, Object>> products = new ArrayList<>();
                        for (StandInData.Fund f : namedFunds(n)) {
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("productCode", f.windCode);
                            m.put("productName", f.name);
                            m.put("purchaseState", f.canPurchase ? 1 : 0);
                            products.add(m);
                        }
                        b.put("productList", products);
                        body = b;
                    }
                }
                if (body == null) return error(result, "no such message");
            } else if ("CMD_GET_FUND_ANNOUNCEMENT_DETAIL".equals(cmd)) {
                body = null;
                for (StandInData.Notice n : data.notices) {
                    if (n.messageId.equals(parameters.getString("announceId")) && "FUND_ANNOUNCEMENT".equals(n.messageType)) {
                        n.read = true;
                        JSONObject b = new JSONObject(true);
                        b.put("id", Integer.parseInt(n.messageId));
                        b.put("title", n.title);
                        b.put("content", n.content);
                        b.put("abstract", n.content.split("\\. ")[0]);
                        b.put("publishTime", n.time);
                        List<StandInData.Fund> named = namedFunds(n);
                        b.put("fundCode", named.isEmpty() ? "" : named.get(0).windCode);
                        b.put("size", (announcementPage(n).length / 1024 + 1) + "K");
                        b.put("attechmentUrl", data.httpBase + "announcement/" + n.messageId + "." + n.attachmentType);
                        body = b;
                    }
                }
                if (body == null) return error(result, "no such announcement");
            } else if ("CMD_GET_WIND_SUBSCRIBER_INFO".equals(cmd)) {
                body = subscriberInfo(user);
            } else if ("CMD_SEND_WIND_SUBSCRIBER_INFO".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                Map<String, Boolean> switches = data.subscriberSettings(user);
                for (String key : parameters.keySet()) {
                    if (switches.containsKey(key)) {
                        switches.put(key, parameters.getBooleanValue(key));
                    }
                }
                body = subscriberInfo(user);
            } else if ("CMD_HOST_TIME".equals(cmd)) {
                // The server's own clock, for the client's time offset.
                JSONObject b = new JSONObject();
                b.put("hostTime", System.currentTimeMillis());
                body = b;
            } else if ("CMD_GET_AVAILABLE_FUNDS".equals(cmd)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (StandInData.Fund f : data.funds.values()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("windCode", f.windCode);
                    m.put("fundName", f.name);
                    m.put("nav", f.nav.toPlainString());
                    m.put("canPurchase", f.canPurchase);
                    list.add(m);
                }
                // ContentInfo carries the fund list as JSON text in Content.
                JSONObject b = new JSONObject();
                b.put("Content", JSON.toJSONString(list));
                body = b;
            } else if ("CMD_GET_FUND_RANK".equals(cmd)) {
                // One page of a category's funds with their period returns, sorted by the asked
                // column (sortType 2 ascending, else descending); purchaseStatus 1 keeps the funds
                // that can be bought now.
                String[] columns = {"latestWeekBenifit", "latestMonthBenifit", "latest3MonthBenifit",
                        "latest6MonthBenifit", "latestYearBenifit", "benifitToNow", "thisYearBenifit"};
                int[] days = {7, 30, 91, 182, 365, 0, -1};
                List<Map<String, Object>> rows = new ArrayList<>();
                for (StandInData.Fund f : data.funds.values()) {
                    if (!f.category.equals(parameters.getString("fundCategory"))) continue;
                    if ("1".equals(parameters.getString("purchaseStatus")) && !f.canPurchase) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("windCode", f.windCode);
                    m.put("windName", f.name);
                    m.put("latestUnit", f.nav.toPlainString());
                    m.put("navDate", f.navHistory.lastKey());
                    m.put("purchaseState", f.canPurchase ? 1 : 0);
                    m.put("canPurchase", f.canPurchase);
                    for (int i = 0; i < columns.length; i++) {
                        m.put(columns[i], StandInData.periodReturn(f, days[i]).toPlainString());
                    }
                    rows.add(m);
                }
                String key = parameters.getString("sortKey");
                java.util.Comparator<Map<String, Object>> order = java.util.Comparator.comparing(
                        (Map<String, Object> m) -> m.get(key) == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(m.get(key))));
                rows.sort("2".equals(parameters.getString("sortType")) ? order : order.reversed());
                int size = Math.max(1, parameters.getIntValue("pageSize"));
                int from = Math.min(rows.size(), Math.max(0, parameters.getIntValue("pageIndex")) * size);
                JSONObject b = new JSONObject();
                b.put("Content", JSON.toJSONString(rows.subList(from, Math.min(rows.size(), from + size))));
                body = b;
            } else if ("CMD_GET_APPS_GLOBAL_CONFIG_INFO".equals(cmd)) {
                // The app config's hot searches: the funds all users traded, most trades first.
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (StandInData.User u : data.usersByName.values()) {
                    for (Map<String, Object> t : u.trades) counts.merge(String.valueOf(t.get("windCode")), 1, Integer::sum);
                }
                List<String> codes = new ArrayList<>(counts.keySet());
                codes.sort((a, b) -> counts.get(b) - counts.get(a));
                List<Map<String, Object>> hot = new ArrayList<>();
                for (String code : codes) {
                    StandInData.Fund f = data.funds.get(code);
                    if (f == null) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("windCode", f.windCode);
                    m.put("windName", f.name);
                    m.put("orderby", hot.size() + 1);
                    hot.add(m);
                }
                JSONObject b = new JSONObject(true);
                b.put("hotSearchList", hot);
                // The ranking's categories: one per category the funds are listed under.
                List<Map<String, Object>> types = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (StandInData.Fund f : data.funds.values()) {
                    if (f.category.isEmpty() || seen.contains(f.category)) continue;
                    seen.add(f.category);
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("fundCategory", f.category);
                    t.put("fundCategoryName", f.category);
                    t.put("fundCategoryPresentType", "0");
                    t.put("fundCategoryFlag", true);
                    types.add(t);
                }
                b.put("fundTypeConfig", types);
                // Avatars go up to this stand-in's HTTP side.
                b.put("headPathUrl", data.httpBase + "jfire/image/uploadUserImage.do");
                // The coupon service is on while the stand-in has coupons to grant.
                b.put("systemModelControl", java.util.Collections.singletonMap("COUPON", data.coupons.isEmpty() ? "0" : "1"));
                body = b;
            } else if ("CMD_SUBMIT_FUND_PURCHASE_INFO".equals(cmd) || "CMD_SUBMIT_FUND_REDEEM_INFO".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                // Without an SMS code the trade waits for one (next step 1003); a wrong code is refused.
                String smsCode = parameters.getString("smsCode");
                if (smsCode == null || smsCode.isEmpty() || "null".equals(smsCode)) {
                    result.put("nextStep", 1003);
                    body = null;
                } else {
                    if (!data.checkSmsCode(user, smsCode)) return error(result, "wrong SMS code");
                    boolean purchase = "CMD_SUBMIT_FUND_PURCHASE_INFO".equals(cmd);
                    String amount = parameters.getString(purchase ? "purchaseAmount" : "redeemShare");
                    BigDecimal value = amount == null ? null : new BigDecimal(amount);
                    String failure = purchase ? data.purchase(user, parameters.getString("windCode"), value)
                            : data.redeem(user, parameters.getString("windCode"), value);
                    if (failure != null) return error(result, failure);
                    body = user.trades.get(user.trades.size() - 1);
                }
            } else if ("CMD_GET_FUND_PURCHASE_FARE".equals(cmd)) {
                String amount = parameters.getString("purchaseAmount");
                if (amount == null || !data.funds.containsKey(parameters.getString("windCode"))) {
                    return error(result, "unknown fund");
                }
                JSONObject b = new JSONObject();
                b.put("poundage", data.fee(new BigDecimal(amount)).doubleValue());
                body = b;
            } else if ("CMD_GET_FUND_TRADE_LIMIT".equals(cmd)) {
                StandInData.Fund fund = data.funds.get(parameters.getString("windCode"));
                if (fund == null) return error(result, "unknown fund");
                BigDecimal held = user == null ? null : user.holdings.get(fund.windCode);
                JSONObject b = new JSONObject(true);
                b.put("fundName", fund.name);
                b.put("minPurchaseAmount", StandInData.MIN_PURCHASE.toPlainString());
                b.put("maxPurchaseAmount", StandInData.MAX_PURCHASE.toPlainString());
                b.put("minRedeemShare", StandInData.MIN_REDEEM_SHARE.toPlainString());
                b.put("maxRedeemShare", held == null ? "0" : held.toPlainString());
                body = b;
            } else if ("CMD_CHECK_ACCOUNT_STATUS_WITH_CERTIFICATE".equals(cmd)) {
                // 2: an account with this certificate exists (its phone is returned), 0: none yet.
                StandInData.User owner = data.userByCertificate(parameters.getString("certificateNo"));
                JSONObject b = new JSONObject(true);
                b.put("status", owner == null ? 0 : 2);
                b.put("mobilePhone", owner == null ? null : owner.phone);
                body = b;
            } else if ("CMD_GET_AVAILABLE_BANK_LIST".equals(cmd)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<Integer, String> bank : data.banks.entrySet()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("bankID", bank.getKey());
                    m.put("bankName", bank.getValue());
                    list.add(m);
                }
                JSONObject b = new JSONObject();
                b.put("bankInfoList", list);
                body = b;
            } else if ("CMD_GET_AVAILABLE_BANK_CITY_LIST".equals(cmd)) {
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map.Entry<Integer, String> city : data.cities.entrySet()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cityCode", city.getKey());
                    m.put("cityName", city.getValue());
                    all.add(m);
                }
                JSONObject b = new JSONObject(true);
                b.put("allCities", all);
                b.put("commonCities", all.subList(0, Math.min(2, all.size())));
                body = b;
            } else if ("CMD_GET_AVAILABLE_BANK_BRANCH_LIST".equals(cmd)) {
                // One branch per bank and city: "<bank><city>分行", code bank * 1000000 + city.
                String bank = data.banks.get(parameters.getInteger("bankID"));
                String city = data.cities.get(parameters.getInteger("cityID"));
                if (bank == null || city == null) return error(result, "unknown bank or city");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("branchCode", parameters.getInteger("bankID") * 1000000 + parameters.getInteger("cityID"));
                m.put("branchName", bank + city + "分行");
                JSONObject b = new JSONObject();
                b.put("branchInfoList", java.util.Collections.singletonList(m));
                body = b;
            } else if ("CMD_VERIFY_AVAILABLE_BANK_CARD_INFO".equals(cmd)) {
                // A pending card; channel 101 goes on to ChinaPay signing (2004), 102 to the SMS code (1003).
                if (user == null) return error(result, "not logged in");
                int channel = request.getIntValue("channelCode");
                StandInData.Card card = data.addCard(user, channel,
                        parameters.getIntValue("bankID"), parameters.getString("cardNo"));
                if (card == null) return error(result, "银行卡信息有误");
                result.put("nextStep", channel == 101 ? 2004 : channel == 102 ? 1003 : 0);
                JSONObject b = new JSONObject();
                b.put("bindCardID", card.bindCardID);
                body = b;
            } else if ("CMD_VERIFY_BANK_CARD_REQUEST".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                if (data.card(user, parameters.getIntValue("bindCardID")) == null) return error(result, "no such card");
                String order = data.sendSmsCode(user);
                JSONObject b = new JSONObject(true);
                b.put("merchantOrderId", order);
                b.put("txtraceno", order);
                body = b;
            } else if ("CMD_VERIFY_BANK_CARD".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                StandInData.Card card = data.card(user, parameters.getIntValue("bindCardID"));
                if (card == null) return error(result, "no such card");
                String code = parameters.getString("smsCode");
                if (code == null || "null".equals(code) || !data.checkSmsCode(user, code)) {
                    return error(result, "验证失败");
                }
                card.status = 2;
                JSONObject b = new JSONObject();
                b.put("remainingNumber", 0);
                body = b;
            } else if ("CMD_GET_SIGN_RESULT".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                StandInData.Card card = data.card(user, parameters.getIntValue("bindCardID"));
                if (card == null) return error(result, "no such card");
                JSONObject b = new JSONObject();
                b.put("signStatus", card.signed ? 1 : 0);
                body = b;
            } else if ("CMD_REGISTER_SEND_SMS_CODE".equals(cmd)) {
                // Opens the account in the channel with the SMS code sent for the card.
                if (user == null) return error(result, "not logged in");
                StandInData.Card card = data.card(user, parameters.getIntValue("bindCardID"));
                String code = parameters.getString("smsCode");
                if (card == null || code == null || !data.checkSmsCode(user, code)) return error(result, "验证码错误");
                card.status = 2;
                user.channels.add(request.getIntValue("channelCode"));
                // Channel 101 goes on to sign the card with ChinaPay (2004) until it is signed.
                if (request.getIntValue("channelCode") == 101 && !card.signed) result.put("nextStep", 2004);
                JSONObject b = new JSONObject();
                b.put("tradeAccount", user.userId + "-" + request.getIntValue("channelCode"));
                body = b;
            } else if ("MODIFY_TRADE_PASSWORD".equals(cmd) || "CMD_SEND_VERIFY_SMS".equals(cmd) || "FORGET_TRADE_PASSWORD".equals(cmd)) {
                // The trade password's change with the old one; the forgotten trade password: an SMS code for
                // the account's certificate number, then the new password with that code. The screens read
                // success as an empty result code.
                if (user == null) return error(result, "not logged in");
                if ("MODIFY_TRADE_PASSWORD".equals(cmd)) {
                    String old = parameters.getString("oldPassword");
                    if (!user.tradePassword.isEmpty() && !user.tradePassword.equals(old)) return error(result, "原交易密码错误");
                    user.tradePassword = parameters.getString("password");
                } else if ("CMD_SEND_VERIFY_SMS".equals(cmd)) {
                    // The SMS goes out once the captcha page has passed: its token comes as captchaParams.
                    if (!data.useCaptchaToken(parameters.getString("captchaParams"))) return error(result, "请先完成验证");
                    if (user.certificateNo != null && !user.certificateNo.equalsIgnoreCase(parameters.getString("identifyNo"))) return error(result, "身份信息有误，请核实");
                    data.sendSmsCode(user);
                } else {
                    String code = parameters.getString("smsCode");
                    if (code == null || !data.checkSmsCode(user, code)) return error(result, "验证码错误");
                    user.tradePassword = parameters.getString("tradePassword");
                }
                result.put("resultCode", "");
                result.put("message", "");
                result.put("nextStep", 0);
                result.put("messageBody", "{}");
                return result.toJSONString();
            } else if ("MODIFY_USER_NICKNAME_INFO".equals(cmd)) {
                // The nickname is kept with the user's account values.
                if (user == null) return error(result, "not logged in");
                user.accountValues.put("nickName", parameters.getString("nickName"));
                body = new JSONObject();
            } else if ("CMD_GET_FUND_CHANNEL_CARD_INFO".equals(cmd)) {
                // The holding is redeemable through each verified card.
                if (user == null) return error(result, "not logged in");
                String windCode = parameters.getString("windCode");
                BigDecimal held = user.holdings.get(windCode);
                List<Map<String, Object>> list = new ArrayList<>();
                for (StandInData.Card card : user.cards) {
                    if (card.status != 2 || held == null) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("bindCardID", card.bindCardID);
                    m.put("channelID", card.channelID);
                    m.put("share", held.doubleValue());
                    list.add(m);
                }
                JSONObject b = new JSONObject(true);
                b.put("windCode", windCode);
                b.put("redeemBankCardList", list);
                // Today's order is confirmed on the trade day after its own, its earnings show a trade day later.
                java.time.LocalDate confirm = tradeDay(tradeDay(java.time.LocalDate.now()).plusDays(1));
                java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("MM月dd日");
                b.put("descriptionForEstimatedDate", "预计" + confirm.format(day) + "确认份额，最快于" + tradeDay(confirm.plusDays(1)).format(day) + "查看收益");
                body = b;
            } else if ("CMD_REQUEST_SEND_VERIFY_SMS".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                JSONObject b = new JSONObject();
                b.put("reqOrderId", data.sendSmsCode(user));
                body = b;
            } else if ("CMD_QUERY_USER_ACCOUNT_INFO_APP".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                JSONObject b = new JSONObject(true);
                b.put("userId", user.userId);
                b.put("holdings", user.holdings);
                b.put("trades", user.trades);
                // The account as the personal centre shows it: phone, nickname (WIND binding), WeChat.
                b.put("accountID", user.userId);
                b.put("phoneNo", user.phone);
                b.put("phoneNoMask", user.phone == null ? null : user.phone.substring(0, 3) + "****" + user.phone.substring(7));
                List<Map<String, Object>> binds = new ArrayList<>();
                binds.add(bindInfo("WIND", user.accountValues.getOrDefault("nickName", user.name)));
                if (user.accountValues.containsKey("weixin")) binds.add(bindInfo("WEIXIN", user.accountValues.get("weixin")));
                b.put("bindInfo", binds);
                // The account summary (UserAccountInfo): the identity on file, masked (status 1), opened (isOpen 1)
                // once a channel is opened with it, whether a trade password is set, opened channels (status 1)
                // and bound cards.
                String cert = user.certificateNo;
                b.put("certificateNoMask", cert == null ? null : cert.substring(0, 4) + "*".repeat(cert.length() - 8) + cert.substring(cert.length() - 4));
                b.put("userNameMask", cert == null ? null : "*".repeat(user.name.length() - 1) + user.name.substring(user.name.length() - 1));
                b.put("status", cert == null ? 0 : 1);
                b.put("isOpen", cert != null && !user.channels.isEmpty() ? 1 : 0);
                b.put("tradePWStatus", user.tradePassword.isEmpty() ? 0 : 1);
                List<Map<String, Object>> channels = new ArrayList<>();
                for (int channel : user.channels) channels.add(Map.of("channelID", channel, "status", 1));
                List<Map<String, Object>> cards = new ArrayList<>();
                for (StandInData.Card card : user.cards) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("bindCardID", card.bindCardID);
                    m.put("channelID", card.channelID);
                    m.put("cardStatus", card.status);
                    m.put("bankName", data.banks.get(card.bankID));
                    m.put("cardNoMask", "****" + card.cardNo.substring(card.cardNo.length() - 4));
                    cards.add(m);
                }
                b.put("channelList", channels);
                b.put("bindCardList", cards);
                body = b;
            } else if ("USER_EXT_INFO_QUERY".equals(cmd)) {
                // The account detail: the common fields the user has filled in, and how many are left.
                if (user == null) return error(result, "not logged in");
                String[] fields = {"certificateValidDate", "emeil", "contactAddr"};
                JSONObject common = new JSONObject(true);
                int filled = 0;
                for (String field : fields) {
                    String value = user.accountValues.get(field);
                    if (value != null && !value.isEmpty()) filled++;
                    common.put(field, value);
                }
                JSONObject b = new JSONObject(true);
                b.put("userCommonInfo", common);
                b.put("perfection", filled * 100 / fields.length);
                b.put("perfectionNum", fields.length - filled);
                body = b;
            } else if ("USER_EXT_INFO_SAVE".equals(cmd)) {
                // The filled-in account detail is kept with the user's account values.
                if (user == null) return error(result, "not logged in");
                for (String key : parameters.keySet()) user.accountValues.put(key, parameters.getString(key));
                body = "";
            } else if ("CMD_BIND_PHONE_SEND_SMS".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                body = data.sendSmsCode(user);
            } else if ("CMD_BIND_PHONE".equals(cmd)) {
                // The code sent to the user binds the new phone, unless another account holds it.
                if (user == null) return error(result, "not logged in");
                String phone = parameters.getString("phone");
                for (StandInData.User other : data.usersByName.values()) {
                    if (other != user && other.phone != null && other.phone.equals(phone)) {
                        result.put("resultCode", "E10000005");
                        result.put("message", "该手机号已绑定其他账户");
                        return result.toJSONString();
                    }
                }
                if (!data.checkSmsCode(user, parameters.getString("verifyCode"))) return error(result, "验证码错误");
                user.phone = phone;
                body = phone;
            } else if ("BIND_THIRD_PARTY_ACCOUNT".equals(cmd)) {
                // Result 1: the WeChat id is bound to another account and flag 0 does not move it.
                if (user == null) return error(result, "not logged in");
                String id = parameters.getString("thirdPartyId");
                StandInData.User holder = data.weixinIds.get(id);
                JSONObject b = new JSONObject();
                if (holder != null && holder != user && !"1".equals(parameters.getString("flag"))) {
                    b.put("result", 1);
                } else {
                    if (holder != null) holder.accountValues.remove("weixin");
                    data.weixinIds.put(id, user);
                    user.accountValues.put("weixin", parameters.getString("userName"));
                    b.put("result", 0);
                }
                body = b;
            } else if ("GET_APPLY_RECORDS".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                // The user's trades between startTime and endTime (yyyyMMdd), newest first, one page;
                // fundCode limits them to one fund (with or without its ".OF" suffix).
                String start = parameters.getString("startTime"), end = parameters.getString("endTime");
                String fund = parameters.getString("fundCode");
                List<Map<String, Object>> matched = new ArrayList<>();
                for (int i = user.trades.size() - 1; i >= 0; i--) {
                    Map<String, Object> t = user.trades.get(i);
                    String day = String.valueOf(t.get("applyDate")).replace("-", "");
                    if (start != null && !start.isEmpty() && day.compareTo(start) < 0) continue;
                    if (end != null && !end.isEmpty() && day.compareTo(end) > 0) continue;
                    if (fund != null && !String.valueOf(t.get("windCode")).split("\\.")[0].equals(fund.split("\\.")[0])) continue;
                    matched.add(t);
                }
                int size = Math.max(1, parameters.getIntValue("pageSize"));
                int from = Math.max(0, (Math.max(1, parameters.getIntValue("pageIndex")) - 1) * size);
                JSONObject b = new JSONObject(true);
                b.put("total", matched.size());
                b.put("items", matched.subList(Math.min(from, matched.size()), Math.min(from + size, matched.size())));
                body = b;
            } else if ("ADD_FOCUSED_FUND".equals(cmd) || "CANCEL_FOCUSED_FUND".equals(cmd)
                    || "SET_FOCUSED_FUND".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                String failure = data.attention(user, cmd.substring(0, cmd.indexOf('_')).toLowerCase(),
                        parameters.getString("windCode"), parameters.getString("investAmount"),
                        parameters.getString("trackStartTime"));
                if ("101".equals(failure)) {
                    error(result, "watch list full");
                    result.put("resultCode", "101");
                    return result.toJSONString();
                }
                if (failure != null) return error(result, failure);
                JSONObject b = new JSONObject();
                b.put("count", user.attentions.size());
                body = b;
            } else if ("GET_FAVORITE_FUNDS".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                List<Map<String, Object>> lists = new ArrayList<>();
                for (Map.Entry<String, List<String>> e : user.favorites.entrySet()) {
                    List<Map<String, Object>> funds = new ArrayList<>();
                    for (String code : e.getValue()) {
                        Map<String, Object> f = new LinkedHashMap<>();
                        f.put("productCode", code);
                        f.put("productName", data.funds.get(code).name);
                        funds.add(f);
                    }
                    Map<String, Object> list = new LinkedHashMap<>();
                    list.put("favoriteTypeID", e.getKey());
                    list.put("favoriteList", funds);
                    lists.add(list);
                }
                JSONObject b = new JSONObject();
                b.put("dataList", lists);
                body = b;
            } else if ("GET_FAVORITE_IMPORT_FUNDS".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                // The held funds; none of the stand-in's funds is a currency (money market) fund.
                List<Map<String, Object>> common = new ArrayList<>();
                for (Map.Entry<String, BigDecimal> h : user.holdings.entrySet()) {
                    if (h.getValue().signum() <= 0) continue;
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("prodCode", h.getKey());
                    f.put("prodName", data.funds.get(h.getKey()).name);
                    f.put("prodTp", "01");
                    f.put("userId", String.valueOf(user.userId));
                    common.add(f);
                }
                JSONObject b = new JSONObject();
                b.put("commonFund", common);
                b.put("currencyFund", new ArrayList<>());
                b.put("successNum", common.size());
                b.put("failNum", 0);
                body = b;
            } else if ("UPDATE_FAVORITE_FUNDS".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                List<String> codes = new ArrayList<>();
                for (Object code : parameters.getJSONArray("favoriteList")) {
                    if (!data.funds.containsKey(String.valueOf(code))) return error(result, "unknown fund " + code);
                    codes.add(String.valueOf(code));
                }
                user.favorites.put(parameters.getString("favoriteTypeID"), codes);
                JSONObject b = new JSONObject();
                b.put("count", codes.size());
                body = b;
            } else if ("GET_USER_ASSETS".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                // Holdings valued at each fund's nav, all in one asset type "基金".
                List<Map<String, Object>> items = new ArrayList<>();
                BigDecimal total = BigDecimal.ZERO;
                for (Map.Entry<String, BigDecimal> h : user.holdings.entrySet()) {
                    StandInData.Fund f = data.funds.get(h.getKey());
                    if (f == null || h.getValue().signum() <= 0) continue;
                    total = total.add(h.getValue().multiply(f.nav));
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("assetsGatherId", f.windCode);
                    item.put("assetsGatherName", f.name);
                    items.add(item);
                }
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("assetsType", 1);
                type.put("assetsTypeName", "基金");
                type.put("assetsTypeValue", total.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
                type.put("assetsTypeItems", items);
                JSONObject assets = new JSONObject(true);
                assets.put("assetsValue", total.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
                assets.put("assets", items.isEmpty() ? new ArrayList<>() : java.util.Collections.singletonList(type));
                JSONObject b = new JSONObject(true);
                b.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                b.put("userAssets", assets);
                body = b;
            } else if ("R_GET_INCOME_GRAPH".equals(cmd) || "R_GET_TODAY_INCOME_LIST".equals(cmd)
                    || "R_GET_TOTAL_INCOME_LIST".equals(cmd) || "GET_USER_INCOME_DETAIL".equals(cmd)) {
                if (user == null) return error(result, "not logged in");
                // Income is worked out from the user's holdings and each fund's nav by day.
                java.util.TreeMap<String, Map<String, BigDecimal>> days = data.incomeByDay(user);
                if ("GET_USER_INCOME_DETAIL".equals(cmd)) {
                    Map<String, BigDecimal> day = days.get(parameters.getString("businessDate"));
                    List<Map<String, Object>> rows = new ArrayList<>();
                    if (day != null) {
                        for (Map.Entry<String, BigDecimal> e : day.entrySet()) {
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("windCode", e.getKey());
                            m.put("fundName", data.funds.get(e.getKey()).name);
                            m.put("income", e.getValue().doubleValue());
                            rows.add(m);
                        }
                    }
                    JSONObject b = new JSONObject(true);
                    b.put("businessDate", parameters.getString("businessDate"));
                    b.put("listData", rows);
                    body = b;
                } else {
                    List<Map<String, Object>> rows = new ArrayList<>();
                    BigDecimal total = BigDecimal.ZERO;
                    for (Map.Entry<String, Map<String, BigDecimal>> day : days.entrySet()) {
                        BigDecimal income = BigDecimal.ZERO;
                        for (BigDecimal v : day.getValue().values()) income = income.add(v);
                        total = total.add(income);
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("incomeDate", day.getKey());
                        if ("R_GET_TOTAL_INCOME_LIST".equals(cmd)) {
                            m.put("productTypeName", "基金");
                            m.put("totalIncome", total.doubleValue());
                        } else {
                            m.put("todayIncome", income.doubleValue());
                        }
                        rows.add(m);
                    }
                    JSONObject b = new JSONObject(true);
                    if ("R_GET_INCOME_GRAPH".equals(cmd)) {
                        // The graph runs oldest to newest.
                        b.put("productType", parameters.getIntValue("productType"));
                        b.put("graphData", rows);
                    } else {
                        // The lists run newest first, one page at a time.
                        java.util.Collections.reverse(rows);
                        int size = Math.max(1, parameters.getIntValue("pageSize"));
                        int from = Math.max(0, (Math.max(1, parameters.getIntValue("pageIndex")) - 1) * size);
                        b.put("listData", rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
                    }
                    body = b;
                }
            } else {
                return error(result, "unknown cmdCode " + cmd);
            }
        }
        result.put("resultCode", "E0000");
        result.put("message", "");
        if (!result.containsKey("nextStep")) result.put("nextStep", 0);
        result.put("messageType", 0);
        result.put("messageBody", JSON.toJSONString(body));
        return result.toJSONString();
    }

    private static Map<String, Object> bindInfo(String type, String showValue) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("showValue", showValue);
        m.put("photoPath", "");
        return m;
    }

    private static String error(JSONObject result, String message) {
        result.put("resultCode", "E9999");
        result.put("message", message);
        return result.toJSONString();
    }

    /** The user's switches as 1/0, also under subscriberInfo with the user's id (the record the app keeps). */
    private JSONObject subscriberInfo(StandInData.User user) {
        JSONObject b = new JSONObject(true);
        for (Map.Entry<String, Boolean> e : (user == null ? data.subscriberSettings : data.subscriberSettings(user)).entrySet()) b.put(e.getKey(), e.getValue() ? 1 : 0);
        JSONObject info = new JSONObject(new LinkedHashMap<>(b));
        info.put("userId", user == null ? "" : String.valueOf(user.userId));
        b.put("subscriberInfo", info);
        return b;
    }

    /** The funds a notice names in its title or text. */
    private List<StandInData.Fund> namedFunds(StandInData.Notice n) {
        List<StandInData.Fund> named = new ArrayList<>();
        for (StandInData.Fund f : data.funds.values()) {
            if (n.title.contains(f.name) || n.content.contains(f.name)) named.add(f);
        }
        return named;
    }

    /** An announcement's attachment: its title and text as a page, or as a one-page PDF (StandInHttp serves it). */
    static byte[] announcementPage(StandInData.Notice n) {
        if ("pdf".equals(n.attachmentType)) {
            String text = "BT /F1 16 Tf 72 740 Td (" + pdfText(n.title) + ") Tj /F1 11 Tf 0 -28 Td (" + pdfText(n.content) + ") Tj ET";
            String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                    "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
            for (int i = 0; i < objects.length; i++) {
                xref.append(String.format("%010d 00000 n \n", pdf.length()));
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xrefAt = pdf.length();
            pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xrefAt).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }
        return ("<html><body><h1>" + n.title + "</h1><p>" + n.content + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Text for a PDF string: backslash and parentheses escaped, characters outside Latin-1 as '?'. */
    private static String pdfText(String text) {
        return text.replaceAll("([\\\\()])", "\\\\$1").replaceAll("[^\\x00-\\xff]", "?");
    }

    private static Map<String, Object> notice(StandInData.Notice n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageId", n.messageId);
        m.put("title", n.title);
        m.put("time", n.time);
        m.put("messageType", n.messageType);
        // A notice opens its detail (or its announcement) by its id.
        m.put("messageLink", n.messageId);
        m.put("insertTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(n.time)));
        m.put("isRead", n.read ? "1" : "0");
        m.put("content", n.content);
        return m;
    }

    public static void main(String[] args) throws Exception {
        StandInData data = new StandInData();
        StandInServer sky = new StandInServer(data);
        int skyPort = sky.start(args.length > 0 ? Integer.parseInt(args[0]) : 9443);
        int httpPort = new StandInHttp(data, skyPort).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        String easyUp = new standin.easyup.EasyUpServer().baseUrl();
        System.out.println("stand-in sky 127.0.0.1:" + skyPort + " http 127.0.0.1:" + httpPort + " easyup " + easyUp);
    }
}
