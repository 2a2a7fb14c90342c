package sky.client.protocol;

/**
 * Serial numbers shared by the TCP connections. Serials 1..4095 are the synchronous range (a
 * reply there is buffered for a waiting caller); asynchronous requests take 4096 and up.
 */
public final class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();
    private int shortSerial;
    private int serial = 4095;

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public synchronized int nextSerialNum() {
        serial = serial >= Integer.MAX_VALUE - 1 ? 4096 : serial + 1;
        return serial;
    }

    public int nextSerialInt() {
        return nextSerialNum();
    }

    /** The serial a synchronous request takes next. */
    public int peekSerialNum() {
        return nextShortSerial();
    }

    public synchronized short nextShortSerial() {
        shortSerial = shortSerial >= 4095 ? 1 : shortSerial + 1;
        return (short) shortSerial;
    }
}
