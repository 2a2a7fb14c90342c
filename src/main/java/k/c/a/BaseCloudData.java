package k.c.a;

import k.g.CloudReceiver;

/** One cloud (WMS report) request: the report path, the command and who receives the rows. */
public class BaseCloudData {
	public String url;
	public String command;
	public CloudReceiver receiver;

	public BaseCloudData(String url, String command, CloudReceiver receiver) {
		this.url = url;
		this.command = command;
		this.receiver = receiver;
	}
}
