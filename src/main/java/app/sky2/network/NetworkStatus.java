package app.sky2.network;

/**
 * Last known state of each connection the app keeps (device network, Sky, speed, Cosmos, IM).
 * SocketConnectionManager updates the fields and hands this object to the status listeners.
 */
public class NetworkStatus {
    public int network;
    public int sky;
    public int speed;
    public int cosmos;
    public int im;

    public static String describe(int state) {
        switch (state) {
            case -1:
                return "DISCONNECTED";
            case 0:
                return "CONNECTED";
            case 1:
                return "LOGIN";
            default:
                return String.valueOf(state);
        }
    }

    @Override
    public String toString() {
        return "network=" + describe(network) + ", sky=" + describe(sky) + ", speed=" + describe(speed)
                + ", cosmos=" + describe(cosmos) + ", im=" + describe(im);
    }
}
