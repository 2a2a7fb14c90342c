/*
 * Heartbeat request with no body fields: the constructor sets the skylog label and doMakeRequest
 * sets the command code.
 */
package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.SkyMessage;

import app.sky2.ValueHolder;

public class HeartBeatRequest extends SkyMessage {

	public HeartBeatRequest() {
		skylog = new ValueHolder("心跳包");
	}
	
	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		setCommand(0xA000A1);		// 心跳包接口号
	}
}
