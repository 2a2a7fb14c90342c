/*
 * Talks to a StandInServer over a loopback socket with the client's own packet classes: send
 * builds a request, stamps its serial and writes a SkyPacketWithHeader, and receive reads one
 * length-prefixed frame back, checks its checksum and undoes encryption and compression. negotiate
 * must run before any encrypted exchange, since it fills the DES helper and encode byte that send
 * and receive share. The tests cover session login, serial matching through MessageBuffer,
 * timeouts, large zipped bodies, reflective serialization and the command number layout.
 */
package sky.client.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmetix.sky.api.data.GetRegionRequest;
import com.selmetix.sky.api.data.GetRegionResponse;
import com.selmetix.sky.api.data.MessageHeader;
import com.selmetix.sky.api.data.SkyHeader;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.data.SkyRequestMessage;
import com.selmetix.sky.api.protocol.request.AlgorithmNegoRequest;
import com.selmetix.sky.api.protocol.request.GetAccountDataReq;
import com.selmetix.sky.api.protocol.request.SkyLoginRequest;
import com.selmetix.sky.api.protocol.response.AlgorithmNegoResponse;
import com.selmetix.sky.api.protocol.response.SkyLoginResponse;
import com.selmetix.sky.utils.DesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.Socket;
import java.util.zip.InflaterInputStream;

import base.lib.sky.protocol.stream.PacketStream;
import net.renvatec.model.util.SkySerialUtil;
import net.renvatec.netaddress.SkyAddressRequest;
import net.renvatec.netaddress.SkyServerInfo;
import standin.StandInData;
import standin.StandInServer;

/** The client's framing against the stand-in server over a real socket on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SkyFramingTest {
    private StandInServer server;
    private Socket socket;
    private DataInputStream in;
    private DesUtils des;
    /**
     * Set together with des by negotiate; both stay unset until then.
     */
    private byte encode;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new StandInData());
        socket = new Socket("127.0.0.1", server.start(0));
        // The 5-second read timeout makes a missing reply fail the test instead of hanging it.
        socket.setSoTimeout(5000);
        in = new DataInputStream(socket.getInputStream());
    }

    @After
    public void tearDown() throws Exception {
        socket.close();
        server.stop();
    }

    private void send(SkyMessage message, int serial, boolean encrypt) throws Exception {
        message.doMakeRequest();
        // The serial is set after the request is built and before serialization, so it is written
        // into the frame; replies echo it back.
        message.getSkyHeader().setSerialNum(serial);
        SkyPacketWithHeader packet = new SkyPacketWithHeader(message);
        packet.setEncryption(encrypt, des, encode);
        packet.serialize();
        socket.getOutputStream().write(packet.getBytes());
    }

    /** Reads one frame; returns {header, skyHeader, body} with the body decrypted and unzipped. */
    private Object[] receive() throws Exception {
        // The length prefix counts the whole frame, itself included: a value of 60 means 56 more
        // bytes follow.
        int length = in.readInt();
        byte[] frame = new byte[length];
        // The length is written back into the first four bytes so the headers can be parsed from a
        // complete frame starting at offset 0.
        java.nio.ByteBuffer.wrap(frame).putInt(length);
        in.readFully(frame, 4, length - 4);
        MessageHeader header = new MessageHeader();
        SkyHeader skyHeader = new SkyHeader();
        assertTrue(header.unSerialize(frame, 0));
        assertTrue(skyHeader.unSerialize(frame, MessageHeader.SIZE));
        byte[] body = java.util.Arrays.copyOfRange(frame, MessageHeader.SIZE + SkyHeader.SIZE, length);
        // The checksum covers the body as it travels, before decryption and inflation.
        assertEquals(header.checksum, MessageHeader.checksumOf(body));
        // Any bit in the upper nibble of the algorithm code marks an encrypted body; decryption
        // comes before inflating, so a sender compresses first and then encrypts.
        if ((header.algorithmCode & 0xF0) != 0) body = des.decrypt(body);
        if (header.compressId > 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InflaterInputStream zin = new InflaterInputStream(new ByteArrayInputStream(body));
            byte[] buffer = new byte[512];
            for (int n; (n = zin.read(buffer)) > 0; ) out.write(buffer, 0, n);
            body = out.toByteArray();
        }
        return new Object[]{header, skyHeader, body};
    }

    private void negotiate() throws Exception {
        // Negotiation goes unencrypted with serial 1, since no key exists yet.
        send(new AlgorithmNegoRequest(), 1, false);
        byte[] body = (byte[]) receive()[2];
        AlgorithmNegoResponse nego = new AlgorithmNegoResponse();
        assertTrue(nego.unSerialize(body, body.length));
        // The key is picked by the encode value shifted right by one, and the encode value itself
        // is kept for later encrypted sends.
        des = new DesUtils(nego.getKey(nego.getEncode() >> 1));
        encode = nego.getEncode();
    }

    @Test
    public void sessionLoginRoundTripOverDes() throws Exception {
        // Logging in on the server's data creates the session token that the socket login then
        // presents.
        String session = server.data.login("demo", StandInData.md5("demo123"));
        negotiate();
        SkyLoginRequest login = new SkyLoginRequest();
        login.setSession(session);
        send(login, 2, true);
        Object[] reply = receive();
        assertEquals(0xA00001, ((MessageHeader) reply[0]).getCommand());
        assertEquals(2, ((SkyHeader) reply[1]).getSerialNum());
        assertTrue((((MessageHeader) reply[0]).getAlgorithmCode() & 0xF0) != 0);
        byte[] body = (byte[]) reply[2];
        SkyLoginResponse response = new SkyLoginResponse();
        assertTrue(response.unSerialize(body, body.length));
        assertEquals(0, response.retCode);
        assertEquals(10001, response.userId);

        // An unknown session still gets a reply, now with return code 1.
        SkyLoginRequest stale = new SkyLoginRequest();
        stale.setSession("no-such-session");
        send(stale, 3, true);
        body = (byte[]) receive()[2];
        response.unSerialize(body, body.length);
        assertEquals(1, response.retCode);
    }

    @Test
    public void repliesMatchRequestsBySerialThroughMessageBuffer() throws Exception {
        final MessageBuffer buffer = new MessageBuffer();
        // canSend reserves a serial; both are free on a new buffer.
        assertTrue(buffer.canSend(7));
        assertTrue(buffer.canSend(8));
        GetAccountDataReq first = new GetAccountDataReq();
        first.setUserid(10001);
        first.setKeys(new String[]{"Region"});
        GetAccountDataReq second = new GetAccountDataReq();
        second.setUserid(10002);
        second.setKeys(new String[]{"Region"});
        send(first, 7, false);
        send(second, 8, false);
        // The replies are filed by the serial they carry, so the order they arrive in does not
        // matter to the awaits below.
        for (int i = 0; i < 2; i++) {
            Object[] reply = receive();
            buffer.put(((SkyHeader) reply[1]).getSerialNum(), reply[2]);
        }
        // Each reply body reads an int, a short, then key and value strings; user 10001 has "1"
        // for Region and user 10002 an empty value.
        PacketStream demo = new PacketStream((byte[]) buffer.await(7, 1000));
        assertEquals(1, demo.readInt());
        assertEquals(1, demo.readShort());
        assertEquals("Region", demo.readString());
        assertEquals("1", demo.readString());
        PacketStream alice = new PacketStream((byte[]) buffer.await(8, 1000));
        alice.readInt();
        alice.readShort();
        alice.readString();
        assertEquals("", alice.readString());
    }

    @Test
    public void unansweredSerialTimesOutToNull() {
        MessageBuffer buffer = new MessageBuffer();
        assertTrue(buffer.canSend(9));
        // A serial already reserved and not yet answered cannot be reserved again.
        assertEquals(false, buffer.canSend(9));
        long start = System.currentTimeMillis();
        // await waits the full 200 ms for serial 9, returns null and frees the serial again.
        assertNull(buffer.await(9, 200));
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertTrue(buffer.canSend(9));
    }

    @Test
    public void largeBodiesTravelZippedAndEncryptedBothWays() throws Exception {
        negotiate();
        String[] keys = new String[600];
        for (int i = 0; i < keys.length; i++) keys[i] = "key" + i;
        GetAccountDataReq request = new GetAccountDataReq();
        request.setUserid(10001);
        request.setKeys(keys);
        // compressId 1 asks for a compressed request body; 600 keys make it large, and the reply
        // comes back compressed too, which receive inflates after decrypting.
        request.compressId = 1;
        send(request, 11, true);
        Object[] reply = receive();
        assertTrue(((MessageHeader) reply[0]).getCompressId() > 0);
        PacketStream body = new PacketStream((byte[]) reply[2]);
        assertEquals(1, body.readInt());
        assertEquals(600, body.readShort());
        assertEquals("key0", body.readString());
    }

    @Test
    public void reflectiveRequestWithIntArrayGetsServerList() throws Exception {
        SkyAddressRequest request = new SkyAddressRequest();
        // SkySerialUtil writes the request's fields by reflection, including the int array.
        request.ISP = new int[]{2, 3};
        request.terminalID = "T1";
        PacketStream body = new PacketStream();
        SkySerialUtil.writeStreamData(body, java.util.Collections.singletonList(request), 0);
        // The command holds app class 1005 above bit 20 and command id 606 in the low bits; the id
        // is also passed on its own.
        send(new SkyRequestMessage((1005 << 20) + 606, 606, body.toByteArray(), null), 12, false);
        PacketStream reply = new PacketStream((byte[]) receive()[2]);
        java.util.List<?> servers = (java.util.List<?>) SkySerialUtil.serialClass(
                new java.util.ArrayList<>(), reply, SkyServerInfo.class, 0);
        assertEquals(2, servers.size());
        assertEquals(2, ((SkyServerInfo) servers.get(0)).ISP);
        // The second server entry reports the port this socket is connected to.
        assertEquals(String.valueOf(socket.getPort()), ((SkyServerInfo) servers.get(1)).ServerPort);
    }

    @Test
    public void regionReplyParsesAsSuccess() throws Exception {
        send(new GetRegionRequest(10001), 13, false);
        byte[] body = (byte[]) receive()[2];
        GetRegionResponse response = new GetRegionResponse();
        assertTrue(response.unSerializeBody(body, 0, body.length));
        assertEquals(1, response.getResult());
    }

    @Test
    public void requestCommandCarriesAppClassAndCommandId() {
        // (2909 << 20) + 8352 carries app class 2909, which getAppClass recovers after
        // doMakeRequest.
        SkyRequestMessage message = new SkyRequestMessage((2909 << 20) + 8352, 8352, new byte[]{1, 2}, null);
        message.doMakeRequest();
        assertEquals(2909, message.getAppClass());
        SkyPacketWithHeader packet = new SkyPacketWithHeader(message);
        packet.serialize();
        // The packet is 48 bytes of headers plus the 2-byte body, unencrypted and uncompressed.
        assertEquals(48 + 2, packet.getBytes().length);
        assertArrayEquals(new byte[]{1, 2}, message.getSerializedData());
    }
}
