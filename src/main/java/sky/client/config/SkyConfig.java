package sky.client.config;

/** useEngine picks SkyEngine instead of the plain TCP connection. */
public class SkyConfig {
    public static boolean useEngine = false;
}
