/*
 * Fills the fields inherited from ClientRequestData (app class, command id, body, callback and log
 * holder) through setters. Every constructor leads into the five-argument one.
 */
package com.selmetix.sky.protocol.model.request;

import net.renvatec.model.IntegerToken;

import app.sky2.ValueHolder;
import app.sky2.request.ClientRequestData;
import app.sky2.callback.RequestCallback;

public class DefaultSkyData extends ClientRequestData
{
    /**
     * 维护一个进程内sky网络错误token
     */
    public static final IntegerToken SKY_NETWORK_ERROR_TOKEN = new IntegerToken(-1);
    /**
     * 维护一个进程内sky未登录标识token
     */
    public static final IntegerToken SKY_UN_LOGIN = new IntegerToken(-240);
    public DefaultSkyData()
    {
        // Leaves the app class and command id at 0 with no body or callback; no constructor sets
        // skylog.
        this(0, 0, null);
    }

    public void setAppClass(int appClass) {
        this.appClass = appClass;
    }

    /**
     * Stores the array reference as given and takes the size from the caller instead of from
     * body.length.
     */
    public void setBody(byte[] body,int bodsSize) {
        this.body = body;
        this.bodysize = bodsSize;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setReceiver(RequestCallback receive) {
        this.receive = receive;
    }

    public void setSkylog(ValueHolder skylog) {
        this.skylog = skylog;
    }

    public DefaultSkyData(int appClass, int commandId, RequestCallback callback)
    {
        this(appClass,commandId,null,0,callback);
    }

    public DefaultSkyData(int appClass, int commandId, byte[] body,int bodySize,RequestCallback callback) {
        setAppClass(appClass);
        setCommandId(commandId);
        setBody(body, bodySize);
        setReceiver(callback);
    }

}
