package wind.deposit.bussiness.community.bo.base;

/**
 * The reply to an SNS request, parsed from its JSON: result code, message, next step and the body
 * that the handlers parse further.
 */
public class SnsOutputParam {

    private String resultCode;
    private String message;
    private int nextStep;
    private String messageBody;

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

    public int getNextStep() {
        return nextStep;
    }

    public void setNextStep(int nextStep) {
        this.nextStep = nextStep;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }
}
