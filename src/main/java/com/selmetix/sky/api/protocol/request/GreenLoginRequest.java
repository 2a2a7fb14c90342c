/*
 * A SkyMessage request that carries an int socket handle and a session id and writes them through
 * PacketStream. Both should be set before getBodySize or serializeBody is called, because those
 * methods read sessionId directly.
 */
package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;

public class GreenLoginRequest extends SkyMessage {
	private int socketHandle;
	private String sessionId;
	
	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		// super runs first, and the command code is set after the parent's setup.
		setCommand(0xA00003);
	}
	
	@Override
	public int getBodySize() {
		// For sessionId "abc" this gives 3 + 4 + 2 = 9; a null sessionId throws here.
		return sessionId.length() + 4 + 2;	// sessionId + socketHandle + sessionId长度
	}

	@Override
	public Message replicate() {
		GreenLoginRequest request = new GreenLoginRequest();
		copyTo(request);
		request.setSocketHandle(socketHandle);
		// The copy gets the same sessionId, including an empty one.
		request.setSessionId(sessionId);
		return request;
	}
		
	@Override
	public boolean serializeBody(byte[] outBuffer, int outOffset, int outLength) {
		PacketStream stream = new PacketStream(outBuffer, outOffset, outLength, true);
		try {
			stream.writeInt(socketHandle);
			stream.writeString(sessionId);
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A write failure is reported as false instead of being thrown, and the finally block
			// still closes the stream.
			return false;
		} finally {
			stream.close();
		}
		return true;
	}
	
	public void setSessionId(String buff)
	{
		sessionId = buff;
	}
	
	public void setSocketHandle(int handle) {
		socketHandle = handle;
	}
}
