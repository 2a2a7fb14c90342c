package app.business.version;

/** What the plugin version check tells the server about the client. */
public interface AppInfo {
    String getClientType();

    String getSoftType();

    String getSoftVersion();
}
