/*
 * Serializable result of an SMS-code quick login, holding a session id, an account id, a user
 * password and an existed marker, all as plain strings. Nothing is checked or converted here, so
 * callers parse accountID or existed themselves when they need a number or a flag.
 */
package wind.deposit.bussiness.interconnect.login.net.model;

import java.io.Serializable;

/**
 * 短信快速登录返回实体
 */
public class SmsCodeLoginResp implements Serializable {

    private String sessionId;
    private String accountID;
    private String userPass;
    private String existed;

    public String getAccountID() {
        return accountID;
    }

    public String getExisted() {
        return existed;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setExisted(String existed) {
        this.existed = existed;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }
}
