/*
 * Client config that also exposes screen details, an active flag, and start and stop calls.
 */
package app.config;

import sky.client.SkyClientConfig;

public interface ScreenController extends SkyClientConfig {
    ScreenDetails getScreenInfo();
    boolean isActive();
    void start();
    void stop();
}
