/*
 * Base for heartbeat jobs: subclasses get a HeartbeatSpec configuration at construction and
 * implement execute().
 */
package com.bytedance.common.wschannel.heartbeat;

import com.bytedance.common.wschannel.heartbeat.spec.HeartbeatSpec;

public abstract class HeartbeatTask<T extends HeartbeatSpec> {

    public T config;

    public HeartbeatTask(T config) {
        this.config = config;
    }

    public abstract void execute();

}
