package app.business.shell.bundle.constants;

/** Id of the bundle web plugin; no plugin of this kind is named in the app, so no listener matches it. */
public final class PluginIdsD {
    public static final String id = "";
}
