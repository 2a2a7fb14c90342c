/*
 * Performs the actual send of one message on the SkyProcessor handler, where SkyClient.postMessage
 * queues it. It stamps the serial number and source user id into the header and wraps the message
 * in an EngineRequest for a SkyEngine connection, or in a SkyPacketWithHeader otherwise. It then
 * applies the client's cipher settings, serializes, logs and posts the request. When the post
 * succeeds and the timeout is not -909, a DelayedEnqueueTask carrying the timeout is queued on the
 * same handler. Nothing happens while the client has no connection.
 */
package sky.client;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.engine.SkyEngine;
import app.sky2.SkyLogCache;
import sky.client.protocol.EngineRequest;
import sky.client.protocol.SkyPacketWithHeader;
import sky.client.protocol.SkyRequest;

public final class MessagePostTask implements Runnable {
    public final SkyClient client;
    
    public final SkyMessage message;
    public final int serialNum;
    public final int timeout;
    public final boolean encrypted;
    
    /**
     * serialNum is reserved by the caller beforehand, which lets SkyClient.sendMessage return it
     * before this task has run.
     */
    public MessagePostTask(SkyClient skyClient, SkyMessage skyMessage, int serialNum, int timeout, boolean encrypted) {
        this.client = skyClient;
        this.message = skyMessage;
        this.serialNum = serialNum;
        this.timeout = timeout;
        this.encrypted = encrypted;
    }
    
    @Override
    public final void run() {
        SkyClient skyClient = client;
        SkyMessage message = this.message;
        int serialNum = this.serialNum;
        int timeout = this.timeout;
        boolean encrypted = this.encrypted;
        if (skyClient.connection != null) {
            // Header fields and the timeout are written before the request wrapper is created and
            // serialized below.
            message.getSkyHeader().setSerialNum(serialNum);
            message.getSkyHeader().setSourceUserId(skyClient.sourceUserId);
            message.doMakeRequest();
            message.setTimeout(timeout);
            SkyRequest skyPacketWithHeader;
            if (skyClient.connection instanceof SkyEngine) {
                skyPacketWithHeader = new EngineRequest(message);
            } else {
                skyPacketWithHeader = new SkyPacketWithHeader(message);
            }
            // Encryption is configured with the client's current desUtils and cipherType before
            // serialize() is called.
            skyPacketWithHeader.setEncryption(encrypted, skyClient.desUtils, skyClient.cipherType);
            skyPacketWithHeader.serialize();
            
            SkyInitApi.getSkyLogger().recordRequestInfo(message.getCommand(), System.currentTimeMillis(),
                    SkyProcessor.SingletonHolder.instance.getUserName(), serialNum, message.getLength());

            Logger.getInstance().writeLog("sky_iolist", skyClient.tag + " SkyClient @ postMessage " + message.toCommandString());
            SkyLogCache.logBase(String.valueOf(message.getCommand()), "REQUEST", "postMessage >>> " + message.toCommandString());

            // A failed post, or the -909 timeout that subscribeForServer passes, stops here, so no
            // DelayedEnqueueTask is queued for that request.
            if (!skyClient.connection.post(skyPacketWithHeader) || timeout == -909) return;

            // Posting instead of running inline places the enqueue behind any work already queued
            // on the handler.
            SkyProcessor.getHandler().post(new DelayedEnqueueTask(skyClient, skyPacketWithHeader, timeout));
        }
    }
}
