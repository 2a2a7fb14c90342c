/*
 * Contract for a request: the message body as a list, plus the callback, app class, command id and
 * ValueHolder log it is sent with.
 */
package com.selmetix.sky.protocol.model.request;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;

import java.util.List;

/**
 * <p>
 * 职能描述：network请求数据接口<br>
 */

public interface RequestSkyData
{
    /**
     * 通信请求消息体内容
     */
    public List<?> reqeustData();

	/**
	 * 获取请求回调
	 */
	public RequestCallback getListener();
	
	/**
	 * 职能描述：应用类别
	 */
	public int getAppClass();
	
	/**
	 * 
	 * 职能描述：消息命令字
	 */
	public int getCommandId();

    public ValueHolder getSkylog();
}
