package sky.client.config;

/** useEngine picks SkyEngine instead of the plain TCP connection; encryptEnabled is set at start when the app config asks for encryption. */
public class SkyConfig {
    public static boolean useEngine = false;
    public static boolean encryptEnabled = false;
}
