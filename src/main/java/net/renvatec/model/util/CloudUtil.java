/*
 * Turns raw rows into objects of the listener's generic type and hands them to the listener's
 * render. It also checks connectivity before a submission. Each row fills a fresh instance, which
 * a proxy may replace.
 */
package net.renvatec.model.util;

import java.util.ArrayList;
import java.util.List;

import k.c.a.BaseCloudData;

import com.blankj.utilcode.util.NetworkUtils;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.CloudSerialList;
import net.renvatec.interf.ProxyInstance;
import net.renvatec.model.request.DefaultCloudData;

public class CloudUtil {

	/**
	 * Builds one object per entry from the listener's generic superclass type and always calls
	 * render, with an empty list when rows is null.
	 */
	public static void cloudSerial(BaseRequestListListener listener,
			ArrayList<?> rows, int corresponds) {
		ArrayList frameList = new ArrayList();
		if (rows != null) {
			for (Object row : rows) {
				// Looked up again for each row, though the listener class does not change.
				Class classType = GenericUtil.getSuperClassGenricType(listener
						.getClass());
				try {
					Object realObj = classType.newInstance();
					// Filled before getProxyInstance is called, so the proxy is built from an
					// object that already holds the row; a non-null proxy replaces the object.
					if (realObj instanceof CloudSerialList
							&& realObj instanceof ProxyInstance) {
						((CloudSerialList) realObj).serial((List) row,
								corresponds);
						Object proxy = ((ProxyInstance) realObj).getProxyInstance(corresponds);
						if (proxy != null) {
							realObj = proxy;
						}
					}
					if (realObj instanceof CloudSerialList) {
						((CloudSerialList) realObj).serial((List) row,
								corresponds);
					}
					frameList.add(realObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		listener.render(frameList);
	}

	/**
	 * Returns the network error token value when offline and 0 otherwise; item is not read.
	 */
	public static int submitCloudData(BaseCloudData item) {
		if (!NetworkUtils.isConnected()) {
			return DefaultCloudData.NETWORK_ERROR_TOKEN.tokenValue();
		}
		return 0;
	}

}
