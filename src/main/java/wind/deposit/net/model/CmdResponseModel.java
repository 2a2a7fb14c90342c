/*
 * Holds the reply to a command: a result code, the next command step, a message type, a message
 * body and a text message about how the command ran. Fields start as null strings and zero ints,
 * and can only be read or changed through the plain getters and setters.
 */
package wind.deposit.net.model;

import base.data.IData;

public class CmdResponseModel implements IData{

	/**
	 * 结果码
	 */
	private String resultCode;
	
	/** 下一个指令步骤
	 */
	private int nextStep;
	
	/** 消息类型
	 */
	private int messageType;
	
	/**
	 * 消息主体
	 */
	private String messageBody;
	
	/**
	 *  指令执行的信息
	 */
	private String message;

	public String getMessage() {
		return message;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getNextStep() {
		return nextStep;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setNextStep(int nextStep) {
		this.nextStep = nextStep;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
