package app.business.shell.offline.constants;

/** Id of the web plugin of the offline pages; its listener is told when a sibling plugin is updated. */
public final class PluginIdsA {
    public static final String id = "finance520";
}
