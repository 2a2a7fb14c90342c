package tools;

import wind.logging.LogHelper2;

/** Counts the plugin packages unpacked from the app's own assets since start. */
public final class PluginStats {
    public static final PluginStats instance = new PluginStats();

    public int unpacked;

    public synchronized void report() {
        unpacked++;
        LogHelper2.logTagged("WebShell", "WebShell", "bundled plugins unpacked: " + unpacked);
    }
}
