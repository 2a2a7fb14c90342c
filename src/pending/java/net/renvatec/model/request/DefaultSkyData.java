/*
 * Sky request that fills BaseSkyData's app class, command id, body, receiver and log; the shorter
 * constructors delegate to the five-argument one, defaulting to zeros, a null body of size 0 and a
 * null receiver.
 */
package net.renvatec.model.request;

import k.b.c.SkyReceiver;
import k.c.a.BaseSkyData;

import j.SkyLog;

import net.renvatec.model.IntegerToken;

public class DefaultSkyData extends BaseSkyData {
	public static final IntegerToken SKY_UN_LOGIN = new IntegerToken(-240);
	public static final IntegerToken SKY_NETWORK_ERROR_TOKEN = new IntegerToken(
			-1);

	public DefaultSkyData() {
		this(0, 0, null);
	}

	public DefaultSkyData(int appClass, int commandId, SkyReceiver listener) {
		this(appClass, commandId, null, 0, listener);
	}

	public DefaultSkyData(int appClass, int commandId, byte[] body,
			int bodysize, SkyReceiver listener) {
		super();
		this.setAppClass(appClass);
		this.setCommandId(commandId);
		this.setBody(body, bodysize);
		this.setReceiver(listener);
	}

	public void setReceiver(SkyReceiver receive) {
		this.receive = receive;
	}

	public void setAppClass(int appClass) {
		this.appClass = appClass;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	/**
	 * The size is stored as given and never checked against body.length.
	 */
	public void setBody(byte[] body, int bodysize) {
		this.body = body;
		this.bodysize = bodysize;
	}

	public void setSkylog(SkyLog skylog) {
		this.skylog = skylog;
	}

}
