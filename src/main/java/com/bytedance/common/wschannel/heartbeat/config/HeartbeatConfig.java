/*
 * Plain HeartbeatSpec holding a heartbeat interval and timeout in milliseconds; the no-argument
 * constructor leaves both at 0, while DefaultConfig presets them through the two-argument
 * constructor.
 */
package com.bytedance.common.wschannel.heartbeat.config;

import com.bytedance.common.wschannel.heartbeat.spec.HeartbeatSpec;

public class HeartbeatConfig implements HeartbeatSpec {

    public long intervalMs;
    public long timeoutMs;

    public HeartbeatConfig() {
    }

    public HeartbeatConfig(long intervalMs, long timeoutMs) {
        this.intervalMs = intervalMs;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Default values: intervalMs -1, timeoutMs 5000 ms.
     */
    public static class DefaultConfig extends HeartbeatConfig {

        public DefaultConfig() {
            super(-1, 5000);
        }

    }
}
