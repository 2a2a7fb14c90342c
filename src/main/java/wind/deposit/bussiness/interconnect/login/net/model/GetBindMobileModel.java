/*
 * Serializable holder for the bound mobile number, kept as a string in the upper-case MOBILE
 * field.
 */
package wind.deposit.bussiness.interconnect.login.net.model;

import java.io.Serializable;

/**
 * 获取绑定的手机号b返回实体
 */
public class GetBindMobileModel implements Serializable {

    private String MOBILE;

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }
}
