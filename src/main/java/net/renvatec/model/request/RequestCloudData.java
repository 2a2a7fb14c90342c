/*
 * Read-only view of a cloud request: its command string and receiver.
 */
package net.renvatec.model.request;

import k.g.CloudReceiver;

public interface RequestCloudData {
	String getCommand();

	CloudReceiver getListener();
}
