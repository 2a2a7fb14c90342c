/*
 * Holds a health-check reply made of a return code, a message and a HealthInfo body, with plain
 * getters and setters that apply no defaults or null checks.
 */
package com.selmetix.sky.login.site.sos.res;

import base.data.IData;

public class HealthCheckRes implements IData {
    private int retCode;

    private String retMsg ;

    private HealthInfo info;

    public HealthInfo getInfo() {
        return this.info;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public String getRetMsg() {
        return this.retMsg;
    }

    public void setInfo(HealthInfo info) {
        this.info = info;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
