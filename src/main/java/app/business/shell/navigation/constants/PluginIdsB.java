package app.business.shell.navigation.constants;

/** Id of the web plugin of the navigation pages; its listener is told when a sibling plugin is updated. */
public final class PluginIdsB {
    public static final String id = "finance521";
}
