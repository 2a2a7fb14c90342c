package com.selmetix.sky.iface

/**
 * A plugin that SkyClient hands the messages of its session to: pushes (publish, with their
 * subscribe id) and replies. supportSkyType names the session kind it serves ("SKY", "IWIND").
 */
interface ISkyMsgHandlerPlugin : ISkyPlugin {
    fun onPushMessage(subscribeId: Int, appClass: Int, commandId: Int, serialNum: Int, body: ByteArray?, length: Int)

    fun onMessage(appClass: Int, commandId: Int, serialNum: Int, body: ByteArray?, length: Int)

    fun supportSkyType(): String
}
