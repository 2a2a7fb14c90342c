/*
 * Marker interface that adds nothing beyond IData.
 */
package com.selmetix.init.config;

import base.data.IData;

public interface ConfigNotifyListener extends IData {

}
