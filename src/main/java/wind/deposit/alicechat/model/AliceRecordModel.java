/*
 * Mutable bean for one record result: a message, its body, a return time kept as text, a numeric
 * result code and a success flag, all reached through plain getters and setters.
 */
package wind.deposit.alicechat.model;

import base.data.IData;

public class AliceRecordModel implements IData {
    private String message;
    private String messageBody;
    private String returnTime;
    /**
     * Primitive fields default to 0 and false, so an object that is never filled in reports code 0
     * and isSuccess() false.
     */
    private int resultCode;
    private boolean success;

    public AliceRecordModel() {
    }

    public String getMessage() {
        return this.message;
    }

    public String getMessageBody() {
        return this.messageBody;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getReturnTime() {
        return this.returnTime;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
