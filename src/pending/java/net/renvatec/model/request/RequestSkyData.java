/*
 * Read access to a sky request's app class, command id, request data list, receiver and log.
 */
package net.renvatec.model.request;

import j.SkyLog;

import java.util.List;

import k.b.c.SkyReceiver;

public interface RequestSkyData {
	int getAppClass();

	int getCommandId();

	List<?> reqeustData();

	SkyReceiver getListener();

	SkyLog getSkylog();
}
