package app.business.shell.common;

/** Id of the web plugin of the common pages; its listener is told when a sibling plugin is updated. */
public final class PluginIdsC {
    public static final String id = "10014";
}
