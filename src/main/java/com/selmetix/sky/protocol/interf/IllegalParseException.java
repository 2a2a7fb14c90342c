/*
 * Checked exception carrying an int code, a message and an optional result object; the
 * two-argument constructor calls only super(), so getMessage() returns null.
 */
package com.selmetix.sky.protocol.interf;

/**
 * 
 * 职能描述：解析异常
 */
public class IllegalParseException extends Exception {
    public int errCode;
    public String errMessage;

    public IllegalParseException(int errCode, String message) {
        this.errCode = errCode;
        this.errMessage = message;
    }

    public Object errResult;

    public void setErrResult(Object errResult) {
        this.errResult = errResult;
    }

    public IllegalParseException() {
        super();
    }
}
