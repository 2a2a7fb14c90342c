/*
 * Wraps a body that is already encoded: the caller supplies the bytes and their size, getBodySize
 * reports that size and serializeBody writes the bytes as they are. Nothing checks that the two
 * agree, so callers must pass body.length as bodysize.
 */
package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;

public class SkySubMessageRequest extends SkyMessage {
	public byte[] body;
	
	public int bodysize;
	
	public SkySubMessageRequest(int bodysize, byte[] body)
	{
		this.bodysize = bodysize;
		this.body = body;
	}
	
	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		setCommand(0xA00012);
	}
	
	@Override
	public boolean serializeBody(byte[] outBuffer, int outOffset, int outLength) {
		PacketStream stream = new PacketStream(outBuffer, outOffset, outLength, true);
		try {
			stream.writeBytes(this.body);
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
	public int getBodySize() {
		return bodysize;
	}
	
	@Override
	public Message replicate() {
		// The copy refers to the same byte array as this request.
		SkySubMessageRequest request = new SkySubMessageRequest(bodysize, body);
		super.copyTo(request);
		
		return request;
	}
}
