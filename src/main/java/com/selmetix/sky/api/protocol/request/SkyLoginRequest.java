/*
 * Login request whose body is only the session id, written as a string. getBodyBytes allocates
 * getBodySizeInner bytes and fills them with serializeBodyInner. replicate copies the header
 * through copyTo and the session id through setSession.
 */
package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SkyLoginRequest extends SkyMessage {
	
	private String sessionId;

	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		setCommand(0xA00001);		// 登录接口号
	}

	@Override
	public Message replicate() {
		SkyLoginRequest request = new SkyLoginRequest();
		super.copyTo(request);
		request.setSession(sessionId);
		return request;
	}
	
	
	private int getBodySizeInner() {
		// 2 bytes are counted beside the UTF-8 length of the session id; "abc" gives 5, and a null
		// id gives just 2.
		int ret = 2; 
		try {
			if (sessionId != null)
				ret += sessionId.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
		}
		return ret;
	}

	private boolean serializeBodyInner(byte[] outBuffer, int outOffset,
			int outLength) {
		PacketStream stream = new PacketStream(outBuffer, outOffset,
				outLength, true);
		try {
			stream.writeString(sessionId);
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			stream.close();
		}
		return true;
	}
	
	@Override
	public byte[] getBodyBytes() {
		byte[] bytes = new byte[this.getBodySizeInner()];
		serializeBodyInner(bytes, 0, getBodySizeInner());
		return bytes;
	}

	public String getSessionId() {
		return sessionId;
	}
	
	public void setSession(String sessionId)
	{
		this.sessionId = sessionId;
	}
}
