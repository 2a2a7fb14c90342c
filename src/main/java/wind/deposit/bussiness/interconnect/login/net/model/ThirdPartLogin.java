/*
 * Serializable holder for a third-party login's name, password and an int delay.
 */
package wind.deposit.bussiness.interconnect.login.net.model;

import java.io.Serializable;

/**
 * 第三方登陆实体
 */
public class ThirdPartLogin implements Serializable {

    /**
     * Stays 0 when setDelay is never called; no unit is fixed here, so whoever reads the value
     * decides what it counts.
     */
    private int delay = 0;

    private String loginName;

    private String passWord;

    public int getDelay() {
        return delay;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

}
