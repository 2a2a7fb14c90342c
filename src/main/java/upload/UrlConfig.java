package upload;

/**
 * Web addresses the message centre builds itself. The host is the site service's base URL, the
 * setting site.base (a system property the start command and the tests set to the local server).
 */
public final class UrlConfig {
    /** A fund announcement's attachment by its numeric id (String.format with one int). */
    public static final String ATTACHMENT_URL_FORMAT = siteBase() + "bulletin/attachment/%d";

    private UrlConfig() {
    }

    private static String siteBase() {
        String base = System.getProperty("site.base", "").trim();
        return base.isEmpty() || base.endsWith("/") ? base : base + "/";
    }
}
