package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * Envelope of every trade command reply: result code ("E0000" is success), message, the body as
 * JSON text, the message type and the next step of the flow.
 */
public class TradeOutputParam implements Serializable {

    private String resultCode;
    private String message;
    private String messageBody;
    private int messageType;
    private int nextStep;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getNextStep() {
        return nextStep;
    }

    public void setNextStep(int nextStep) {
        this.nextStep = nextStep;
    }
}
