/*
 * Serializable error payload made of a code and a message. fastjson maps the two fields to the
 * JSON keys Code and Message, and toString renders both values quoted for logging.
 */
package wind.deposit.windtrade.tradeplatform.common;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ErrorMessage implements Serializable{
    @JSONField(name = "Code")
    public String code;  //请求响应码
    @JSONField(name = "Message")
    public String message;

    public ErrorMessage() {
    }

    public ErrorMessage(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, so a missing code appears as code='null'.
        final StringBuilder sb = new StringBuilder("ErrorMessage{");
        sb.append("code='").append(code).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
