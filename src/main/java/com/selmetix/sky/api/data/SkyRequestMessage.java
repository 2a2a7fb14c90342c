/*
 * Carries a ready body and its full command, and writes that command into the header when the
 * request is made.
 */
package com.selmetix.sky.api.data;

import app.sky2.ValueHolder;

/**
 * A request whose body is prebuilt: command is the whole (appClass << 20) + commandId.
 */
public class SkyRequestMessage extends SkyMessage {
    public final int command;
    public final int commandId;

    public SkyRequestMessage(int command, int commandId, byte[] body, ValueHolder skylog) {
        this.command = command;
        this.commandId = commandId;
        this.bodyBytes = body;
        this.skylog = skylog;
    }

    @Override
    public void doMakeRequest() {
        super.doMakeRequest();
        // Runs after super has set compressId; the whole command goes into the header, while
        // commandId is only kept on the object.
        setCommand(command);
    }

    @Override
    public Message replicate() {
        // The copy gets the same body array, not a copy of its bytes, and copyTo then gives it
        // these headers.
        SkyRequestMessage copy = new SkyRequestMessage(command, commandId, bodyBytes, skylog);
        copyTo(copy);
        return copy;
    }
}
