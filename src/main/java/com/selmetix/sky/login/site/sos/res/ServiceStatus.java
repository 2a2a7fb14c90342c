/*
 * Describes one service inside HealthInfo: its name and group, an up flag, a backup address and
 * port, and optional ServiceParams. Every member is a plain field accessor.
 */
package com.selmetix.sky.login.site.sos.res;

import base.data.IData;

public class ServiceStatus implements IData {
    private String backupaddress;

    private int backupport;

    private String groupName;

    private String name;

    private ServiceParams params;

    private boolean status;


    public String getBackupaddress() {
        return this.backupaddress;
    }

    public int getBackupport() {
        return this.backupport;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Unlike the list getters in ServiceParams and HealthInfo, this returns the field unchanged,
     * so it stays null until setParams is called. Check for null before calling getAppclasslist on
     * the result.
     */
    public ServiceParams getParams() {
        return this.params;
    }

    public boolean isStatus() {
        return this.status;
    }


    public void setBackupaddress(String paramString) {
        this.backupaddress = paramString;
    }

    public void setBackupport(int paramInt) {
        this.backupport = paramInt;
    }

    public void setGroupName(String paramString) {
        this.groupName = paramString;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public void setParams(ServiceParams paramServiceParams) {
        this.params = paramServiceParams;
    }

    public void setStatus(boolean paramBoolean) {
        this.status = paramBoolean;
    }
}
