package app.config;

import app.module.core.config.PushConfig;
import sky.client.SkyClientConfig;

/**
 * Start/stop lifecycle with an active check and screen details; the app's push settings (the
 * vendor keys are read through getVendorConfig).
 */
public interface ScreenController extends SkyClientConfig {
    ScreenDetails getScreenInfo();
    boolean isActive();
    void start();
    void stop();
    PushConfig getPushConfig();
    PushConfig getVendorConfig();
}
