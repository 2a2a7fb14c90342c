/*
 * Request holder built on ClientRequestData that stores an application class, a command id, an
 * optional byte body with its size, a callback and a log holder. Both shorter constructors chain
 * to the five-argument one, which fills the fields through the setters. The log holder is set only
 * by setSkylog.
 */
package net.renvatec.model.request;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import app.sky2.request.ClientRequestData;

import net.renvatec.model.IntegerToken;

public class DefaultSkyData extends ClientRequestData {
	public static final IntegerToken SKY_UN_LOGIN = new IntegerToken(-240);
	public static final IntegerToken SKY_NETWORK_ERROR_TOKEN = new IntegerToken(
			-1);

	public DefaultSkyData() {
		// Class 0, command 0 and no callback; the chained call leaves the body null with size 0.
		this(0, 0, null);
	}

	public DefaultSkyData(int appClass, int commandId, RequestCallback listener) {
		this(appClass, commandId, null, 0, listener);
	}

	public DefaultSkyData(int appClass, int commandId, byte[] body,
			int bodysize, RequestCallback listener) {
		super();
		this.setAppClass(appClass);
		this.setCommandId(commandId);
		this.setBody(body, bodysize);
		this.setReceiver(listener);
	}

	public void setReceiver(RequestCallback receive) {
		this.receive = receive;
	}

	public void setAppClass(int appClass) {
		this.appClass = appClass;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	/**
	 * The size is stored apart from the array and is not checked against its length.
	 */
	public void setBody(byte[] body, int bodysize) {
		this.body = body;
		this.bodysize = bodysize;
	}

	public void setSkylog(ValueHolder skylog) {
		this.skylog = skylog;
	}

}
