package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.SkyMessage;

import base.lib.sky.RequestLog;

/**
 * Defines only the command and a log label; body handling is inherited from SkyMessage.
 */
public class HeartBeatRequest extends SkyMessage {

	public HeartBeatRequest() {
		skylog = new RequestLog("心跳包");
	}
	
	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		setCommand(0xA000A1);		// 心跳包接口号
	}
}
