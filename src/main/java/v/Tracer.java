package v;

import wind.logging.LogHelper2;

/**
 * Times the splash plugin's loads: start notes when one began (unpacking the bundled package or
 * reading the installed one's settings) and logs it.
 */
public enum Tracer {
    INSTANCE;

    public long startTime;

    public void start() {
        startTime = System.currentTimeMillis();
        LogHelper2.logTagged("WebShell", "Tracer", "splash plugin load started at " + startTime);
    }
}
