/*
 * Read-only view of a sky request: class, command id, request data list, callback and log holder.
 */
package net.renvatec.model.request;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;

import java.util.List;


public interface RequestSkyData {
	int getAppClass();

	int getCommandId();

	List<?> reqeustData();

	RequestCallback getListener();

	ValueHolder getSkylog();
}
