/*
 * Marker interface over IData that IKeyValLocalCache extends.
 */
package com.selmetix.init.config;

import base.data.IData;

public interface IService extends IData{

}
