/*
 * Marker interface for heartbeat configurations; it declares no methods.
 */
package com.bytedance.common.wschannel.heartbeat.spec;

public interface HeartbeatSpec<T extends HeartbeatSpec> {

}
