/*
 * Wraps a prebuilt body for any app class and command ID, together with a log holder, so raw bytes
 * can be sent without a dedicated message class.
 */
package com.selmetix.sky.api.data;

import app.sky2.ValueHolder;

public class ImSkyRequestMessage extends SkyMessage {
    private final int appClass;
    private final int commandId;

    public ImSkyRequestMessage(int appclass, int commandId, byte[] data, ValueHolder skylog) {
        this.appClass = appclass;
        this.commandId = commandId;
        this.bodyBytes = data;
        this.skylog = skylog;
    }

    @Override
    public Message replicate() {
        // The copy is a SkyRequestMessage built from the same four values, not an
        // ImSkyRequestMessage.
        SkyRequestMessage replicate = new SkyRequestMessage(appClass, commandId, bodyBytes, skylog);
        super.copyTo(replicate);
        return replicate;
    }

    @Override
    public void doMakeRequest() {
        // super.doMakeRequest is not called here, unlike the other requests. The header's sign
        // deal type is set to 3, and the command is the app class alone; commandId is not folded
        // in.
        getHeader().setSignDealType(3);
        setCommand(appClass);
    }
}
