/*
 * Request holder that passes a fixed report path, a command string and a receiver to
 * BaseCloudData, with setters to replace the command and receiver later.
 */
package net.renvatec.model.request;

import k.c.a.BaseCloudData;
import k.g.CloudReceiver;

import net.renvatec.model.IntegerToken;

public class DefaultCloudData extends BaseCloudData {
	public static final IntegerToken NETWORK_ERROR_TOKEN = new IntegerToken(-2);
	public static final String report = "/wuds/wudsphonedatabroker.aspx?wind.sessionid=[]&userid=[SampleUser]";

	public DefaultCloudData() {
		// Empty command and no receiver until the setters are called.
		this("", null);
	}

	public DefaultCloudData(String command, CloudReceiver listener) {
		super(report, command, listener);
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setListener(CloudReceiver listener) {
		this.receiver = listener;
	}

}
